/*
 * RecyclerView adapter for suggested VideoItems that marks one row as now playing. The marked
 * index is kept in playingPos and set either together with the list by loadItems or alone by
 * setPlaylingPos. Either call redraws every row, so the old mark is cleared and the new one drawn.
 * Taps report positions to the listener.
 */
package maher.tag.popuptube.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.R
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.databinding.SuggestVideoItemBinding
import maher.tag.popuptube.util.RecyclerViewClickListener

class VideosSuggestedAdapter(private val listener: RecyclerViewClickListener) :
    RecyclerView.Adapter<VideosSuggestedAdapter.Suggest>() {

    private var data = ArrayList<VideoItem>()
    /**
     * Index of the row showing the now-playing badge. -1, or any index outside the list, marks no
     * row.
     */
    private var playingPos = -1

    inner class Suggest(val binding: SuggestVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(videoItem: VideoItem) {
            binding.video = videoItem
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideosSuggestedAdapter.Suggest {
        val binding =
            DataBindingUtil.inflate<SuggestVideoItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.suggest_video_item,
                parent,
                false
            )
        return Suggest(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VideosSuggestedAdapter.Suggest, position: Int) {
        val item = data[position]

        // Both branches set visibility because holders are reused. For example, after
        // setPlaylingPos(2) only row 2 shows the badge, even if its holder last displayed row 0.
        if (position == playingPos) {
            holder.binding.nowPlaying.visibility = View.VISIBLE
        } else {
            holder.binding.nowPlaying.visibility = View.GONE
        }

        holder.bind(item)
        // The captured position is the bind-time index, the same one compared against playingPos
        // above.
        holder.binding.root.setOnClickListener { listener.onItemClickListener(position) }
    }

    fun loadItems(listVideos: ArrayList<VideoItem>, pos: Int) {
        data = listVideos
        playingPos = pos
        notifyDataSetChanged()
    }

    fun setPlaylingPos(pos: Int) {
        playingPos = pos
        notifyDataSetChanged()
    }
}
