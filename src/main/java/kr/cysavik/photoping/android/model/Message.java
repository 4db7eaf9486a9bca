/*
 * A message between a sender and a receiver, who are identified by user ids.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Message {
	private long id;
	private long senderId;
	private long receiverId;
	private String text;
	// "yyyy-MM-dd HH:mm:ss", local time
	private String sentTime;
}
