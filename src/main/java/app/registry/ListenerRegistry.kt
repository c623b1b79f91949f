package app.registry

/** Listeners keyed by their owner; each is handed the new value when the registry notifies. */
class ListenerRegistry {
    val listeners: MutableMap<Any, Listener> = LinkedHashMap()

    fun interface Listener {
        fun update(value: Int)
    }
}
