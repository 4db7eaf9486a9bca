/*
 * Lombok data holder for a photo count plus the PhotosGroup lists holding photos.
 */
package kr.cysavik.photoping.android.model.foursquare;

import java.util.List;

import lombok.Data;

@Data
public class Photos {
    private int count;
    private List<PhotosGroup> groups;
}
