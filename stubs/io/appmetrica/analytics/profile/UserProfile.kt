// Stand-in for AppMetrica's user profile classes (not served by the build's registry).
package io.appmetrica.analytics.profile

class UserProfileUpdate internal constructor(val key: String, val value: String?)

class UserProfile private constructor(val attributes: Map<String, String?>) {
    class Builder internal constructor() {
        private val attributes = LinkedHashMap<String, String?>()

        fun apply(update: UserProfileUpdate): Builder = apply { attributes[update.key] = update.value }

        fun build(): UserProfile = UserProfile(attributes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

object Attribute {
    @JvmStatic
    fun customString(key: String): StringAttribute = StringAttribute(key)
}

class StringAttribute internal constructor(private val key: String) {
    fun withValue(value: String): UserProfileUpdate = UserProfileUpdate(key, value)

    fun withValueReset(): UserProfileUpdate = UserProfileUpdate(key, null)
}
