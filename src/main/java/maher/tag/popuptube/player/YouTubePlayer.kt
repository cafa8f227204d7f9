package maher.tag.popuptube.player

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

/**
 * Sends commands to the player page as javascript: URLs. Calls made off the main thread are
 * posted to it, since the WebView may only be used there.
 */
class YouTubePlayer internal constructor(private val webView: WebView) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadVideo(videoId: String, startSeconds: Float) =
            execute("loadVideo('$videoId', $startSeconds)")

    fun play() = execute("playVideo()")

    fun pause() = execute("pauseVideo()")

    fun seekTo(time: Float) = execute("seekTo($time)")

    private fun execute(script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl("javascript:$script")
        } else {
            mainHandler.post { webView.loadUrl("javascript:$script") }
        }
    }
}
