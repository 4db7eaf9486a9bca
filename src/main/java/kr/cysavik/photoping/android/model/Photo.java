/*
 * A photo URL with its width and height.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Photo {
	private String url;
	private int width;
	private int height;
}
