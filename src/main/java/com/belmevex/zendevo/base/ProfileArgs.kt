package com.belmevex.zendevo.base

import android.os.Parcel
import android.os.Parcelable

/** What a user's profile screen shows of them before their posts arrive: picture, name, level and rank. */
class ProfileArgs(val photo: String, val username: String, val level: Int, val rank: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(photo)
        dest.writeString(username)
        dest.writeInt(level)
        dest.writeInt(rank)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProfileArgs> {
        override fun createFromParcel(source: Parcel) =
            ProfileArgs(source.readString().orEmpty(), source.readString().orEmpty(), source.readInt(), source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ProfileArgs>(size)
    }
}
