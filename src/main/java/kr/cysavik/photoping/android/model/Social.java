/*
 * A social post for a group or member, with source, photo, text and counters, made Parcelable. The
 * Parcel constructor must read the ten fields in the order writeToParcel writes them.
 */
package kr.cysavik.photoping.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class Social implements Parcelable {
	private long id;
	private long groupId;
	private long memberId;
	private String photoUrl;
	private String text;
	private String source;
	private int likeCount;
	private int commentCount;
	private boolean liked;
	private String createdTime;

	public Social() {
	}

	protected Social(Parcel in) {
		id = in.readLong();
		groupId = in.readLong();
		memberId = in.readLong();
		photoUrl = in.readString();
		text = in.readString();
		source = in.readString();
		likeCount = in.readInt();
		commentCount = in.readInt();
		// liked travels as a byte: 1 for true, 0 for false.
		liked = in.readByte() != 0;
		createdTime = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(groupId);
		dest.writeLong(memberId);
		dest.writeString(photoUrl);
		dest.writeString(text);
		dest.writeString(source);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeString(createdTime);
	}

	public static final Parcelable.Creator<Social> CREATOR = new Parcelable.Creator<Social>() {
		@Override
		public Social createFromParcel(Parcel in) {
			return new Social(in);
		}

		@Override
		public Social[] newArray(int size) {
			return new Social[size];
		}
	};
}
