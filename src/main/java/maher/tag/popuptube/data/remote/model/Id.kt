/*
 * Groups a kind string with nullable video and playlist ids.
 */
package maher.tag.popuptube.data.remote.model

data class Id(
    var kind: String?,
    var videoId: String?,
    var playlistId:String?
)
