/*
 * Lombok data holder for one named photo group with its type, count and PhotoItem list.
 */
package kr.cysavik.photoping.android.model.foursquare;

import java.util.List;

import lombok.Data;

@Data
public class PhotosGroup {
    private int count;
    private String type;
    private List<PhotoItem> items;
    private String name;
}
