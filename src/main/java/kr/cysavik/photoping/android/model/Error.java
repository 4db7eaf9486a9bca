/*
 * The error part of a Response: a code and a message.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Error {
	private int code;
	private String message;
}
