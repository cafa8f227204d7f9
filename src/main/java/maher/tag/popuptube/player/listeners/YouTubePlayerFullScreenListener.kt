/*
 * Callbacks fired in registration order when the player view enters or leaves full screen.
 */
package maher.tag.popuptube.player.listeners

interface YouTubePlayerFullScreenListener {

    fun onYouTubePlayerEnterFullScreen()

    fun onYouTubePlayerExitFullScreen()
}
