package listeners

/** The position chosen in a sort dialog. */
interface SortSelectedListener {
    fun onSelected(position: Int)
}
