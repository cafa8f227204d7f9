/*
 * One row of the videos table, keyed by videoId so that each video is stored once; date is a Long
 * used to sort rows newest first.
 */
package maher.tag.popuptube.data.local.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "videos")
data class VideoEntity(

    @PrimaryKey @ColumnInfo(name = "videoId") var videoId : String,
    @ColumnInfo(name = "videoTitle") var videoTitle: String,
    @ColumnInfo(name = "videoDesc") var videoDesc: String,
    @ColumnInfo(name = "videoThumb") var videoThumb: String,
    @ColumnInfo(name = "date") var date:Long

)
