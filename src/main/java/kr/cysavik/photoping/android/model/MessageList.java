/*
 * A conversation row: the other user, the last message, a blocked flag and the count of new chats.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class MessageList {
	private long id;
	private User targetUser;
	private Message lastChat;
	private boolean blocked;
	private int newChatCount;
}
