package lists

/** An item that sorts by its [key] (null first): what app.ui3.ScrollComparator orders. Written from that caller. */
class SortableItem(@JvmField val key: Comparable<*>?)
