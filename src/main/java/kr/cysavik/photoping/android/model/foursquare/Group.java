/*
 * Lombok data holder for the list of Item entries in one group.
 */
package kr.cysavik.photoping.android.model.foursquare;

import java.util.List;

import lombok.Data;

@Data
public class Group {
    private List<Item> items;
}
