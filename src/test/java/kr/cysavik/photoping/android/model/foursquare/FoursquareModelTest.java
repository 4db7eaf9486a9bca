/*
 * Checks URL building in the Foursquare models by parsing JSON through Spring's
 * ExtendedGsonHttpMessageConverter, the same converter path a REST response takes. read wraps a
 * JSON string as an HTTP input message whose body is the UTF-8 bytes and whose content type is
 * JSON.
 */
package kr.cysavik.photoping.android.model.foursquare;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

public class FoursquareModelTest {

    /**
     * The raw Class cast lets one helper read any model type; each caller casts the Object it
     * returns.
     */
    static Object read(Class<?> type, final String json) throws Exception {
        return new ExtendedGsonHttpMessageConverter().read((Class) type, new HttpInputMessage() {
            public InputStream getBody() {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            public HttpHeaders getHeaders() {
                HttpHeaders headers = new HttpHeaders();
                // The content type is set to application/json on every message, so the converter
                // reads the body as JSON.
                headers.setContentType(MediaType.APPLICATION_JSON);
                return headers;
            }
        });
    }

    @Test
    public void parsesVenuePhotoAndIconUrls() throws Exception {
        FoursquareResponse answer = (FoursquareResponse) read(FoursquareResponse.class, "{\"meta\":{\"code\":200},"
                + "\"response\":{\"groups\":[{\"items\":[{\"venue\":{\"id\":\"v1\",\"name\":\"Cafe\",\"photos\":{\"count\":2,"
                + "\"groups\":[{\"type\":\"venue\",\"items\":[{\"prefix\":\"https://img.example/a/\",\"suffix\":\"/1.jpg\"},"
                + "{\"prefix\":\"https://img.example/b/\",\"suffix\":\"/2.jpg\"}]}]}}}]}]}}");
        Venue venue = answer.getResponse().getGroups().get(0).getItems().get(0).getVenue();
        assertEquals("https://img.example/a/200x200/1.jpg", venue.getPhotoUrl());
        Icon icon = (Icon) read(Icon.class, "{\"prefix\":\"https://img.example/cafe_\",\"suffix\":\".png\"}");
        assertEquals("https://img.example/cafe_.png", icon.getUrl());
    }
}
