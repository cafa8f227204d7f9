/*
 * Room operations on the videos table: writes suspend, and the newest-first list is LiveData that
 * emits again whenever the table changes.
 */
package maher.tag.popuptube.data.local.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoDao {

    /**
     * Inserting a videoId already stored replaces that row, which updates its date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(videoEntity: VideoEntity)

    @Query("DELETE FROM videos")
    suspend fun deleteAll()

    @Query("Select * FROM videos order by date desc")
    fun getRecentVideos(): LiveData<List<VideoEntity>>


    @Delete
    suspend fun delete(videoEntity: VideoEntity)

}
