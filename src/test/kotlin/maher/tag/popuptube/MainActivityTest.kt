package maher.tag.popuptube

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.dialog.AddUrlDialog
import maher.tag.popuptube.ui.dialog.UpdateDialog
import maher.tag.popuptube.ui.library.LibraryFragment
import maher.tag.popuptube.ui.main.MainActivity
import maher.tag.popuptube.ui.main.PermissionActivity
import maher.tag.popuptube.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = resetApp()

    private fun MainActivity.web(): WebView = find(R.id.web_view)

    private fun MainActivity.select(item: Int) {
        find<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        idle()
    }

    @Test
    fun opensHomeAndAsksForNotifications() {
        val activity = launchMain().get()
        assertEquals("https://m.youtube.com/", shadowOf(activity.web()).lastLoadedUrl)
        val menu = activity.find<BottomNavigationView>(R.id.nav_view).menu
        assertEquals(listOf("Home", "Trend", "Library", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun withoutOverlayPermissionOpensPermissionScreen() {
        val activity = launchMain(canDrawOverlays = false).get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, next).setup().get()
        val settings = shadowOf(permission).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:maher.tag.popuptube", settings.dataString)
        assertTrue(permission.isFinishing)
    }

    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://m.youtube.com/channel/x")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun tabsBackRefreshAndRetry() {
        val controller = launchMain()
        val activity = controller.get()
        activity.select(R.id.navigation_trend)
        assertEquals("https://m.youtube.com/feed/trending", shadowOf(activity.web()).lastLoadedUrl)

        activity.select(R.id.navigation_library)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is LibraryFragment)
        assertEquals(View.VISIBLE, activity.find<View>(R.id.nav_host_fragment).visibility)
        activity.select(R.id.navigation_settings)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is SettingsFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.navigation_home, activity.find<BottomNavigationView>(R.id.nav_view).selectedItemId)
        assertEquals("https://m.youtube.com/", shadowOf(activity.web()).lastLoadedUrl)

        // swipe reloads the last url; a connect error shows the error view and Retry reloads
        activity.web().loadUrl("https://m.youtube.com/channel/x")
        val swipe = activity.find<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals("https://m.youtube.com/", shadowOf(activity.web()).lastLoadedUrl)
        val client: WebViewClient = shadowOf(activity.web()).webViewClient
        activity.web().loadUrl("https://m.youtube.com/channel/x")
        client.onPageFinished(activity.web(), "https://m.youtube.com/channel/x")
        assertEquals(View.GONE, activity.find<View>(R.id.progress_layout).visibility)
        val hostLookup = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "no host"
        }
        client.onReceivedError(activity.web(), request(mainFrame = false), hostLookup)
        assertEquals(View.GONE, activity.find<View>(R.id.error_view).visibility)
        client.onReceivedError(activity.web(), request(mainFrame = true), hostLookup)
        assertEquals(View.VISIBLE, activity.find<View>(R.id.error_view).visibility)
        activity.find<View>(R.id.retry).performClick()
        assertEquals(View.GONE, activity.find<View>(R.id.error_view).visibility)
        assertEquals(View.VISIBLE, activity.find<View>(R.id.progress_layout).visibility)
        assertEquals("https://m.youtube.com/channel/x", shadowOf(activity.web()).lastLoadedUrl)

        // back steps through web history, then closes
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchBoxSuggestsAndOpensResults() {
        val activity = launchMain().get()
        val search = activity.find<SearchView>(R.id.search)
        search.setQuery("lan", false)
        val suggest = activity.find<RecyclerView>(R.id.suggest)
        idle(5000) { suggest.adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, suggest.visibility)
        assertTrue(suggest.adapter!!.itemCount > 0)
        suggest.rows()[0].performClick()
        assertEquals("https://m.youtube.com/results?search_query=lantern%20parade%20live%20at%20the%20old%20mill",
            shadowOf(activity.web()).lastLoadedUrl)
        assertEquals(View.GONE, suggest.visibility)

        search.setQuery("paper boats", true)
        assertEquals("https://m.youtube.com/results?search_query=paper%20boats", shadowOf(activity.web()).lastLoadedUrl)
    }

    private fun MainActivity.pasteDialog(): AddUrlDialog {
        idle()
        return supportFragmentManager.findFragmentByTag("Add Url Dialog") as AddUrlDialog
    }

    private fun AddUrlDialog.play(text: String?, list: Boolean = false) {
        text?.let { dialog!!.findViewById<EditText>(R.id.video_url).setText(it) }
        if (list) dialog!!.findViewById<android.widget.RadioGroup>(R.id.type).check(R.id.list)
        dialog!!.findViewById<View>(R.id.play).performClick()
        idle()
    }

    @Test
    fun pastedLinksPlayVideosAndPlaylists() {
        val activity = launchMain().get()
        val host = PlayerHost()
        activity.find<View>(R.id.fab).performClick()
        val dialog = activity.pasteDialog()
        dialog.play("")
        assertEquals("This is not a valid YouTube link", ShadowToast.getTextOfLatestToast())
        dialog.play("https://example.com/watch?v=aQ3fK9mZp1L")
        assertEquals(0, host.deliver(0).size)
        dialog.play("https://youtu.be/k7Pq0wE2rTz?t=3")
        val video = host.deliver(3)
        assertEquals(MediaPlayerService.ACTION_MEDIA_PLAY, video[0].action)
        assertEquals("k7Pq0wE2rTz", video[0].getStringExtra("video_id"))

        activity.find<View>(R.id.fab).performClick()
        activity.pasteDialog().play("https://www.youtube.com/playlist?list=PLs2Wd9Pk4Hx7Qa0Ym3Bn6Tc1Ze8Rf5Uj2", list = true)
        val playlist = host.deliver().single()
        assertEquals("e5Rt_9wQn3J", playlist.getStringExtra("video_id"))
        assertEquals(3, playlist.getParcelableArrayListExtra<maher.tag.popuptube.data.remote.model.VideoItem>("list")!!.size)

        activity.find<View>(R.id.fab).performClick()
        activity.pasteDialog().play("https://www.youtube.com/playlist?list=PLunknown", list = true)
        idle(5000) { "Could not get the playlist" in activity.find<View>(R.id.container).texts() }
        assertTrue("Could not get the playlist" in activity.find<View>(R.id.container).texts())
    }

    @Test
    fun copiedLinkOffersThePasteDialogOnResume() {
        val controller = launchMain()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://m.youtube.com/watch?v=aQ3fK9mZp1L&list=PLq7Mh2Xc9Lw4Rt1Vb8Nz3Kd6Fs0Gj5Ye1"))
        controller.pause().resume()
        val dialog = controller.get().pasteDialog().dialog!!
        assertEquals(R.id.list, dialog.findViewById<android.widget.RadioGroup>(R.id.type).checkedRadioButtonId)
        assertTrue(dialog.findViewById<EditText>(R.id.video_url).text.contains("aQ3fK9mZp1L"))
    }

    @Test
    fun newerVersionOpensTheUpdatePrompt() {
        assertNull(launchMain().get().supportFragmentManager.findFragmentByTag("UPDATE DIALOG"))

        FirebaseRemoteConfig.serverValues["version"] = "63"
        FirebaseRemoteConfig.serverValues["force_update"] = "true"
        val activity = launchMain().get()
        val update = (activity.supportFragmentManager.findFragmentByTag("UPDATE DIALOG") as UpdateDialog).dialog!!
        assertEquals(View.GONE, update.findViewById<View>(R.id.later).visibility)
        update.findViewById<View>(R.id.update).performClick()
        assertEquals("market://details?id=maher.tag.popuptube", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun adCodesRunTheInterstitialAndRewardedAds() {
        val controller = launchMain()
        val activity = controller.get()
        PrefHelper.setRewardedAdCode(activity, 6)
        controller.pause().resume()
        assertEquals(6, PrefHelper.getRewardedAdCode(activity))
        PrefHelper.setRewardedAdCode(activity, 7)
        controller.pause().resume()
        assertEquals(1, PrefHelper.getRewardedAdCode(activity))

        PrefHelper.setAdCode(activity, 3)
        activity.onUrlAdded(false, "aQ3fK9mZp1L")
        assertEquals(1, PrefHelper.getAdCode(activity))
        PlayerHost().deliver(3)
    }
}
