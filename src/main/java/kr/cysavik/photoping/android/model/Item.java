/*
 * A posted item, with photos, a YouTube link, tags, group and members, writer and counters, made
 * Parcelable by hand. writeToParcel and the Parcel constructor walk the same twenty fields in the
 * same order, so a change in one must be made in the other.
 */
package kr.cysavik.photoping.android.model;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class Item implements Parcelable {
	private long id;
	private String title;
	private String desc;
	private String photoUrl;
	private List<String> photoUrls;
	private String youtubeUrl;
	private String thumbnailUrl;
	private boolean gif;
	private long groupId;
	private List<Long> memberIds;
	private List<String> tags;
	private long nameplateId;
	private long writerId;
	private String writerNickname;
	private String writerPhoto;
	private int likeCount;
	private int commentCount;
	private boolean liked;
	private String createdTime;
	private boolean howdy;

	public Item() {
	}

	protected Item(Parcel in) {
		id = in.readLong();
		title = in.readString();
		desc = in.readString();
		photoUrl = in.readString();
		// String lists use Parcel's own list helpers, which keep null apart from an empty list.
		photoUrls = in.createStringArrayList();
		youtubeUrl = in.readString();
		thumbnailUrl = in.readString();
		gif = in.readByte() != 0;
		groupId = in.readLong();
		// Parcel has no List<Long> helper, so memberIds goes through the size-prefixed helpers
		// below.
		memberIds = readLongList(in);
		tags = in.createStringArrayList();
		nameplateId = in.readLong();
		writerId = in.readLong();
		writerNickname = in.readString();
		writerPhoto = in.readString();
		likeCount = in.readInt();
		commentCount = in.readInt();
		liked = in.readByte() != 0;
		createdTime = in.readString();
		howdy = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeString(photoUrl);
		dest.writeStringList(photoUrls);
		dest.writeString(youtubeUrl);
		dest.writeString(thumbnailUrl);
		dest.writeByte((byte) (gif ? 1 : 0));
		dest.writeLong(groupId);
		writeLongList(dest, memberIds);
		dest.writeStringList(tags);
		dest.writeLong(nameplateId);
		dest.writeLong(writerId);
		dest.writeString(writerNickname);
		dest.writeString(writerPhoto);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeString(createdTime);
		dest.writeByte((byte) (howdy ? 1 : 0));
	}

	/**
	 * Writes the size, then each value; -1 marks a null list so it is not confused with an empty
	 * one. Example: [5, 7] becomes 2, 5, 7, and null becomes -1.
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
	 * Mirror of writeLongList: a negative size returns null; otherwise it reads exactly that many
	 * longs.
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

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
