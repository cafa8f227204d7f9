/*
 * Shows trending videos from a MainViewModel that is shared at activity scope, and observes two
 * LiveData streams from it. The request status controls the progress, retry, paste and error
 * views. The trend list either fills the adapter or shows an empty-result message. The fragment
 * keeps its own copy of the latest items in videos, because item clicks arrive only as positions.
 * Each click is resolved against that list before MediaPlayerService starts with the whole list
 * and the tapped index.
 */
package maher.tag.popuptube.ui.trend

import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import maher.tag.popuptube.R
import maher.tag.popuptube.adapter.VideosAdapter
import maher.tag.popuptube.data.remote.ApiRequestStatus
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.databinding.FragmentTrendBinding
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.main.MainViewModel
import maher.tag.popuptube.util.RecyclerViewClickListener
import androidx.lifecycle.ViewModelProvider

class TrendFragment : Fragment(), RecyclerViewClickListener {

    private lateinit var binding: FragmentTrendBinding
    private lateinit var viewModel: MainViewModel
    /**
     * Category index passed to getTrendVideos when retrying; it starts at 0.
     */
    private var selectedPos: Int = 0
    /**
     * Holds the last non-empty list handed to the adapter. Click positions index into it, so it
     * must stay in the same order as the adapter.
     */
    private var videos: ArrayList<VideoItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrendBinding.inflate(inflater)
        // Scoped to the activity, so the instance is shared with anything else that requests it
        // from the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        binding.category.apply {
            // The category strip scrolls horizontally. Fixed size tells RecyclerView that item
            // changes do not resize the list itself.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
        }

        val adapter = VideosAdapter(this)
        binding.recycler.adapter = adapter

        viewModel.apiRequestStatusTrend.observe(viewLifecycleOwner, { status ->
            if (status != null) {
                // Every overlay is hidden first, so each branch only turns on its own views. For
                // example, DAILY_LIMIT_EXCEEDED shows paste but never retry.
                binding.progress.visibility = View.GONE
                binding.retry.visibility = View.GONE
                binding.paste.visibility = View.GONE
                binding.errorView.visibility = View.GONE
                when (status) {
                    ApiRequestStatus.LOADING -> {
                        binding.progress.visibility = View.VISIBLE
                        binding.recycler.visibility = View.GONE
                    }
                    // Both error kinds share one view with a retry button.
                    ApiRequestStatus.ERROR, ApiRequestStatus.CONNECTION_ERROR -> {
                        binding.recycler.visibility = View.GONE
                        binding.retry.visibility = View.VISIBLE
                        binding.errorView.visibility = View.VISIBLE
                        binding.errorImage.setImageResource(R.drawable.ic_streaming)
                        binding.errorText.setText(R.string.connection_error)
                    }
                    ApiRequestStatus.DAILY_LIMIT_EXCEEDED -> {
                        binding.recycler.visibility = View.GONE
                        binding.errorView.visibility = View.VISIBLE
                        binding.paste.visibility = View.VISIBLE
                        binding.errorImage.setImageResource(R.drawable.ic_streaming)
                        binding.errorText.setText(R.string.error_limit_exceeded)
                    }
                    ApiRequestStatus.DONE -> {
                        binding.recycler.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.trendList.observe(viewLifecycleOwner, {
            if (it != null) {
                // An empty result shows the not-found message and hides the list. videos and the
                // adapter keep their previous items.
                if (it.items.isEmpty()) {
                    binding.errorView.visibility = View.VISIBLE
                    binding.errorImage.setImageResource(R.drawable.ic_popular)
                    binding.errorText.setText(R.string.trend_not_found)
                    binding.recycler.visibility = View.GONE
                } else {
                    // The same copy is given to the adapter and kept for click lookups, so
                    // positions match.
                    videos = ArrayList(it.items)
                    adapter.loadItems(videos)
                }
            }
        })

        binding.retry.setOnClickListener {
            viewModel.getTrendVideos(selectedPos)
        }

        binding.paste.setOnClickListener {
            // The status code 1 is sent to the view model, which owns showing the paste dialog.
            viewModel.setPasteDialogStatus(1)
        }

        return binding.root
    }

    override fun onItemClickListener(pos: Int) {
        // pos must be within videos; it relies on the adapter showing exactly this list.
        val item = videos[pos]
        val serviceIntent = Intent(activity, MediaPlayerService::class.java)
        serviceIntent.putExtra("video_id", item.id.toString())
        serviceIntent.putExtra("video_title", item.snippet?.title)
        serviceIntent.putExtra("video_desc", item.snippet?.channelTitle)
        serviceIntent.putExtra("video_thumb", item.snippet?.thumbnails?.medium?.url)
        serviceIntent.putExtra("without_data", false)
        // The whole list and the tapped index are sent along with the single item's details.
        serviceIntent.putParcelableArrayListExtra("list", videos)
        serviceIntent.putExtra("playing_pos", pos)
        serviceIntent.action = MediaPlayerService.ACTION_MEDIA_PLAY
        // From Android O on, a service started this way must be launched with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.startForegroundService(serviceIntent)
        } else {
            activity?.startService(serviceIntent)
        }
    }
}
