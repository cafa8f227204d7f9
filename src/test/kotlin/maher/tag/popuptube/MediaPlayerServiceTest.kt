package maher.tag.popuptube

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.data.local.database.MyRoomDatabase
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.player.views.YouTubePlayerView
import maher.tag.popuptube.service.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaPlayerServiceTest {

    private val host = PlayerHost()

    @Before
    fun setUp() = resetApp()

    private val floating get() = host.floating
    private val web get() = floating.find<YouTubePlayerView>(R.id.youtube_player_view).getChildAt(0) as WebView
    private val bridge get() = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerView.JavaScriptBridge
    private val lastScript get() = shadowOf(web).lastLoadedUrl
    private val notification get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
    private val history get() = MyRoomDatabase.getInstance(app).videoDao().getRecentVideos()
        .also { live -> live.observeForever {}; idle(5000) { !live.value.isNullOrEmpty() } }.value.orEmpty()

    private fun send(action: String) = host.controller!!.withIntent(Intent(app, MediaPlayerService::class.java).setAction(action)).startCommand(0, 2).also { idle() }

    private fun play(items: List<VideoItem>, pos: Int) {
        app.startService(Intent(app, MediaPlayerService::class.java).setAction(MediaPlayerService.ACTION_MEDIA_PLAY)
            .putExtra("video_id", items[pos].id.toString()).putExtra("video_title", items[pos].snippet?.title)
            .putParcelableArrayListExtra("list", ArrayList(items)).putExtra("playing_pos", pos))
        host.deliver()
    }

    private fun catalogue(vararg ids: String) = ids.map { VideoItem(id = it) }

    @Test
    fun watchPageFromTheWebPlaysWithItsDetailsAndUpNextList() {
        val activity = launchMain().get()
        val client = shadowOf(activity.find<WebView>(R.id.web_view)).webViewClient
        client.doUpdateVisitedHistory(activity.find(R.id.web_view), "https://m.youtube.com/shorts/aQ3fK9mZp1L", false)
        assertEquals("Shorts are not supported", ShadowToast.getTextOfLatestToast())
        client.doUpdateVisitedHistory(activity.find(R.id.web_view), "https://m.youtube.com/watch?v=e5Rt_9wQn3J&pp=1", false)
        val actions = host.deliver(3).map { it.action }
        assertEquals(listOf(MediaPlayerService.ACTION_MEDIA_PLAY), actions.take(1))
        assertTrue(actions.toString(), MediaPlayerService.ACTION_LOAD_MEDIA in actions && MediaPlayerService.ACTION_LOAD_LIST in actions)

        assertEquals("Top Ten Goals of the Valley League Season", shadowOf(notification).contentTitle)
        assertEquals("e5Rt_9wQn3J", history.single().videoId)
        val upNext = floating.find<RecyclerView>(R.id.suggest_recycler).adapter!!
        assertEquals(11, upNext.itemCount)
        val firstRow = floating.find<RecyclerView>(R.id.suggest_recycler).rows()[0]
        assertEquals(listOf("Marathon Training: Week One Basics", "Stride Lab"), firstRow.texts().filter { it.isNotEmpty() })
        bridge.sendReady()
        idle()
        assertEquals("javascript:loadVideo('e5Rt_9wQn3J', 0.0)", lastScript)
    }

    @Test
    fun popupFollowsThePlayerAndItsButtons() {
        play(catalogue("aQ3fK9mZp1L", "Bv7_nR2tYx0"), 0)
        assertTrue(floating.isAttachedToWindow)
        bridge.sendReady()
        idle()
        assertEquals("javascript:loadVideo('aQ3fK9mZp1L', 0.0)", lastScript)
        assertEquals("aQ3fK9mZp1L", history.single().videoId)

        bridge.sendStateChange("3")
        idle()
        assertEquals(View.VISIBLE, floating.find<View>(R.id.loading_progress).visibility)
        bridge.sendStateChange("1")
        idle()
        assertEquals(View.GONE, floating.find<View>(R.id.loading_progress).visibility)
        assertEquals(listOf("Pause", "Close"), notification.actions.map { it.title.toString() })
        send(MediaPlayerService.ACTION_PLAY_PAUSE)
        assertEquals("javascript:pauseVideo()", lastScript)
        send(shadowOf(notification.contentIntent).savedIntent.action!!)
        assertEquals("javascript:playVideo()", lastScript)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertEquals("javascript:playVideo()", lastScript)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertEquals("javascript:pauseVideo()", lastScript)

        // a link followed inside the player plays there
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=k7Pq0wE2rTz")
        assertEquals("javascript:loadVideo('k7Pq0wE2rTz', 0.0)", lastScript)

        // hide to the logo, double tap back
        floating.find<View>(R.id.action_hide).performClick()
        assertEquals(View.VISIBLE, floating.find<View>(R.id.logo_drag_view).visibility)
        val logo = floating.find<View>(R.id.logo_drag_view)
        val t = SystemClock.uptimeMillis()
        for (at in listOf(t, t + 50, t + 100, t + 150)) {
            val action = if ((at - t) % 100 == 0L) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP
            logo.dispatchTouchEvent(MotionEvent.obtain(t, at, action, 10f, 10f, 0))
        }
        assertEquals(View.VISIBLE, floating.find<View>(R.id.youtube_player_layout).visibility)

        // drag moves the window
        val drag = floating.find<View>(R.id.drag_view)
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150f, 130f, 0))
        val params = floating.layoutParams as WindowManager.LayoutParams
        assertEquals(50 to 30, params.x to params.y)

        floating.find<View>(R.id.action_full_screen).performClick()
        assertEquals(View.VISIBLE, floating.find<View>(R.id.up_next_layout).visibility)
        floating.find<RecyclerView>(R.id.suggest_recycler).rows()[1].performClick()
        assertEquals("javascript:loadVideo('Bv7_nR2tYx0', 0.0)", lastScript)
        floating.find<View>(R.id.action_full_screen).performClick()
        assertEquals(View.GONE, floating.find<View>(R.id.up_next_layout).visibility)

        send(MediaPlayerService.ACTION_STOP)
        assertTrue(shadowOf(host.service).isStoppedBySelf)
        host.controller!!.destroy()
        assertFalse(floating.isAttachedToWindow)
    }

    @Test
    fun refusedOverlayStopsTheServiceWithoutAWindow() {
        val windows = app.getSystemService(WindowManager::class.java)
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(Context.WINDOW_SERVICE,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WindowManager::class.java)) { _, method, args ->
                if (method.name == "addView") throw WindowManager.BadTokenException("no overlay permission")
                method.invoke(windows, *args.orEmpty())
            })
        val controller = Robolectric.buildService(MediaPlayerService::class.java).create()
        assertEquals("Cannot create popup video", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun endOfVideoRepeatsPlaysNextOrShowsUpNext() {
        play(catalogue("aQ3fK9mZp1L", "Bv7_nR2tYx0"), 0)
        bridge.sendReady()
        floating.find<View>(R.id.action_repeat).performClick()
        bridge.sendStateChange("0")
        idle()
        assertEquals("javascript:seekTo(0.0)", lastScript)

        floating.find<View>(R.id.action_repeat).performClick()
        bridge.sendStateChange("0")
        idle()
        assertEquals("javascript:loadVideo('Bv7_nR2tYx0', 0.0)", lastScript)
        assertEquals(View.VISIBLE,
            floating.find<RecyclerView>(R.id.suggest_recycler).rows()[1].find<TextView>(R.id.now_playing).visibility)

        // the last item ends: the up-next list shows
        bridge.sendStateChange("0")
        idle()
        assertEquals(View.VISIBLE, floating.find<View>(R.id.up_next_layout).visibility)

        PrefHelper.setAutoPlayVideos(app, false)
        play(catalogue("aQ3fK9mZp1L", "Bv7_nR2tYx0"), 0)
        floating.find<View>(R.id.action_full_screen).performClick()
        bridge.sendStateChange("0")
        idle()
        assertEquals("javascript:loadVideo('aQ3fK9mZp1L', 0.0)", lastScript)
        assertEquals(View.VISIBLE, floating.find<View>(R.id.up_next_layout).visibility)
    }

    @Test
    fun eachNewVideoCountsAnAdCode() {
        PrefHelper.setAdCode(app, 4)
        play(catalogue("aQ3fK9mZp1L"), 0)
        bridge.sendVideoId("aQ3fK9mZp1L")
        idle()
        assertEquals(5, PrefHelper.getAdCode(app))
        assertEquals(5, PrefHelper.getRewardedAdCode(app))
    }
}
