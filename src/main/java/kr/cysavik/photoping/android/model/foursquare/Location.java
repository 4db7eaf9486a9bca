/*
 * Lombok data holder for a place's address parts, coordinates and distance; the double fields read
 * 0.0 until set.
 */
package kr.cysavik.photoping.android.model.foursquare;

import lombok.Data;

@Data
public class Location {
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String cc;
    private double lat;
    private double lng;
    private double distance;
    private String crossStreet;
}
