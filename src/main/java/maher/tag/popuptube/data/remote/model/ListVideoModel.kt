/*
 * Holds one page of VideoItems with a nextPageToken, an optional error, and trendPos.
 */
package maher.tag.popuptube.data.remote.model

data class ListVideoModel(
    var trendPos:Int? = 0,
    var nextPageToken : String? = null,
    var items:List<VideoItem>,
    var error:ErrorModel?
)
