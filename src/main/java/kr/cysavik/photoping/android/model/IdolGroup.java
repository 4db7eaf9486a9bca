/*
 * An Idol with a list image, a description and a member list. Its Parcel form is the Idol fields
 * followed by its own, and its own CREATOR rebuilds an IdolGroup instead of a plain Idol.
 */
package kr.cysavik.photoping.android.model;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Also carries a vote: name is its title, profileImage its photo.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class IdolGroup extends Idol implements Parcelable {
	private String listImage;
	private String description;
	private List<Idol> members;

	public IdolGroup() {
	}

	protected IdolGroup(Parcel in) {
		super(in);
		listImage = in.readString();
		description = in.readString();
		// Members are written and read with Idol.CREATOR, so each comes back as a plain Idol. A
		// null list stays null.
		members = in.createTypedArrayList(Idol.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(listImage);
		dest.writeString(description);
		dest.writeTypedList(members);
	}

	public static final Parcelable.Creator<IdolGroup> CREATOR = new Parcelable.Creator<IdolGroup>() {
		@Override
		public IdolGroup createFromParcel(Parcel in) {
			return new IdolGroup(in);
		}

		@Override
		public IdolGroup[] newArray(int size) {
			return new IdolGroup[size];
		}
	};
}
