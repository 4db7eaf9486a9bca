/*
 * A media resource: an id, a URL and a size.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Resource {
	private long id;
	private String url;
	private int width;
	private int height;
}
