/*
 * A user's level for one idol member; CentralRepository looks members up by memberId when building
 * favorites.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class UserIdolMemberStat {
	private long memberId;
	private int level;
}
