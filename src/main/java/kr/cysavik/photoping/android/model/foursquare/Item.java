/*
 * Lombok data holder wrapping one Venue inside a group's item list.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class Item {
    private Venue venue;
}
