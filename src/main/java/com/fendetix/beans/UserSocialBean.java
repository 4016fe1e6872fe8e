/*
 * Carries a social sign-in profile to the sign-up screen through a Parcel. Values can be read but
 * not set. Instances come only from a parcel through CREATOR, because the only constructor is
 * private.
 */
package com.fendetix.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile from a social sign-in that prefills the sign-up form. Parcelable because it arrives
 * in the sign-up screen's extras under JDConstants.USER_SOCIAL.
 */
public class UserSocialBean implements Parcelable {
	private String socialId;
	private String firstName;
	private String lastName;
	private String email;
	private String dob;
	private String mob;
	private String userImage;

	/**
	 * Android finds this field by its exact name, CREATOR, when it rebuilds the bean from an
	 * Intent's extras.
	 */
	public static final Parcelable.Creator<UserSocialBean> CREATOR = new Parcelable.Creator<UserSocialBean>() {
		@Override
		public UserSocialBean createFromParcel(Parcel in) {
			return new UserSocialBean(in);
		}

		@Override
		public UserSocialBean[] newArray(int size) {
			return new UserSocialBean[size];
		}
	};

	/**
	 * The fields are read in the same order that writeToParcel writes them. Reordering one side
	 * without the other would put values into the wrong fields.
	 */
	private UserSocialBean(Parcel in) {
		socialId = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		dob = in.readString();
		mob = in.readString();
		userImage = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(socialId);
		out.writeString(firstName);
		out.writeString(lastName);
		out.writeString(email);
		out.writeString(dob);
		out.writeString(mob);
		out.writeString(userImage);
	}

	@Override
	public int describeContents() {
		// Zero tells Android that the parcel carries no file descriptors.
		return 0;
	}

	public String getSocialId() {
		return socialId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getDob() {
		return dob;
	}

	public String getMob() {
		return mob;
	}

	public String getUserImage() {
		return userImage;
	}
}
