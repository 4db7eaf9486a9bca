/*
 * Lombok data holder pairing a reply's Meta status with its Response body.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class FoursquareResponse {
    private Meta meta;
    private Response response;
}
