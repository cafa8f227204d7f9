/*
 * RecyclerView adapter for VideoItem results that switches each row between a video look and a
 * playlist look based on the item's kind. Video rows show the duration, and playlist rows show the
 * item count. loadItems replaces the whole list. setVideoDetails then swaps in a single updated
 * item at the index stored in the item itself and redraws only that row. Row taps go to the
 * listener as positions.
 */
package maher.tag.popuptube.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.R
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.databinding.PlayerVideoItemBinding
import maher.tag.popuptube.util.RecyclerViewClickListener

class VideosAdapter(private val listener: RecyclerViewClickListener) :
    RecyclerView.Adapter<VideosAdapter.Video>() {

    private var data = ArrayList<VideoItem>()

    inner class Video(val binding: PlayerVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(videoItem: VideoItem) {
            binding.video = videoItem
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideosAdapter.Video {
        val binding =
            DataBindingUtil.inflate<PlayerVideoItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.player_video_item,
                parent,
                false
            )
        return Video(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VideosAdapter.Video, position: Int) {
        val item = data[position]
        // Holders are recycled, so both branches set both visibilities. Otherwise a playlist row's
        // layout could carry over into a video row.
        if (item.kind == "youtube#playlist") {
            holder.binding.duration.visibility = View.GONE
            holder.binding.playlistsView.visibility = View.VISIBLE
            holder.binding.playlistCount.text =
                item.contentDetails?.itemCount?.toString() ?: ""
        } else {
            holder.binding.duration.visibility = View.VISIBLE
            holder.binding.playlistsView.visibility = View.GONE
        }
        holder.bind(item)
        holder.binding.root.setOnClickListener { listener.onItemClickListener(position) }
    }

    fun loadItems(listVideos: ArrayList<VideoItem>) {
        data = listVideos
        notifyDataSetChanged()
    }

    fun setVideoDetails(item: VideoItem) {
        try {
            // A null position falls back to index 0, so such an item overwrites the first row. An
            // index outside the list throws IndexOutOfBoundsException, which is caught and
            // printed, leaving data unchanged. For example, with 5 items, position 5 is ignored.
            val pos = item.position ?: 0
            data[pos] = item
            notifyItemChanged(pos)

        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
