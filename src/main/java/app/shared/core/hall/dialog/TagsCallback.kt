package app.shared.core.hall.dialog

/** The hall's filter dialog confirmed: the chosen values of each filter, by its key. */
interface TagsCallback {
    fun onTagsChanged(result: Map<String, List<String>>)
}
