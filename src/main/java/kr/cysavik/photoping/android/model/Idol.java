/*
 * Base record for idols and groups, parcelled as id, name, profileImage and groupId in that order.
 * IdolGroup writes these fields first through super.
 */
package kr.cysavik.photoping.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A member has its group's id in groupId; a group has 0.
 */
@Data
public class Idol implements Parcelable {
	private long id;
	private String name;
	private String profileImage;
	private long groupId;

	public Idol() {
	}

	/**
	 * Must follow writeToParcel's order. IdolGroup's Parcel constructor reads these fields first
	 * through super(in), so their position is fixed.
	 */
	protected Idol(Parcel in) {
		id = in.readLong();
		name = in.readString();
		profileImage = in.readString();
		groupId = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(profileImage);
		dest.writeLong(groupId);
	}

	public static final Parcelable.Creator<Idol> CREATOR = new Parcelable.Creator<Idol>() {
		@Override
		public Idol createFromParcel(Parcel in) {
			return new Idol(in);
		}

		@Override
		public Idol[] newArray(int size) {
			return new Idol[size];
		}
	};
}
