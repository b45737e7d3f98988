/*
 * A Parcelable that writes nothing into the parcel and reports no special contents, such as file
 * descriptors.
 */
package com.mivorio.dev648448.app796156;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
