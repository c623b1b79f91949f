package app.groups

import androidx.compose.runtime.Composer

/** The `else` branch of a composable `when` over an enum's ordinal that no constant reaches. */
object GroupErrors {
    /**
     * Opens and closes the branch's own replace group under [key], as every other branch does, and
     * returns the exception the caller throws. [unused] is passed as false by every caller.
     */
    @JvmStatic
    fun unmatchedBranch(key: Int, composer: Composer, @Suppress("UNUSED_PARAMETER") unused: Boolean): Throwable {
        composer.startReplaceGroup(key)
        composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }
}
