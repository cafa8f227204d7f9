/*
 * Plain holder of six nullable video descriptors, with no Parcel support.
 */
package maher.tag.popuptube.data.remote.model

data class VideoDetailsModel(
    var title: String?,
    var author_name: String?,
    var author_url: String?,
    var type: String?,
    var thumbnail_url: String?,
    var video_url: String?
)
