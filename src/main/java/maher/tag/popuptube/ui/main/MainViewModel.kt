/*
 * Fetches YouTube data for the main screen and exposes each result as LiveData: trending videos by
 * category, a search with per-result details, playlist items, single-video details from the data
 * API and from oEmbed, and related videos. Each public loader runs its request on one IO-backed
 * scope. It then posts either the body or null, and where it tracks a status it posts LOADING
 * first and later DONE, DAILY_LIMIT_EXCEEDED, ERROR or CONNECTION_ERROR. A 403 on the playlist or
 * related request switches that request's shared key to the alternative one. All coroutines are
 * children of one Job that onCleared cancels, and only the search keeps its own job, so a newer
 * query stops an older one.
 */
package maher.tag.popuptube.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import maher.tag.popuptube.data.remote.ApiRequestStatus
import maher.tag.popuptube.data.remote.RemoteInit
import maher.tag.popuptube.data.remote.REGION
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_ALTERNATIVE
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_CONTENT
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_PLAYLIST
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_RELATE
import maher.tag.popuptube.data.remote.YOUTUBE_OEMBED
import maher.tag.popuptube.data.remote.model.ListVideoModel
import maher.tag.popuptube.data.remote.model.VideoDetailsModel
import maher.tag.popuptube.data.remote.model.VideoItem

class MainViewModel : ViewModel() {

    private val job = Job()
    /**
     * Every coroutine launched here runs on Dispatchers.IO under job, which is why results reach
     * the LiveData through postValue; cancelling job stops every request still running.
     */
    private val coroutineScrop = CoroutineScope(job + Dispatchers.IO)
    /**
     * Category ids indexed by the position passed to getTrendVideos, so valid positions are 0 to
     * 6; position 3, for example, requests category "20".
     */
    private val trendIds = arrayOf("0", "10", "17", "20", "1", "23", "15")

    private val _apiRequestStatusTrend = MutableLiveData<ApiRequestStatus>()
    val apiRequestStatusTrend: LiveData<ApiRequestStatus> get() = _apiRequestStatusTrend

    private val _trendList = MutableLiveData<ListVideoModel?>()
    val trendList: LiveData<ListVideoModel?> get() = _trendList

    /**
     * Holds only the latest search coroutine; the other loaders are not tracked and cannot be
     * cancelled one by one.
     */
    private var searchJob: Job? = null
    private val _apiRequestStatusSearch = MutableLiveData<ApiRequestStatus>()
    val apiRequestStatusSearch: LiveData<ApiRequestStatus> get() = _apiRequestStatusSearch

    private val _searchList = MutableLiveData<ListVideoModel?>()
    val searchList: LiveData<ListVideoModel?> get() = _searchList

    /**
     * Receives one item per search result whose details loaded, with position set to that result's
     * index; it is set, not posted, from the search flow on the main thread.
     */
    val videoItemDetails = MutableLiveData<VideoItem>()

    private val _youtubeListData = MutableLiveData<ListVideoModel?>()
    val youtubeListData: LiveData<ListVideoModel?> get() = _youtubeListData

    private val _youtubeListDataStatus = MutableLiveData<ApiRequestStatus>()
    val youtubeListDataStatus: LiveData<ApiRequestStatus> get() = _youtubeListDataStatus

    private val _youtubeVideoDetails = MutableLiveData<ListVideoModel?>()
    val youtubeVideoDetails: LiveData<ListVideoModel?> get() = _youtubeVideoDetails

    private val _youtubeOembedVideoDetails = MutableLiveData<VideoDetailsModel?>()
    val youtubeOembedVideoDetails: LiveData<VideoDetailsModel?> get() = _youtubeOembedVideoDetails

    private val _relatedList = MutableLiveData<ListVideoModel?>()
    val relatedList: LiveData<ListVideoModel?> get() = _relatedList

    private val _openPasteDialogStatus = MutableLiveData<Int>()
    val openPasteDialogStatus: LiveData<Int> get() = _openPasteDialogStatus


    /**
     * Posts LOADING, then asks for up to 50 most-popular videos of the chosen category in REGION.
     * A position outside trendIds throws inside the try and ends as CONNECTION_ERROR with a null
     * list.
     */
    fun getTrendVideos(trend_pos: Int) {
        _apiRequestStatusTrend.postValue(ApiRequestStatus.LOADING)
        coroutineScrop.launch {

            try {
                val response = RemoteInit.youtubeService.getTrendVideos(
                    key = YOUTUBE_KEY_CONTENT,
                    part = "snippet,contentDetails,statistics",
                    chart = "mostPopular",
                    categoryId = trendIds[trend_pos],
                    regionCode = REGION,
                    maxResults = 50,
                )
                // Only 200 counts as success; 403 is reported as the daily limit and any other
                // code as ERROR.
                if (response.code() == 200) {
                    _apiRequestStatusTrend.postValue(ApiRequestStatus.DONE)
                    _trendList.postValue(
                        response.body().apply {
                            this?.trendPos = trend_pos
                        })
                } else if (response.code() == 403)
                    _apiRequestStatusTrend.postValue(ApiRequestStatus.DAILY_LIMIT_EXCEEDED)
                else {
                    _apiRequestStatusTrend.postValue(ApiRequestStatus.ERROR)
                }
                // This one check clears the list for every failure code, 403 or any other.
                if (response.code() != 200) {
                    _trendList.postValue(null)
                }

            } catch (e: Exception) {
                _apiRequestStatusTrend.postValue(ApiRequestStatus.CONNECTION_ERROR)
                _trendList.postValue(null)
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts LOADING, then searches for up to 10 videos and playlists; on success the list is
     * posted first and the details of each result follow through videoItemDetails.
     */
    fun searchYoutubeVideos(query: String) {
        _apiRequestStatusSearch.postValue(ApiRequestStatus.LOADING)
        // A new search stops the last one, so its details no longer reach the new list.
        searchJob?.cancel()
        searchJob = coroutineScrop.launch {
            try {
                val response = RemoteInit.youtubeService.searchVideos(
                    key = YOUTUBE_KEY_CONTENT,
                    part = "snippet",
                    query = query,
                    type = "video,playlist",
                    regionCode = REGION,
                    maxResults = 10
                )
                if (response.code() == 200)
                    _apiRequestStatusSearch.postValue(ApiRequestStatus.DONE)
                else if (response.code() == 403)
                    _apiRequestStatusSearch.postValue(ApiRequestStatus.DAILY_LIMIT_EXCEEDED)
                else
                    _apiRequestStatusSearch.postValue(ApiRequestStatus.ERROR)

                if (response.code() != 200) {
                    _searchList.postValue(null)
                } else {
                    // The list is posted before any detail item is set, so observers receive the
                    // list ahead of its details.
                    val data = response.body()
                    _searchList.postValue(data)

                    // Load the full details of each search result, one after another
                    data?.items?.withIndex()?.asFlow()?.flatMapConcat { (index, listItem) ->

                        val videoIdMap = listItem.id as Map<String, String>
                        (if (videoIdMap["kind"]?:""=="youtube#playlist") {
                            // flatMapConcat finishes each inner flow before starting the next, so
                            // details arrive in result order, each flow giving zero or one item. A
                            // missing playlistId or videoId becomes an empty id that is still sent
                            // to the API.
                            val playlistId = videoIdMap["playlistId"]?:""
                            getPlaylistDetails(playlistId)
                        } else{
                            val videoId = videoIdMap["videoId"]?:""
                            getVideoDetails(videoId)
                        }).onEach { it.position = index }

                    }?.collect { videoItem ->
                        // Each item keeps its result's index, so a result whose details fail to
                        // load leaves only its own row as it was. Setting the value on the main
                        // thread hands every item to the observers; postValue would drop all but
                        // the latest pending one.
                        withContext(Dispatchers.Main) { videoItemDetails.value = videoItem }
                    }
                }

            } catch (e: Exception) {
                // A search stopped by a newer one posts nothing more.
                if (e is CancellationException) throw e
                // Any other failure, such as a network error, reports CONNECTION_ERROR and clears
                // the list, even when the list had already been posted and some details set.
                _apiRequestStatusSearch.postValue(ApiRequestStatus.CONNECTION_ERROR)
                _searchList.postValue(null)
                e.printStackTrace()
            }
        }
    }

    /**
     * Emits the first item of the video lookup when the response is 200 and has items. An empty
     * list, another code or a thrown error completes the flow with no item, so that result's index
     * never gets details.
     */
    private fun getVideoDetails(videoId: String): Flow<VideoItem> = flow {
        try {
            val response = RemoteInit.youtubeService.getVideo(
                key = YOUTUBE_KEY_CONTENT,
                part = "snippet,contentDetails,statistics",
                videoId = videoId
            )
            if (response.code() == 200) {
                response.body()?.items?.run{
                    if (size>0)
                        emit(this[0])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as getVideoDetails for a playlist id, asking for snippet and contentDetails and
     * emitting at most the first item.
     */
    private fun getPlaylistDetails(playlistId: String): Flow<VideoItem> = flow {
        try {
            val response = RemoteInit.youtubeService.getListInfo(
                key = YOUTUBE_KEY_CONTENT,
                part = "snippet,contentDetails",
                id = playlistId
            )
            if (response.code() == 200) {
                response.body()?.items?.run{
                    if (size>0)
                        emit(this[0])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads up to 50 entries of a playlist with the playlist key and posts them with a status;
     * unlike the trend loader, a thrown failure is reported as ERROR, not CONNECTION_ERROR.
     */
    fun getPlaylistItems(playlistId: String) {
        _youtubeListDataStatus.postValue(ApiRequestStatus.LOADING)
        coroutineScrop.launch {
            try {

                val response = RemoteInit.youtubeService.getListItemsVideos(
                    key = YOUTUBE_KEY_PLAYLIST,
                    part = "snippet,contentDetails",
                    playlistId = playlistId,
                    maxResults = 50
                )
                if (response.code() == 200) {
                    // map is used only for its side effect: each entry's id is replaced by
                    // contentDetails.videoId, or null without contentDetails, so entries carry a
                    // plain video id before the body is posted.
                    response.body()?.items?.map {
                        it.id = it.contentDetails?.videoId
                    }

                    _youtubeListData.postValue(response.body())

                    _youtubeListDataStatus.postValue(ApiRequestStatus.DONE)
                }
                else if (response.code() == 403) {
                    // Quota exhausted: use the alternative key from now on
                    // This reassigns a shared top-level key, so every later playlist request in
                    // the process uses the alternative key.
                    YOUTUBE_KEY_PLAYLIST = YOUTUBE_KEY_ALTERNATIVE
                    _youtubeListDataStatus.postValue(ApiRequestStatus.DAILY_LIMIT_EXCEEDED)
                    _youtubeListData.postValue(null)
                }
                else {
                    _youtubeListData.postValue(null)
                    _youtubeListDataStatus.postValue(ApiRequestStatus.ERROR)
                }

            } catch (e: Exception) {
                _youtubeListData.postValue(null)
                _youtubeListDataStatus.postValue(ApiRequestStatus.ERROR)
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches snippet and contentDetails for one video and posts the body on 200, or null on any
     * other code or error; this request has no status LiveData.
     */
    fun getYoutubeVideoDetails(youtubeVideoId: String) {
        coroutineScrop.launch {
            try {
                val response = RemoteInit.youtubeService.getVideo(
                    key = YOUTUBE_KEY_CONTENT,
                    part = "snippet,contentDetails",
                    videoId = youtubeVideoId
                )
                if (response.code() == 200) {
                    _youtubeVideoDetails.postValue(response.body())
                } else {
                    _youtubeVideoDetails.postValue(null)
                }
            } catch (e: Exception) {
                _youtubeVideoDetails.postValue(null)
                e.printStackTrace()
            }
        }
    }

    fun getYoutubeOembedVideoDetails(youtubeVideoId: String) {
        // The watch URL for the id is placed into the oEmbed query as is, with format=json asking
        // for a JSON reply, and the whole address is handed to the service.
        val youtubeVideoUrl = "$YOUTUBE_OEMBED?url=https://youtube.com/watch?v=$youtubeVideoId&format=json"
        coroutineScrop.launch {
            try {
                val response = RemoteInit.youtubeService.getVideoDetails(
                    url = youtubeVideoUrl
                )
                if (response.code() == 200) {
                    _youtubeOembedVideoDetails.postValue(response.body())
                } else {
                    _youtubeOembedVideoDetails.postValue(null)
                }
            } catch (e: Exception) {
                _youtubeOembedVideoDetails.postValue(null)
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests up to 25 related videos with the related key; results go to relatedList, null on
     * every failure, and no status is posted.
     */
    fun getRelatedYoutubeVideo(youtubeVideoId: String) {
        coroutineScrop.launch {
            try {
                val response = RemoteInit.youtubeService.getRelatedVideos(
                    key = YOUTUBE_KEY_RELATE,
                    part = "snippet",
                    videoId = youtubeVideoId,
                    type = "video",
                    maxResults = 25
                )
                if (response.code() == 200) {
                    response.body()?.items?.map {
                        // Related results carry id as a map, like search results; it is replaced
                        // by its videoId, or an empty string when absent, so each item's id
                        // becomes a plain string.
                        it.id = (it.id as Map<String, String>)["videoId"] ?: ""
                    }
                    _relatedList.postValue(response.body())
                } else if (response.code() == 403) {
                    // Quota exhausted: use the alternative key from now on
                    // This reassigns a shared top-level key, so every later related-videos request
                    // in the process uses the alternative key.
                    YOUTUBE_KEY_RELATE = YOUTUBE_KEY_ALTERNATIVE
                    _relatedList.postValue(null)
                } else {
                    _relatedList.postValue(null)
                }

            } catch (e: Throwable) {
                _relatedList.postValue(null)
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the playlist data only; its status LiveData keeps its last value.
     */
    fun resetYoutubeList() {
        _youtubeListData.postValue(null)
    }

    /**
     * Clears both forms of single-video details together.
     */
    fun resetYoutubeVideo() {
        _youtubeVideoDetails.postValue(null)
        _youtubeOembedVideoDetails.postValue(null)
    }

    fun resetRelatedList() {
        _relatedList.postValue(null)
    }

    /**
     * Uses value, not postValue, so it must be called on the main thread, and active observers see
     * the new status before the call returns.
     */
    fun setPasteDialogStatus(status: Int) {
        _openPasteDialogStatus.value = status
    }

    /**
     * Cancelling the parent job stops every coroutine launched by this model, searchJob included.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
