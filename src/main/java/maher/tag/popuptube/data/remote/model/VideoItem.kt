/*
 * Bundles one video's kind, position, snippet, content details, statistics and id, and writes them
 * to a Parcel in a fixed order that createFromParcel replays exactly. The position and each
 * nullable nested object are preceded by a 0/1 int flag, so the reader knows whether data follows.
 * Any change to field order or flags must be made in both methods.
 */
package maher.tag.popuptube.data.remote.model

import android.os.Parcel
import android.os.Parcelable

data class VideoItem(
    var kind: String? = null,
    var position: Int? = 0,
    var snippet: Snippet? = null,
    var contentDetails: ContentDetails? = null,
    var statistics: Statistics? = null,
    var id: Any? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        // Position defaults to 0 but may be set to null; position 3 writes the ints 1 then 3,
        // while null writes only 0.
        when (position) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(position!!)
            }
        }
        when {
            snippet == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.let {  snippet?.writeToParcel(it, flags) }
            }
        }
        when {
            contentDetails == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.let {  contentDetails?.writeToParcel(it, flags) }
            }
        }
        when {
            statistics == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.let {  statistics?.writeToParcel(it, flags) }
            }
        }
        // The id has type Any?, so writeValue stores a type tag along with the value, and
        // readValue later needs a class loader to rebuild it.
        parcel.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(parcel: Parcel): VideoItem {
            return VideoItem(
                parcel.readString(),
                when {
                    // The first readInt is the flag, and only when it is nonzero does the second
                    // readInt fetch the actual position.
                    parcel.readInt() == 0 -> null
                    else -> parcel.readInt()
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> Snippet.CREATOR.createFromParcel(parcel)
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> ContentDetails.CREATOR.createFromParcel(parcel)
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> Statistics.CREATOR.createFromParcel(parcel)
                },
                parcel.readValue(VideoItem::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls(size)
        }
    }
}
