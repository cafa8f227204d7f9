package maher.tag.popuptube.player.listeners

import maher.tag.popuptube.player.PlayerConstants
import maher.tag.popuptube.player.YouTubePlayer

/**
 * Reports from the player page, delivered on the main thread.
 */
interface YouTubePlayerListener {

    fun onReady(youTubePlayer: YouTubePlayer)

    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState)

    fun onPlaybackQualityChange(
            youTubePlayer: YouTubePlayer,
            playbackQuality: PlayerConstants.PlaybackQuality
    )

    fun onPlaybackRateChange(
            youTubePlayer: YouTubePlayer,
            playbackRate: PlayerConstants.PlaybackRate
    )

    fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError)

    fun onApiChange(youTubePlayer: YouTubePlayer)

    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)

    /** A link to another video was followed inside the player; the navigation was cancelled. */
    fun onExternalVideoClicked(videoId: String)

    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)

    fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)

    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)
}
