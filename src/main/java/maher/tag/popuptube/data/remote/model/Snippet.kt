/*
 * Holds a video's title, publish time, thumbnails, channel id and title, and live-broadcast
 * status, and makes them Parcelable. The nested Thumbnails object is written inline after a
 * presence flag, not as its own Parcelable entry.
 */
package maher.tag.popuptube.data.remote.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Snippet(
    var title: String?,
    var publishedAt: String?,
    var thumbnails: Thumbnails?,
    var channelId: String?,
    var channelTitle: String?,
    var liveBroadcastContent: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(publishedAt)
        // Writes a 0 or 1 flag first because a null thumbnails has no writeToParcel to call;
        // createFromParcel reads this flag before deciding whether to build a Thumbnails.
        if (thumbnails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Writes Thumbnails' fields straight into the same parcel, so the reader must call
            // Thumbnails.CREATOR directly at this position.
            thumbnails!!.writeToParcel(out, flags)
        }
        out.writeString(channelId)
        out.writeString(channelTitle)
        out.writeString(liveBroadcastContent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Snippet> = object : Parcelable.Creator<Snippet> {
            override fun createFromParcel(parcel: Parcel): Snippet {
                // The read order must mirror writeToParcel: title, publishedAt, the flag and any
                // thumbnails, then three strings. Reordering any step shifts every later read.
                return Snippet(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Thumbnails.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Snippet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
