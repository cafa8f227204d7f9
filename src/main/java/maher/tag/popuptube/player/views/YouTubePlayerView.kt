/*
 * Embeds the YouTube IFrame player. A WebView loads the bundled player page under a youtube.com
 * origin, and the page calls back through a bridge object whose methods turn the string arguments
 * into PlayerConstants values or floats. Each converted report is posted to the main handler and
 * delivered to a copy of the registered listeners, while links followed inside the page are
 * cancelled and reported as onExternalVideoClicked. Commands go the other way through a single
 * YouTubePlayer wrapping the same WebView. release destroys the WebView and drops queued reports,
 * so the view is not meant to be used after it.
 */
package maher.tag.popuptube.player.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import maher.tag.popuptube.R
import maher.tag.popuptube.player.PlayerConstants
import maher.tag.popuptube.player.YouTubePlayer
import maher.tag.popuptube.player.listeners.YouTubePlayerFullScreenListener
import maher.tag.popuptube.player.listeners.YouTubePlayerListener
import maher.tag.popuptube.util.YoutubeHelper

/**
 * Hosts the WebView that runs res/raw/youtube_player.html. The page reports through the
 * YouTubePlayerBridge JavaScript interface; its reports reach the listeners on the main thread.
 */
class YouTubePlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * LinkedHashSet keeps registration order and ignores a listener that is added twice.
     */
    private val listeners = LinkedHashSet<YouTubePlayerListener>()
    private val fullScreenListeners = LinkedHashSet<YouTubePlayerFullScreenListener>()
    /**
     * Shared by report and release, so release can cancel reports still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read by PlayerWebView on every window visibility change; false until
     * enableBackgroundPlayback is called.
     */
    private var backgroundPlayback = false

    private val webView = PlayerWebView(context)
    /**
     * The command wrapper drives this same WebView, and the bridge hands this one instance to
     * listeners in every report.
     */
    private val youTubePlayer = YouTubePlayer(webView)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val html = resources.openRawResource(R.raw.youtube_player)
                .bufferedReader().use { it.readText() }
        webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
    }

    /** Without a fixed height, the player keeps the video's 16:9 shape. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height from the parent is kept as is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // Integer division: a width of 1080 gives 1080 * 9 / 16 = 607.
        val height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    fun addYouTubePlayerListener(listener: YouTubePlayerListener) {
        listeners.add(listener)
    }

    fun addFullScreenListener(listener: YouTubePlayerFullScreenListener) {
        fullScreenListeners.add(listener)
    }

    /** When enabled, playback goes on while the window is hidden. */
    fun enableBackgroundPlayback(enable: Boolean) {
        backgroundPlayback = enable
    }

    fun enterFullScreen() {
        // A copy is iterated, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        fullScreenListeners.toList().forEach { it.onYouTubePlayerEnterFullScreen() }
    }

    fun exitFullScreen() {
        fullScreenListeners.toList().forEach { it.onYouTubePlayerExitFullScreen() }
    }

    /** Removes and destroys the web view; reports not yet delivered are dropped. */
    fun release() {
        removeView(webView)
        webView.destroy()
        // A null token removes every callback and message posted on this handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Bridge calls arrive off the main thread, so each report is posted; the listener set is
     * copied when the post runs, not when the page sent the report.
     */
    private fun report(event: (YouTubePlayerListener) -> Unit) {
        mainHandler.post { listeners.toList().forEach(event) }
    }

    /** Returns true (navigation cancelled) when the URL is a link to a video. */
    private fun onUrl(url: String): Boolean {
        // A URL without a recognisable video id returns false, and the WebView loads it as usual.
        val videoId = YoutubeHelper.extractVideoIdFromUrl(url) ?: return false
        // Called directly rather than through report, since WebViewClient callbacks already run on
        // the main thread.
        listeners.toList().forEach { it.onExternalVideoClicked(videoId) }
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    private inner class PlayerWebView(context: Context) : WebView(context) {

        init {
            settings.javaScriptEnabled = true
            // Lets the page start playback without a tap, so a loadVideo issued from code can
            // begin playing.
            settings.mediaPlaybackRequiresUserGesture = false
            // The page reaches this object under the name YouTubePlayerBridge; only its
            // @JavascriptInterface methods are callable from script.
            addJavascriptInterface(JavaScriptBridge(), "YouTubePlayerBridge")
            webViewClient = object : WebViewClient() {
                // Both overloads go through onUrl; returning true cancels the navigation.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                        onUrl(request.url.toString())

                // Used below API 24.
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String) = onUrl(url)
            }
        }

        override fun onWindowVisibilityChanged(visibility: Int) {
            // With background playback on, the real visibility is replaced by VISIBLE, so the
            // WebView never sees its window as hidden.
            super.onWindowVisibilityChanged(if (backgroundPlayback) View.VISIBLE else visibility)
        }
    }

    /** Called by the page, on a background thread, always with string arguments. */
    inner class JavaScriptBridge {

        /**
         * Listeners receive the shared youTubePlayer, the same instance in every report.
         */
        @JavascriptInterface
        fun sendReady() = report { it.onReady(youTubePlayer) }

        @JavascriptInterface
        fun sendStateChange(state: String) {
            // Non-numeric input parses to null and, like 4 or any other unlisted code, falls to
            // UNKNOWN.
            val playerState = when (state.toIntOrNull()) {
                -1 -> PlayerConstants.PlayerState.UNSTARTED
                0 -> PlayerConstants.PlayerState.ENDED
                1 -> PlayerConstants.PlayerState.PLAYING
                2 -> PlayerConstants.PlayerState.PAUSED
                3 -> PlayerConstants.PlayerState.BUFFERING
                5 -> PlayerConstants.PlayerState.VIDEO_CUED
                else -> PlayerConstants.PlayerState.UNKNOWN
            }
            report { it.onStateChange(youTubePlayer, playerState) }
        }

        @JavascriptInterface
        fun sendPlaybackQualityChange(quality: String) {
            // Matching is exact and case-sensitive, so "HD720" becomes UNKNOWN.
            val playbackQuality = when (quality) {
                "small" -> PlayerConstants.PlaybackQuality.SMALL
                "medium" -> PlayerConstants.PlaybackQuality.MEDIUM
                "large" -> PlayerConstants.PlaybackQuality.LARGE
                "hd720" -> PlayerConstants.PlaybackQuality.HD720
                "hd1080" -> PlayerConstants.PlaybackQuality.HD1080
                "highres" -> PlayerConstants.PlaybackQuality.HIGH_RES
                "default" -> PlayerConstants.PlaybackQuality.DEFAULT
                else -> PlayerConstants.PlaybackQuality.UNKNOWN
            }
            report { it.onPlaybackQualityChange(youTubePlayer, playbackQuality) }
        }

        @JavascriptInterface
        fun sendPlaybackRateChange(rate: String) {
            // Exact float comparison: "1.0" and "1" both give RATE_1, while "0.75" gives UNKNOWN.
            val playbackRate = when (rate.toFloatOrNull()) {
                0.25f -> PlayerConstants.PlaybackRate.RATE_0_25
                0.5f -> PlayerConstants.PlaybackRate.RATE_0_5
                1f -> PlayerConstants.PlaybackRate.RATE_1
                1.5f -> PlayerConstants.PlaybackRate.RATE_1_5
                2f -> PlayerConstants.PlaybackRate.RATE_2
                else -> PlayerConstants.PlaybackRate.UNKNOWN
            }
            report { it.onPlaybackRateChange(youTubePlayer, playbackRate) }
        }

        @JavascriptInterface
        fun sendError(code: String) {
            // "150" parses to 150 and maps to the same value as 101; anything unlisted or
            // non-numeric is UNKNOWN.
            val error = when (code.toIntOrNull()) {
                2 -> PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST
                5 -> PlayerConstants.PlayerError.HTML_5_PLAYER
                100 -> PlayerConstants.PlayerError.VIDEO_NOT_FOUND
                101, 150 -> PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
                else -> PlayerConstants.PlayerError.UNKNOWN
            }
            report { it.onError(youTubePlayer, error) }
        }

        @JavascriptInterface
        fun sendApiChange() = report { it.onApiChange(youTubePlayer) }

        /**
         * The id is passed on exactly as the page sent it.
         */
        @JavascriptInterface
        fun sendVideoId(videoId: String) = report { it.onVideoId(youTubePlayer, videoId) }

        @JavascriptInterface
        fun sendVideoDuration(seconds: String) {
            // Input that does not parse as a float is reported as 0 rather than dropped.
            val duration = seconds.toFloatOrNull() ?: 0f
            report { it.onVideoDuration(youTubePlayer, duration) }
        }

        @JavascriptInterface
        fun sendVideoLoadedFraction(fraction: String) {
            // Same fallback: an unparseable fraction is reported as 0.
            val loadedFraction = fraction.toFloatOrNull() ?: 0f
            report { it.onVideoLoadedFraction(youTubePlayer, loadedFraction) }
        }

        @JavascriptInterface
        fun sendVideoCurrentTime(seconds: String) {
            // Same fallback: an unparseable time is reported as second 0.
            val second = seconds.toFloatOrNull() ?: 0f
            report { it.onCurrentSecond(youTubePlayer, second) }
        }
    }
}
