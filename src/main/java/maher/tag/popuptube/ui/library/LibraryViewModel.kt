/*
 * Builds a DatabaseRepository from the DAO and exposes its recent-videos LiveData to the fragment.
 * Deletes run in viewModelScope coroutines, so they are cancelled if the view model is cleared
 * first.
 */
package maher.tag.popuptube.ui.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import maher.tag.popuptube.data.local.database.DatabaseRepository
import maher.tag.popuptube.data.local.database.VideoDao
import maher.tag.popuptube.data.local.database.VideoEntity

class LibraryViewModel(mVideoDao: VideoDao) : ViewModel() {

    private val repository = DatabaseRepository(mVideoDao)

    val recentYoutubeVideos: LiveData<List<VideoEntity>> =
        repository.recentVideos

    fun deleteVideo(videoEntity: VideoEntity) {
        viewModelScope.launch {
            repository.deleteVideo(videoEntity)
        }
    }

    fun deleteAll() {
        viewModelScope.launch {
            repository.deleteAll()
        }
    }
}
