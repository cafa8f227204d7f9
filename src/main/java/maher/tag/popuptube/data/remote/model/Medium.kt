/*
 * Wraps a single nullable URL and makes it Parcelable by writing it as one string and reading it
 * back.
 */
package maher.tag.popuptube.data.remote.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Medium (
    var url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This is the only value written, so createFromParcel must read exactly one string to stay
        // in step.
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Medium> = object : Parcelable.Creator<Medium> {
            override fun createFromParcel(parcel: Parcel): Medium {
                return Medium(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Medium?> {
                return arrayOfNulls(size)
            }
        }
    }

}
