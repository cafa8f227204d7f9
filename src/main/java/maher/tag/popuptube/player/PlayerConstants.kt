package maher.tag.popuptube.player

/**
 * Values reported by the IFrame Player API. The mapping from the strings the page sends is done
 * in YouTubePlayerView; anything unrecognised becomes UNKNOWN.
 */
object PlayerConstants {

    /** YT.PlayerState: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued. */
    enum class PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }

    /** small, medium, large, hd720, hd1080, highres and default. */
    enum class PlaybackQuality {
        UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT
    }

    /** 0.25, 0.5, 1, 1.5 and 2. */
    enum class PlaybackRate {
        UNKNOWN, RATE_0_25, RATE_0_5, RATE_1, RATE_1_5, RATE_2
    }

    /** Error codes 2, 5 and 100; 101 and 150 both mean embedding is not allowed. */
    enum class PlayerError {
        UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND,
        VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
    }
}
