/*
 * Holds five optional counts as strings and converts them to and from an Android Parcel, so
 * instances can be carried in Bundles or Intents. The creator must read the fields in the same
 * order that writeToParcel writes them.
 */
package maher.tag.popuptube.data.remote.model

import android.os.Parcel
import android.os.Parcelable

data class Statistics(
    var viewCount: String?,
    var likeCount: String?,
    var dislikeCount: String?,
    var favoriteCount: String?,
    var commentCount: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable string is written directly because writeString records null itself, so
        // unlike the nested objects in the other models no presence flag is needed.
        parcel.writeString(viewCount)
        parcel.writeString(likeCount)
        parcel.writeString(dislikeCount)
        parcel.writeString(favoriteCount)
        parcel.writeString(commentCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics {
            return Statistics(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Statistics?> {
            return arrayOfNulls(size)
        }
    }

}
