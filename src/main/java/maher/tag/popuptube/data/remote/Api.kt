/*
 * Declares the Retrofit endpoints the app calls: trending charts, text search, single videos,
 * playlists and their items, related videos, a details fetch by full URL, and search suggestions.
 * Each list endpoint is a suspend function returning a Response of ListVideoModel, so callers
 * check success and read the body themselves. The key and part values go with every call as query
 * parameters. getSuggestSearh is the only call that does not suspend; its Call must be executed or
 * enqueued, its body is left untyped as Any, and a null q leaves the q parameter out of the
 * request.
 */
package maher.tag.popuptube.data.remote

import maher.tag.popuptube.data.remote.model.ListVideoModel
import maher.tag.popuptube.data.remote.model.VideoDetailsModel
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The YouTube Data API v3 calls against YOUTUBE_URL, the oembed page by its full URL, and the
 * suggest service against YOUTUBE_SUGGEST.
 */
interface Api {

    /**
     * Shares the videos path with getVideo, but chart, category and region select a ranked list
     * instead of given ids, capped by maxResults.
     */
    @GET("videos")
    suspend fun getTrendVideos(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("chart") chart: String,
        @Query("videoCategoryId") categoryId: String,
        @Query("regionCode") regionCode: String,
        @Query("maxResults") maxResults: Int
    ): Response<ListVideoModel>

    /**
     * Free-text search; type limits which kind of result comes back.
     */
    @GET("search")
    suspend fun searchVideos(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("q") query: String,
        @Query("type") type: String,
        @Query("regionCode") regionCode: String,
        @Query("maxResults") maxResults: Int
    ): Response<ListVideoModel>

    /**
     * Looks up by id yet still parses into ListVideoModel, so the video arrives as a one-element
     * list.
     */
    @GET("videos")
    suspend fun getVideo(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("id") videoId: String
    ): Response<ListVideoModel>

    /**
     * Playlist metadata by id, parsed into the same list model.
     */
    @GET("playlists")
    suspend fun getListInfo(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("id") id: String
    ): Response<ListVideoModel>

    /**
     * Items of a single playlist, at most maxResults per response.
     */
    @GET("playlistItems")
    suspend fun getListItemsVideos(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("playlistId") playlistId: String,
        @Query("maxResults") maxResults: Int
    ): Response<ListVideoModel>

    /**
     * Same search path, filtered by relatedToVideoId instead of a text query.
     */
    @GET("search")
    suspend fun getRelatedVideos(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("relatedToVideoId") videoId: String,
        @Query("type") type: String,
        @Query("maxResults") maxResults: Int
    ): Response<ListVideoModel>

    @GET
    suspend fun getVideoDetails(@Url url: String): Response<VideoDetailsModel>

    /**
     * The body is a JSON array: the query, then the list of suggestions.
     */
    @GET("search")
    fun getSuggestSearh(
        @Query("client") client: String,
        @Query("hl") hl: String,
        @Query("ds") ds: String,
        @Query("q") q: String?
    ): Call<Any>
}
