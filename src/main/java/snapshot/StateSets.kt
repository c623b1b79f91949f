package snapshot

/** A snapshot collection read as an effect key (ChartScreenKt): its members now, as a list. */
object StateSets {
    class Readable(val members: List<Any?>)

    @JvmStatic
    fun readable(collection: Collection<*>): Readable = Readable(collection.toList())
}
