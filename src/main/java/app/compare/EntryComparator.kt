package app.compare

/**
 * Orders (label, value) pairs of a file list by label: kind 1 ignores case (template and export
 * file lists), any other kind compares the labels as they are.
 */
class EntryComparator(private val kind: Int) : Comparator<Pair<String, *>> {
    override fun compare(a: Pair<String, *>, b: Pair<String, *>): Int =
        if (kind == 1) a.first.compareTo(b.first, ignoreCase = true) else a.first.compareTo(b.first)
}
