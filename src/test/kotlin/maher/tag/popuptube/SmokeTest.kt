package maher.tag.popuptube

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun opens() {
        val activity = launchMain().get()
        val web = activity.findViewById<android.webkit.WebView>(R.id.web_view)
        assertEquals("https://m.youtube.com/", shadowOf(web).lastLoadedUrl)
    }
}
