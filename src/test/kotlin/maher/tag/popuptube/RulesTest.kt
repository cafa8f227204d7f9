/*
 * Checks three app rules under Robolectric, since TextView, Intent and Parcel need Android
 * classes: YoutubeHelper's video and list id extraction from links, the row texts that
 * formatVideoTime and formatVideoView write into a TextView, and a VideoItem list's round trip
 * through an Intent's parcel. Each formatter case is read back from the view's text.
 */
package maher.tag.popuptube

import android.content.Intent
import android.os.Parcel
import android.widget.TextView
import maher.tag.popuptube.adapter.formatVideoTime
import maher.tag.popuptube.adapter.formatVideoView
import maher.tag.popuptube.data.remote.model.ContentDetails
import maher.tag.popuptube.data.remote.model.Medium
import maher.tag.popuptube.data.remote.model.Snippet
import maher.tag.popuptube.data.remote.model.Statistics
import maher.tag.popuptube.data.remote.model.Thumbnails
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.util.YoutubeHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun videoAndListIdsFromLinks() {
        // Accepted forms include a query after a youtu.be id, v anywhere in the query, an embed
        // path, no scheme, a link inside text and a trailing fragment; the link is the failure
        // message.
        for (link in listOf(
            "https://youtu.be/aQ3fK9mZp1L",
            "https://youtu.be/aQ3fK9mZp1L?si=abc&t=42",
            "https://www.youtube.com/watch?v=aQ3fK9mZp1L",
            "https://m.youtube.com/watch?feature=share&v=aQ3fK9mZp1L&list=PLx",
            "youtube.com/embed/aQ3fK9mZp1L",
            "Look at this https://www.youtube.com/watch?v=aQ3fK9mZp1L#t=1",
        )) assertEquals(link, "aQ3fK9mZp1L", YoutubeHelper.extractVideoIdFromUrl(link))
        // Rejected: no id, v= inside a search value rather than as a parameter, a 5-character id,
        // and a host other than YouTube.
        for (link in listOf("https://www.youtube.com/", "https://m.youtube.com/results?search_query=v=abc",
            "https://youtu.be/short", "https://example.com/watch?v=aQ3fK9mZp1L"))
            assertEquals(link, null, YoutubeHelper.extractVideoIdFromUrl(link))

        assertEquals("PLq7Mh2Xc9Lw4Rt1Vb8Nz3Kd6Fs0Gj5Ye1",
            YoutubeHelper.extractListIdFromUrl("https://www.youtube.com/playlist?list=PLq7Mh2Xc9Lw4Rt1Vb8Nz3Kd6Fs0Gj5Ye1"))
        assertEquals("PLx", YoutubeHelper.extractListIdFromUrl("https://m.youtube.com/watch?v=aQ3fK9mZp1L&list=PLx&index=2"))
        // Only a parameter named list counts, not playlist.
        assertEquals(null, YoutubeHelper.extractListIdFromUrl("https://www.youtube.com/watch?v=aQ3fK9mZp1L&playlist=PLx"))
    }

    @Test
    fun durationsAndViewCountsAsRowText() {
        val view = TextView(app)
        // One TextView is reused, so each call overwrites the text the next read sees.
        val time = { d: String? -> formatVideoTime(view, d); view.text.toString() }
        // PT1H2M3S gives 1:02:03 and PT4M5S gives 4:05, with two-digit minutes only after hours;
        // P1DT1H folds the day into hours, 24+1=25; PT0S reads as live; null leaves the text
        // empty.
        assertEquals(listOf("1:02:03", "4:05", "0:45", "10:00", "1:00:00", "25:00:00", "\u2022 live", ""),
            listOf("PT1H2M3S", "PT4M5S", "PT45S", "PT10M", "PT1H", "P1DT1H", "PT0S", null).map(time))
        val views = { v: String? -> formatVideoView(view, v); view.text.toString() }
        // 1250 gives 1.2K, but 12999 gives 12K and 999999 gives 999K: no decimal from two digits
        // on, cut rather than rounded (12.999 would round to 13). Non-numeric and null give empty
        // text.
        assertEquals(listOf("999 views", "1.2K views", "12K views", "1.2M views", "999K views", "3B views", "", ""),
            listOf("999", "1250", "12999", "1234567", "999999", "3000000000", "many", null).map(views))
    }

    @Test
    fun videoItemsSurviveTheIntentParcel() {
        // Every field is set, with one null inside Statistics and a map as id.
        val full = VideoItem("youtube#video", 4,
            Snippet("Title", "2024-01-01", Thumbnails(Medium("http://x/mq.jpg")), "UC1", "Channel", "none"),
            ContentDetails("hd", "PT4M13S", 12, "aQ3fK9mZp1L"),
            Statistics("1234", "5", null, "0", "7"), mapOf("kind" to "youtube#video", "videoId" to "aQ3fK9mZp1L"))
        // Named arguments leave the other fields at their defaults; VideoItem() below is all
        // defaults.
        val sparse = VideoItem(position = null, snippet = Snippet(null, null, Thumbnails(null), null, null, null),
            contentDetails = ContentDetails(null, null, null, null), id = "Bv7_nR2tYx0")
        val intent = Intent().putParcelableArrayListExtra("list", arrayListOf(full, sparse, VideoItem()))
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // The parcel must be rewound before reading, or createFromParcel starts at the end of the
        // written data.
        parcel.setDataPosition(0)
        val read = Intent.CREATOR.createFromParcel(parcel).getParcelableArrayListExtra("list", VideoItem::class.java)
        // List equality calls each item's equals, in order.
        assertEquals(listOf(full, sparse, VideoItem()), read)
    }
}
