/*
 * Thin pass-through over VideoDao: each suspend call forwards to the DAO, and recentVideos is one
 * LiveData query created at construction.
 */
package maher.tag.popuptube.data.local.database

import androidx.lifecycle.LiveData

class DatabaseRepository(private val videoDao: VideoDao) {

    val recentVideos: LiveData<List<VideoEntity>> = videoDao.getRecentVideos()


    suspend fun insert(entity: VideoEntity) {
        videoDao.insert(entity)
    }

    suspend fun deleteVideo(entity: VideoEntity) {
        videoDao.delete(entity)
    }

    suspend fun deleteAll() = videoDao.deleteAll()

}
