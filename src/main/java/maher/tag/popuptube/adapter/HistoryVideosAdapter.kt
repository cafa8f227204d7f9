/*
 * RecyclerView adapter that shows stored VideoEntity rows through data binding and reports row
 * taps and delete-button taps to a listener by position. loadItems replaces the whole list and
 * redraws every row, so no per-item diffing takes place.
 */
package maher.tag.popuptube.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.R
import maher.tag.popuptube.data.local.database.VideoEntity
import maher.tag.popuptube.databinding.HistoryVideoItemBinding

class HistoryVideosAdapter(private val listener: HistoryRecyclerClickListener) :
    RecyclerView.Adapter<HistoryVideosAdapter.Video>() {

    /**
     * loadItems assigns the caller's list reference here, so later changes the caller makes to
     * that list are seen on the next bind.
     */
    private var data = ArrayList<VideoEntity>()

    inner class Video(val binding: HistoryVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(videoItem: VideoEntity) {
            binding.video = videoItem
            // Pushes the bound values into the views immediately, so the row is correct before it
            // is drawn rather than on a later frame.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryVideosAdapter.Video {
        val binding =
            DataBindingUtil.inflate<HistoryVideoItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.history_video_item,
                parent,
                false
            )
        return Video(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: HistoryVideosAdapter.Video, position: Int) {
        val item = data[position]
        holder.bind(item)
        // Both click handlers capture the position from this bind. The listener receives an index
        // into data as it stood then.
        holder.binding.root.setOnClickListener { listener.onItemClicked(position) }
        holder.binding.delete.setOnClickListener { listener.onItemDeleted(position) }
    }

    interface HistoryRecyclerClickListener {
        fun onItemClicked(pos: Int)
        fun onItemDeleted(pos: Int)
    }

    fun loadItems(listVideos: ArrayList<VideoEntity>) {
        data = listVideos
        notifyDataSetChanged()
    }
}
