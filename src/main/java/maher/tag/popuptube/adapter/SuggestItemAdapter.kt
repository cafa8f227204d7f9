/*
 * ListAdapter that shows search suggestion strings, one TextView per row, and reports the tapped
 * row's position to a listener. Lists arrive through ListAdapter's submitList. The companion
 * object compares old and new lists to decide which rows to insert, remove or rebind.
 */
package maher.tag.popuptube.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import maher.tag.popuptube.R

class SuggestItemAdapter(private val listener: OnSuggestClickListener) :
    ListAdapter<String, SuggestItemAdapter.Suggestion>(
        SuggestDiffUtil
    ) {

    /**
     * Contents compare by string value, but item identity compares by reference. Two equal strings
     * from different list instances therefore count as different items.
     */
    companion object SuggestDiffUtil : DiffUtil.ItemCallback<String>() {
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem === newItem

    }

    inner class Suggestion(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val searchText: TextView = view.findViewById(R.id.search_text)

        override fun onClick(v: View?) {
            // adapterPosition is read at click time, so it reflects the row's current place. It
            // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            listener.onSuggestItemClicked(adapterPosition)
        }

        init {
            // Registered once per holder at creation rather than on every bind.
            view.setOnClickListener(this)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestItemAdapter.Suggestion {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        return Suggestion(view)
    }


    override fun onBindViewHolder(holder: SuggestItemAdapter.Suggestion, position: Int) {
        holder.searchText.text = getItem(position)
    }

    interface OnSuggestClickListener {
        fun onSuggestItemClicked(pos : Int)
    }
}
