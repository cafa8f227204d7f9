package maher.tag.popuptube.util

import java.util.Locale

object YoutubeHelper {

    /**
     * youtu.be/ID, and youtube.com (www., m., music.) watch?v=ID with any other parameters
     * around it, embed/ID, v/ID and live/ID. Ids are 11 characters.
     */
    private val videoIdPattern = Regex(
        "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/|v/|live/))([A-Za-z0-9_-]{11})"
    )
    private val listIdPattern = Regex("[?&]list=([A-Za-z0-9_-]+)")
    private val durationPattern = Regex("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?")

    fun extractVideoIdFromUrl(url: String): String? =
        videoIdPattern.find(url)?.groupValues?.get(1)

    fun extractListIdFromUrl(url: String): String? =
        listIdPattern.find(url)?.groupValues?.get(1)

    /**
     * An ISO 8601 duration as a clock time: PT1H2M3S is 1:02:03, PT4M5S is 4:05 and PT45S is
     * 0:45. Text of another form is returned as it is.
     */
    fun convertYoutubeTime(duration: String): String {
        val match = durationPattern.matchEntire(duration) ?: return duration
        val (days, hours, minutes, seconds) = match.destructured.toList().map { it.toIntOrNull() ?: 0 }
        val allHours = days * 24 + hours
        return if (allHours > 0) String.format(Locale.US, "%d:%02d:%02d", allHours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    /**
     * A view count as a short label: 950 views, 12K views, 1.5M views, 2.1B views.
     */
    fun convertToViews(count: Long): String {
        val (value, unit) = when {
            count >= 1_000_000_000 -> count / 1_000_000_000.0 to "B"
            count >= 1_000_000 -> count / 1_000_000.0 to "M"
            count >= 1_000 -> count / 1_000.0 to "K"
            else -> return "$count views"
        }
        val shown = if (value < 10) String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
            .removeSuffix(".0") else value.toLong().toString()
        return "$shown$unit views"
    }
}
