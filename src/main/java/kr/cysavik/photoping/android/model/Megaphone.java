/*
 * A megaphone entry: an id and its text.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Megaphone {
	private long id;
	private String text;
}
