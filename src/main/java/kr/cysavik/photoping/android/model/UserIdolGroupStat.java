/*
 * A user's level for one idol group.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class UserIdolGroupStat {
	private long groupId;
	private int level;
}
