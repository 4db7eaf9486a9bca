/*
 * Plain data holder for a venue; getPhotoUrl joins the first group's first photo prefix, "200x200"
 * and suffix, so it needs at least one group and item.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class Venue {
    private String id;
    private String name;
    private Location location;
    private Photos photos;

    public String getPhotoUrl(){
        PhotosGroup group = this.photos.getGroups().get(0);
        PhotoItem item = group.getItems().get(0);
        return item.getPrefix()+"200x200"+item.getSuffix();
    }
}
