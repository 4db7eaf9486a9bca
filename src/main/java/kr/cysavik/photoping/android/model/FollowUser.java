/*
 * A user entry with nickname, photo and a followed flag.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class FollowUser {
	private long id;
	private String nickname;
	private String photo;
	private boolean followed;
}
