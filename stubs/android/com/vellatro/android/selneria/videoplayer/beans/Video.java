package com.vellatro.android.selneria.videoplayer.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the player SDK's video bean: one item of the list that the SDK's player hands to
 * the remote control.
 */
public class Video implements Parcelable {

	private final String title;
	private final String url;

	public Video(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(url);
	}

	public static final Creator<Video> CREATOR = new Creator<Video>() {
		@Override
		public Video createFromParcel(Parcel in) {
			return new Video(in.readString(), in.readString());
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};
}
