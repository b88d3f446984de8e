/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, so a
 * parceled instance comes back as a fresh empty one; the private constructor leaves CREATOR as the
 * only outside way to create instances.
 */
package com.mivorio.dev680484.app777729;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override public final int describeContents() {
        return 0;
    }

    @Override public final void writeToParcel(Parcel dest, int flags) {
    }
}
