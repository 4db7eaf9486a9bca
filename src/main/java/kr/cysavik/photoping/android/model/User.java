/*
 * A user profile with counters, a follow flag and favorite group ids, made Parcelable by hand. The
 * fields go through the Parcel in one fixed order that writeToParcel and the Parcel constructor
 * share.
 */
package kr.cysavik.photoping.android.model;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class User implements Parcelable {
	private long id;
	private String email;
	private String nickname;
	private String photo;
	private String cover;
	private String desc;
	private int level;
	private int followerCount;
	private int followeeCount;
	private boolean followed;
	private List<Long> favoriteIdolGroupIds;

	public User() {
	}

	protected User(Parcel in) {
		id = in.readLong();
		email = in.readString();
		nickname = in.readString();
		photo = in.readString();
		cover = in.readString();
		desc = in.readString();
		level = in.readInt();
		followerCount = in.readInt();
		followeeCount = in.readInt();
		followed = in.readByte() != 0;
		// Read with the same size-prefixed helper that writeToParcel uses, and last on both sides.
		favoriteIdolGroupIds = readLongList(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(email);
		dest.writeString(nickname);
		dest.writeString(photo);
		dest.writeString(cover);
		dest.writeString(desc);
		dest.writeInt(level);
		dest.writeInt(followerCount);
		dest.writeInt(followeeCount);
		dest.writeByte((byte) (followed ? 1 : 0));
		writeLongList(dest, favoriteIdolGroupIds);
	}

	/**
	 * Writes the size first, then each id. -1 stands for a null list, so null and empty come back
	 * as different values. Example: [3] becomes 1, 3.
	 */
	private static void writeLongList(Parcel dest, List<Long> list) {
		if (list == null) {
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(list.size());
		for (Long value : list) {
			dest.writeLong(value);
		}
	}

	/**
	 * A negative size gives back null; otherwise it reads exactly that many longs.
	 */
	private static List<Long> readLongList(Parcel in) {
		int size = in.readInt();
		if (size < 0) {
			return null;
		}
		List<Long> list = new ArrayList<Long>(size);
		for (int i = 0; i < size; i++) {
			list.add(in.readLong());
		}
		return list;
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
