package maher.tag.popuptube

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.data.remote.ApiRequestStatus
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_PLAYLIST
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.ui.main.MainActivity
import maher.tag.popuptube.ui.main.MainViewModel
import maher.tag.popuptube.ui.search.SearchFragment
import maher.tag.popuptube.ui.trend.TrendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    private lateinit var activity: MainActivity
    private lateinit var model: MainViewModel

    @Before
    fun setUp() {
        resetApp()
        activity = launchMain().get()
        model = ViewModelProvider(activity)[MainViewModel::class.java]
    }

    private fun show(fragment: androidx.fragment.app.Fragment): View {
        activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun trendAndSearchFragmentsShowTheirLists() {
        val trend = show(TrendFragment())
        model.getTrendVideos(1)
        val trendRows = trend.find<RecyclerView>(R.id.recycler)
        idle(5000) { trendRows.adapter!!.itemCount > 0 }
        assertEquals(ApiRequestStatus.DONE, model.apiRequestStatusTrend.value)
        assertEquals(4, trendRows.adapter!!.itemCount)
        assertEquals(1, model.trendList.value!!.trendPos)
        val row = trendRows.rows()[0]
        assertEquals(listOf("4:13", "Quiet Harbour Lights (Acoustic Session)", "Maple Street Sound", "1.2M views"),
            row.texts().filter { it.isNotEmpty() })
        assertNotNull(row.find<ImageView>(R.id.video_image).drawable)

        // a chosen suggestion is searched; each result's details land on its own row, past one
        // whose details are withheld
        val search = show(SearchFragment())
        val details = mutableListOf<VideoItem>()
        model.videoItemDetails.observeForever { details += it }
        val searchBox = search.find<SearchView>(R.id.search)
        searchBox.setQuery("qui", false)
        val suggest = search.find<RecyclerView>(R.id.suggest)
        idle(5000) { suggest.adapter!!.itemCount > 0 }
        suggest.rows()[0].performClick()
        assertEquals("quiet harbour lights (acoustic session)", searchBox.queryHint)
        val searchRows = search.find<RecyclerView>(R.id.recycler)
        idle(5000) { details.size == 3 }
        assertEquals(ApiRequestStatus.DONE, model.apiRequestStatusSearch.value)
        assertEquals(4, searchRows.adapter!!.itemCount)
        assertEquals(listOf(0, 1, 3), details.map { it.position })
        assertEquals(View.VISIBLE, searchRows.visibility)

        // a newer search drops the details still coming for the last one
        val earlier = model.searchList.value
        model.searchYoutubeVideos("maple")
        idle(5000) { model.searchList.value !== earlier }
        details.clear()
        model.searchYoutubeVideos("paper")
        idle(5000) { details.size == 2 }
        assertEquals(listOf("D1mZ0xT5uHk", "L6vB4nM9xCq"), details.map { it.id })
        // details for a row the list no longer has are dropped
        model.videoItemDetails.value = VideoItem(id = "aQ3fK9mZp1L").apply { position = 5 }
        assertEquals(2, searchRows.adapter!!.itemCount)

        model.getYoutubeVideoDetails("D1mZ0xT5uHk")
        idle(5000) { model.youtubeVideoDetails.value != null }
        assertEquals("Paper Boats (Official Video)", model.youtubeVideoDetails.value!!.items[0].snippet!!.title)
    }

    @Test
    fun statusesForQuotaOtherCodesAndNoConnection() {
        val trend = show(TrendFragment())
        standIn.spendKey(activity.getString(R.string.youtube_key_content))
        model.getTrendVideos(0)
        idle(5000) { model.apiRequestStatusTrend.value == ApiRequestStatus.DAILY_LIMIT_EXCEEDED }
        assertEquals(ApiRequestStatus.DAILY_LIMIT_EXCEEDED, model.apiRequestStatusTrend.value)
        assertEquals(View.VISIBLE, trend.find<View>(R.id.paste).visibility)
        assertNull(model.trendList.value)

        model.getPlaylistItems("PLunknown")
        idle(5000) { model.youtubeListDataStatus.value == ApiRequestStatus.ERROR }
        assertEquals(ApiRequestStatus.ERROR, model.youtubeListDataStatus.value)

        // a spent playlist key moves playlists to the alternative key
        standIn.spendKey(YOUTUBE_KEY_PLAYLIST)
        model.getPlaylistItems("PLs2Wd9Pk4Hx7Qa0Ym3Bn6Tc1Ze8Rf5Uj2")
        idle(5000) { model.youtubeListDataStatus.value == ApiRequestStatus.DAILY_LIMIT_EXCEEDED }
        assertEquals(ApiRequestStatus.DAILY_LIMIT_EXCEEDED, model.youtubeListDataStatus.value)
        model.getPlaylistItems("PLs2Wd9Pk4Hx7Qa0Ym3Bn6Tc1Ze8Rf5Uj2")
        idle(5000) { model.youtubeListDataStatus.value == ApiRequestStatus.DONE }
        idle()
        assertEquals(3, org.robolectric.Shadows.shadowOf(app).nextStartedService
            .getParcelableArrayListExtra("list", maher.tag.popuptube.data.remote.model.VideoItem::class.java)!!.size)

        stopStandIn()
        val search = show(SearchFragment())
        model.searchYoutubeVideos("paper")
        idle(5000) { model.apiRequestStatusSearch.value == ApiRequestStatus.CONNECTION_ERROR }
        assertEquals(ApiRequestStatus.CONNECTION_ERROR, model.apiRequestStatusSearch.value)
        assertEquals(View.VISIBLE, search.find<View>(R.id.retry).visibility)
    }
}
