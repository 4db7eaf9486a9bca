package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

/**
 * The prefix and suffix are kept apart here, and nothing joins them into a URL.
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
