package org.springframework.http.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Form converter that also writes the app's request objects (Account.Login, Account.Join, ...):
 * each non-null field becomes a form part; the form converter sends it multipart when a field is
 * a Resource (a photo).
 */
public class ExtendedFormHttpMessageConverter implements HttpMessageConverter<Object> {

	private final FormHttpMessageConverter form = new FormHttpMessageConverter();

	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		return form.canRead(clazz, mediaType);
	}

	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		return form.canWrite(clazz, mediaType)
				|| (clazz.getName().startsWith("kr.cysavik.photoping.android.model.")
						&& (mediaType == null || MediaType.APPLICATION_FORM_URLENCODED.includes(mediaType)
								|| MediaType.MULTIPART_FORM_DATA.includes(mediaType)));
	}

	public List<MediaType> getSupportedMediaTypes() {
		return form.getSupportedMediaTypes();
	}

	public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
		return form.read(null, inputMessage);
	}

	@SuppressWarnings("unchecked")
	public void write(Object object, MediaType contentType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
		MultiValueMap<String, Object> map;
		if (object instanceof MultiValueMap) {
			map = (MultiValueMap<String, Object>) object;
		} else {
			map = toForm(object);
		}
		form.write(map, contentType, outputMessage);
	}

	private static MultiValueMap<String, Object> toForm(Object object) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) continue;
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					if (value != null) {
						map.add(field.getName(), value instanceof Resource ? value : String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					throw new HttpMessageNotWritableException("Could not write " + field.getName(), e);
				}
			}
		}
		return map;
	}
}
