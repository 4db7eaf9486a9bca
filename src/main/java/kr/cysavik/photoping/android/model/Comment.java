/*
 * A comment on a target, with its writer and like state, that can travel in Intents as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package kr.cysavik.photoping.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class Comment implements Parcelable {
	private long id;
	private long targetId;
	private long writerId;
	private String writerNickname;
	private String writerPhoto;
	private String text;
	private int likeCount;
	private boolean liked;
	private String createdTime;

	public Comment() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a new field must go in at the same place
	 * on both sides.
	 */
	protected Comment(Parcel in) {
		id = in.readLong();
		targetId = in.readLong();
		writerId = in.readLong();
		writerNickname = in.readString();
		writerPhoto = in.readString();
		text = in.readString();
		likeCount = in.readInt();
		// The boolean travels as a byte: 1 for true, 0 for false.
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
		dest.writeLong(targetId);
		dest.writeLong(writerId);
		dest.writeString(writerNickname);
		dest.writeString(writerPhoto);
		dest.writeString(text);
		dest.writeInt(likeCount);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeString(createdTime);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
		@Override
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};
}
