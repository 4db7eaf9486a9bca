/*
 * Holds an icon's prefix and suffix; getUrl joins them with nothing between.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class Icon {
    private String prefix;
    private String suffix;

    public String getUrl() {
        return prefix + suffix;
    }
}
