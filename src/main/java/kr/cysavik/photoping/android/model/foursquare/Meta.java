/*
 * Lombok data holder for a reply's numeric status code and error detail text.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class Meta {
    private int code;
    private String errorDetail;
}
