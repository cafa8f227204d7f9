/*
 * Holds a video's definition, duration, item count and video id, and writes them to an Android
 * Parcel and reads them back in the same fixed order, so instances can be passed as Parcelable.
 */
package maher.tag.popuptube.data.remote.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ContentDetails(
    var definition: String?,
    var duration: String?,
    var itemCount: Int?,
    var videoId: String?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(definition)
        out.writeString(duration)
        // presence flag followed by the value when itemCount is set
        if (itemCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(itemCount!!)
        }
        out.writeString(videoId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentDetails> = object : Parcelable.Creator<ContentDetails> {
            override fun createFromParcel(parcel: Parcel): ContentDetails {
                // Reads values in exactly the order writeToParcel wrote them; a 0 flag gives a
                // null itemCount, otherwise the next int is the count, so ints 1,5 yield 5.
                return ContentDetails(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ContentDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
