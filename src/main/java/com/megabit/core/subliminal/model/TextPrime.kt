package com.megabit.core.subliminal.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A stored message as the screens and the service show it. Sorting puts the oldest row (lowest
 * id) first.
 */
class TextPrime(val id: String, val text: String, val isEnabled: Boolean) : Parcelable, Comparable<TextPrime> {

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun compareTo(other: TextPrime): Int = id.toLong().compareTo(other.id.toLong())

    companion object CREATOR : Parcelable.Creator<TextPrime> {
        override fun createFromParcel(parcel: Parcel): TextPrime = TextPrime(parcel)

        override fun newArray(size: Int): Array<TextPrime?> = arrayOfNulls(size)
    }
}
