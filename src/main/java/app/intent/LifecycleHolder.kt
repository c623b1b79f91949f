package app.intent

import androidx.lifecycle.Lifecycle

/**
 * Хранит [Lifecycle] и список наблюдателей, зарегистрированных для него.
 */
class LifecycleHolder(val lifecycle: Lifecycle) {
    /**
     * Starts empty; typed as Any, so entries are not type-checked here.
     */
    val observers = ArrayList<Any>()
}
