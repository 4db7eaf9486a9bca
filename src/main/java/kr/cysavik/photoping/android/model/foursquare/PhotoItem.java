package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

/**
 * The prefix and suffix are kept apart here; Venue.getPhotoUrl joins them around a size.
 */
@Data
public class PhotoItem {
    private String id;
    private long createdAt;
    private int height;
    private int width;
    private String prefix;
    private String suffix;
    private String visibility;
}
