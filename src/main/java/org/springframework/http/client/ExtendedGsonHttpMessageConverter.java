package org.springframework.http.client;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter that also reads answers the server labels as text.
 */
public class ExtendedGsonHttpMessageConverter extends GsonHttpMessageConverter {

	public ExtendedGsonHttpMessageConverter() {
		setSupportedMediaTypes(Arrays.asList(new MediaType("application", "json", DEFAULT_CHARSET),
				new MediaType("text", "plain", DEFAULT_CHARSET), new MediaType("text", "html", DEFAULT_CHARSET)));
	}
}
