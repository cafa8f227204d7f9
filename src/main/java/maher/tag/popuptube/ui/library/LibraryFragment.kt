/*
 * Lists the locally stored history videos, plays a tapped one in MediaPlayerService, deletes one
 * or all of them, and shows a banner ad. onCreateView builds the binding, gets the DAO, builds
 * LibraryViewModel through its factory and then observes the videos. Each emission is copied into
 * data, which the adapter and both click callbacks share, so positions index the same list.
 * Deletes go through the view model, and the new list comes back through the observer.
 */
package maher.tag.popuptube.ui.library

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import maher.tag.popuptube.adapter.HistoryVideosAdapter
import maher.tag.popuptube.data.local.database.MyRoomDatabase
import maher.tag.popuptube.data.local.database.VideoEntity
import maher.tag.popuptube.databinding.FragmentHistoryBinding
import maher.tag.popuptube.service.MediaPlayerService

class LibraryFragment : Fragment(), HistoryVideosAdapter.HistoryRecyclerClickListener {

    private lateinit var binding: FragmentHistoryBinding
    private lateinit var viewModel: LibraryViewModel
    /**
     * Holds the latest list emitted by the view model, and the positions in the adapter callbacks
     * index into it.
     */
    private var data = arrayListOf<VideoEntity>()
    private lateinit var adapter: HistoryVideosAdapter
    private val adBannerUnitId = "Banner_Android"
    private lateinit var bottomBanner: BannerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentHistoryBinding.inflate(inflater)

        val application = requireNotNull(this.activity).application
        val mVideoDao = MyRoomDatabase.getInstance(application).videoDao()

        val viewModelFactory = LibraryViewModelFactory(mVideoDao)

        viewModel = ViewModelProvider(this, viewModelFactory)[LibraryViewModel::class.java]

        // This must run after binding is inflated, because the banner is added to
        // binding.bottomBannerView.
        loadBannerAd()
        adapter = HistoryVideosAdapter(this)
        binding.recycler.adapter = adapter
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.recentYoutubeVideos.observe(viewLifecycleOwner) {
            if (it != null) {
                // A new list is built each time, so the list given to loadItems earlier is left
                // unchanged.
                data = arrayListOf()
                data.addAll(it)
                adapter.loadItems(data)
                // The button shows only with three or more videos, so 3 shows it and 2 hides it.
                // INVISIBLE keeps its layout space.
                binding.deleteAll.visibility = if (data.size > 2) View.VISIBLE else View.INVISIBLE
            }
        }
        binding.deleteAll.setOnClickListener {
            viewModel.deleteAll()
        }
        return binding.root
    }

    private fun loadBannerAd() {
        // Create a new ad view.
        bottomBanner = BannerView(
            requireActivity(), adBannerUnitId, UnityBannerSize(320, 50)
        )
        bottomBanner.load()
        // Add the ad view to your view hierarchy.
        binding.bottomBannerView.addView(bottomBanner)

    }

    override fun onItemClicked(pos: Int) {
        // The position must fall within data, or the index throws.
        val currentVideo = data[pos]
        // Start service.
        val mediaPlayerIntent = Intent(activity, MediaPlayerService::class.java).apply {
            putExtra("video_id", currentVideo.videoId)
            putExtra("video_title", currentVideo.videoTitle)
            putExtra("video_desc", currentVideo.videoDesc)
            putExtra("video_thumb", currentVideo.videoThumb)
            putExtra("without_data", false)
            action = MediaPlayerService.ACTION_MEDIA_PLAY
        }
        // From API 26, startForegroundService is used, and the service must then call
        // startForeground soon after. If the fragment is detached, activity is null and nothing
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.startForegroundService(mediaPlayerIntent)
        } else {
            activity?.startService(mediaPlayerIntent)
        }
    }

    override fun onItemDeleted(pos: Int) {

        val currentVideo = data[pos]
        // The delete runs asynchronously, and the list refreshes when the observer gets the new
        // data.
        viewModel.deleteVideo(currentVideo)
    }
}
