/*
 * Runs a search screen: typing fetches suggestions over the network, and submitting or picking a
 * suggestion asks the activity-scoped MainViewModel to search YouTube. LiveData observers then
 * switch the progress, retry, paste and error views and fill VideosAdapter. Tapping a result
 * either requests playlist items or starts MediaPlayerService with a play action and requests
 * video details, which come back through videoItemDetails into the adapter. The submit and
 * suggestion paths both write selectedQuery, and the retry button reuses it.
 */
package maher.tag.popuptube.ui.search

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import maher.tag.popuptube.R
import maher.tag.popuptube.adapter.SuggestItemAdapter
import maher.tag.popuptube.adapter.VideosAdapter
import maher.tag.popuptube.data.remote.ApiRequestStatus
import maher.tag.popuptube.data.remote.REGION
import maher.tag.popuptube.data.remote.RemoteInit
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.databinding.FragmentSearchBinding
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.main.MainViewModel
import maher.tag.popuptube.util.AppUtilites
import maher.tag.popuptube.util.RecyclerViewClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchFragment : Fragment()
        , SuggestItemAdapter.OnSuggestClickListener
        , RecyclerViewClickListener
{
    private lateinit var binding : FragmentSearchBinding
    private lateinit var viewModel : MainViewModel
    private lateinit var suggestAdapter: SuggestItemAdapter
    // Results currently in the recycler. onItemClickListener maps a tapped position back to an
    // item here, so it is replaced whenever a non-empty result arrives.
    private var videos: ArrayList<VideoItem> = java.util.ArrayList()
    // Last suggestion list handed to suggestAdapter. onSuggestItemClicked indexes into it, so it
    // must match what the adapter shows.
    private var suggests: ArrayList<String> = java.util.ArrayList()
    // Last query sent to the view model; retry runs it again. It starts empty until a submit or a
    // suggestion click.
    private var selectedQuery = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater)
        // The activity is the owner, so this fragment shares one MainViewModel instance with
        // anything else scoped to the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        suggestAdapter = SuggestItemAdapter(this)
        binding.suggest.adapter = suggestAdapter
        val adapter = VideosAdapter(this)
        binding.recycler.adapter = adapter

        // Every status first hides progress, retry, paste and errorView, then shows only what that
        // state needs. Going from ERROR to LOADING, for example, clears the retry button and error
        // view and shows only the progress bar.
        viewModel.apiRequestStatusSearch.observe(viewLifecycleOwner, { status ->
            status?.let {
                binding.apply {
                    progress.visibility = View.GONE
                    retry.visibility = View.GONE
                    paste.visibility = View.GONE
                    errorView.visibility = View.GONE
                    when (status) {
                        ApiRequestStatus.LOADING -> {
                            progress.visibility = View.VISIBLE
                            recycler.visibility = View.GONE
                        }
                        ApiRequestStatus.DONE -> {
                            recycler.visibility = View.VISIBLE
                        }
                        ApiRequestStatus.ERROR, ApiRequestStatus.CONNECTION_ERROR -> {
                            recycler.visibility = View.GONE
                            retry.visibility = View.VISIBLE
                            errorView.visibility = View.VISIBLE
                            errorImage.setImageResource(R.drawable.ic_streaming)
                            errorText.setText(R.string.connection_error)
                        }
                        // A daily-limit error shows the paste button instead of retry. Paste sets
                        // the view model's paste dialog status to 1.
                        ApiRequestStatus.DAILY_LIMIT_EXCEEDED -> {
                            recycler.visibility = View.GONE
                            errorView.visibility = View.VISIBLE
                            paste.visibility = View.VISIBLE
                            errorImage.setImageResource(R.drawable.ic_streaming)
                            errorText.setText(R.string.error_limit_exceeded)
                        }
                    }
                }
            }
        })

        // An empty result shows the not-found error and hides the recycler. Otherwise the items
        // are copied into videos before they reach the adapter.
        viewModel.searchList.observe(viewLifecycleOwner, { searchList ->
            searchList?.let {
                if (searchList.items.isEmpty()) {
                    binding.apply {
                        errorView.visibility = View.VISIBLE
                        errorImage.setImageResource(R.drawable.ic_popular)
                        errorText.setText(R.string.trend_not_found)
                        recycler.visibility = View.GONE
                    }
                } else {
                    videos = java.util.ArrayList(searchList.items)
                    // Each item records its own index, so the third result gets position 2.
                    for (i in videos.withIndex()) i.value.position = i.index
                    adapter.loadItems(videos)
                }
            }
        })

        // Details requested by a result tap are passed to the adapter once they load.
        viewModel.videoItemDetails.observe(viewLifecycleOwner, { details ->
            details?.let { adapter.setVideoDetails(it) }
        })

        binding.search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query becomes an empty string, and that string is still searched.
                selectedQuery = query ?: ""
                binding.apply {
                    suggest.visibility = View.GONE
                    // Clearing with submit=false fires onQueryTextChange with empty text, which
                    // returns early, so no suggestion request follows a submit.
                    search.setQuery("", false)
                    search.queryHint = selectedQuery
                }
                viewModel.searchYoutubeVideos(selectedQuery)
                AppUtilites.hideKeyBoard(activity!!, binding.root)

                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Empty or null text fetches nothing and leaves the current suggestion list as it
                // is.
                if (newText === null || newText.isEmpty()) return true
                getSuggestSearch(newText)
                return true
            }
        })

        binding.paste.setOnClickListener { viewModel.setPasteDialogStatus(1) }
        binding.retry.setOnClickListener { viewModel.searchYoutubeVideos(selectedQuery) }

        return binding.root
    }

    // Shows the suggestion list over the results, then enqueues an asynchronous request whose
    // callback fills the list.
    private fun getSuggestSearch(query: String?) {
        binding.apply {
            suggest.visibility = View.VISIBLE
            recycler.visibility = View.GONE
        }
        RemoteInit.suggestionsService.getSuggestSearh("firefox", REGION, "yt", query)
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Index 1 of the body holds the suggestion strings.
                    val items = response.body() as List<*>?
                    if (items != null && items.size > 1) {
                        // The list is copied into suggests before submitList, so later clicks
                        // index the same list. A body with fewer than two elements leaves the
                        // previous suggestions in place.
                        suggests = ArrayList(items[1] as List<String>)
                        suggestAdapter.submitList(suggests)
                    }
                }

                override fun onFailure(call: Call<Any>, th: Throwable) {
                }
            })
    }

    // A position beyond suggests throws IndexOutOfBoundsException, which is printed and otherwise
    // ignored.
    override fun onSuggestItemClicked(pos: Int) {
        try {
            selectedQuery = suggests[pos]
            binding.apply {
                suggest.visibility = View.GONE
                search.setQuery("", false)
                search.queryHint = selectedQuery
            }
            viewModel.searchYoutubeVideos(selectedQuery)
            AppUtilites.hideKeyBoard(requireActivity(), binding.root)
        } catch (ex: IndexOutOfBoundsException) { ex.printStackTrace() }
    }

    // Routes by item.kind. A search result whose id map has kind youtube#playlist loads that
    // playlist. Any other search result, and any item that is neither a search result nor a
    // playlist, starts playback of its video id. A playlist item loads the playlist under its id.
    override fun onItemClickListener(pos: Int) {
        val item = videos[pos]
        var videoId = ""
        val itemKind = item.kind ?: ""
        if (itemKind == "youtube#searchResult") {
            // search results carry their id as a map of kind and video or playlist id
            val map = item.id as Map<String, String>

            val kind = map["kind"] ?: ""
            if (kind == "youtube#playlist") {
                map["playlistId"]?.let { videoId = it }
                // If the map has no playlistId, videoId stays empty and that empty id is passed
                // on.
                viewModel.getPlaylistItems(videoId)
            } else {
                map["videoId"]?.let { videoId = it }
                val playIntent = Intent(activity, MediaPlayerService::class.java)
                playIntent.putExtra("video_id", videoId)
                playIntent.putExtra("without_data", true)
                playIntent.action = MediaPlayerService.ACTION_MEDIA_PLAY
                // From API 26 (O) on, a service started from here goes through
                // startForegroundService. Older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    activity?.startForegroundService(playIntent)
                else activity?.startService(playIntent)

                // The details request runs after playback starts, and its result reaches the
                // adapter through the videoItemDetails observer.
                viewModel.getYoutubeVideoDetails(videoId)
            }
        } else if (itemKind == "youtube#playlist") {
            // The id is turned into a string through a template.
            viewModel.getPlaylistItems("${item.id}")
        }else {
            // Here the id itself is the video id, turned into a string.
            videoId = item.id.toString()
            val playIntent = Intent(activity, MediaPlayerService::class.java)
            playIntent.putExtra("video_id", videoId)
            playIntent.putExtra("without_data", true)
            playIntent.action = MediaPlayerService.ACTION_MEDIA_PLAY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity?.startForegroundService(playIntent)
            else activity?.startService(playIntent)

            viewModel.getYoutubeVideoDetails(videoId)
        }
    }
}
