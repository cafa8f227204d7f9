package maher.tag.popuptube.util

/**
 * Reports a tap on a list row by its adapter position.
 */
interface RecyclerViewClickListener {
    fun onItemClickListener(pos: Int)
}
