/*
 * Parcelable with no state: writeToParcel writes nothing and createFromParcel reads nothing, so
 * each unparcelled item is a new empty instance built through the private constructor.
 */
package com.mivorio.dev567518.app536713;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
	implements Parcelable {

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
