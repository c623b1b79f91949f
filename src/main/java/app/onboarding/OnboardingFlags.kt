package app.onboarding

/** Raised when the onboarding is restarted (OnboardingResetAction); nothing in the tree lowers or reads it. */
object OnboardingFlags {
    @JvmStatic
    var flag: Boolean = false
}
