/*
 * Lombok data holder for the response body's list of Group entries.
 */
package kr.cysavik.photoping.android.model.foursquare;

import java.util.List;

import lombok.Data;

@Data
public class Response {
    private List<Group> groups;
}
