package maher.tag.popuptube

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.data.local.database.MyRoomDatabase
import maher.tag.popuptube.data.local.database.VideoEntity
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryAndSettingsTest {

    @Before
    fun setUp() = resetApp()

    private fun MainActivity.tab(item: Int): View {
        find<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        idle()
        return find(R.id.nav_host_fragment)
    }

    @Test
    fun libraryListsHistoryNewestFirstPlaysAndDeletes() {
        val dao = MyRoomDatabase.getInstance(app).videoDao()
        runBlocking {
            dao.insert(VideoEntity("aQ3fK9mZp1L", "Old", "Channel A", "", 1000))
            dao.insert(VideoEntity("Bv7_nR2tYx0", "Newest", "Channel B", "", 3000))
            dao.insert(VideoEntity("k7Pq0wE2rTz", "Middle", "Channel C", "", 2000))
        }
        val activity = launchMain().get()
        val library = activity.tab(R.id.navigation_library)
        val recycler = library.find<RecyclerView>(R.id.recycler)
        idle(5000) { recycler.adapter!!.itemCount == 3 }
        val titles = { recycler.rows().map { it.find<TextView>(R.id.video_title).text.toString() } }
        assertEquals(listOf("Newest", "Middle", "Old"), titles())
        assertEquals(View.VISIBLE, library.find<View>(R.id.delete_all).visibility)
        assertEquals(listOf("Newest", "Channel B"), recycler.rows()[0].texts())

        recycler.rows()[1].performClick()
        val play = shadowOf(app).nextStartedService
        assertEquals(MediaPlayerService.ACTION_MEDIA_PLAY, play.action)
        assertEquals("k7Pq0wE2rTz", play.getStringExtra("video_id"))
        assertEquals("Middle", play.getStringExtra("video_title"))
        assertFalse(play.getBooleanExtra("without_data", true))

        recycler.rows()[0].find<View>(R.id.delete).performClick()
        idle(5000) { recycler.adapter!!.itemCount == 2 }
        assertEquals(listOf("Middle", "Old"), titles())
        assertEquals(View.INVISIBLE, library.find<View>(R.id.delete_all).visibility)
        library.find<View>(R.id.delete_all).performClick()
        idle(5000) { recycler.adapter!!.itemCount == 0 }
        assertEquals(0, recycler.adapter!!.itemCount)
    }

    @Test
    fun settingsStoreSizeAndAutoplayAndShareAndRate() {
        val activity = launchMain().get()
        val settings = activity.tab(R.id.navigation_settings)
        assertEquals(R.id.medium, settings.find<android.widget.RadioGroup>(R.id.video_size).checkedRadioButtonId)
        settings.find<RadioButton>(R.id.large).performClick()
        assertEquals(3, PrefHelper.getVideoSizeType(activity))
        settings.find<AppCompatCheckBox>(R.id.auto_play).performClick()
        assertFalse(PrefHelper.isAutoPlayVideos(activity))

        settings.find<View>(R.id.share).performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        settings.find<View>(R.id.rate).performClick()
        assertEquals("market://details?id=maher.tag.popuptube", shadowOf(activity).nextStartedActivity.dataString)

        // the popup's width follows the stored size
        activity.onUrlAdded(false, "aQ3fK9mZp1L")
        val host = PlayerHost()
        host.deliver(3)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.youtube_width_large),
            host.floating.find<View>(R.id.youtube_player_layout).layoutParams.width)
    }
}
