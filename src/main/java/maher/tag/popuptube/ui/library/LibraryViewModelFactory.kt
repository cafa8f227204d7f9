/*
 * Lets ViewModelProvider build LibraryViewModel with a DAO argument, which a no-argument
 * constructor could not take.
 */
package maher.tag.popuptube.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import maher.tag.popuptube.data.local.database.VideoDao

class LibraryViewModelFactory(val mVideoDao: VideoDao) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast below is checked here. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(LibraryViewModel::class.java)) {
            return LibraryViewModel(mVideoDao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
