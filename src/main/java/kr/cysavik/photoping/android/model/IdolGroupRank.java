/*
 * Rank entry for a group, with a new-group flag and a change in position.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class IdolGroupRank {
	private long groupId;
	private int rank;
	private boolean newGroup;
	private int positionChange;
}
