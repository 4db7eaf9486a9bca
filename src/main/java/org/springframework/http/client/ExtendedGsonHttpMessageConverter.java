package org.springframework.http.client;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter that also reads answers the server labels as text.
 */
public class ExtendedGsonHttpMessageConverter extends GsonHttpMessageConverter {

	public ExtendedGsonHttpMessageConverter() {
		Charset utf8 = Charset.forName("UTF-8");
		setSupportedMediaTypes(Arrays.asList(new MediaType("application", "json", utf8),
				new MediaType("text", "plain", utf8), new MediaType("text", "html", utf8)));
	}
}
