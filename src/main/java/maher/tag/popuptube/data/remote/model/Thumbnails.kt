/*
 * Wraps one optional medium thumbnail and makes it Parcelable. It writes a presence flag, then the
 * nested Medium's own fields.
 */
package maher.tag.popuptube.data.remote.model

import android.os.Parcel
import android.os.Parcelable

data class Thumbnails(
    var medium: Medium?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether a medium thumbnail follows
        when (medium) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                medium?.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Thumbnails> {
        override fun createFromParcel(parcel: Parcel): Thumbnails {
            return Thumbnails(
                when {
                    // Reading the flag uses up one int, and Medium's fields follow only when it is
                    // nonzero, so the writer and reader must stay in step; a parcel holding just 0
                    // yields Thumbnails(null).
                    parcel.readInt() == 0 -> null
                    else -> Medium.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<Thumbnails?> {
            return arrayOfNulls(size)
        }
    }
}
