/*
 * Runs the rate-app action with its two choices inside a Robolectric app and checks the stored
 * dismissal flag and the completion callback. The setup registers the app's content providers and
 * removes the dismissal key, so each test starts with it unset.
 */
package app.ui.config

import alert2.AlertSettings
import app.core2.SettingsItem
import com.russhwolf.settings.Settings
import androidx.startup.InitializationProvider
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The rate-app action as the app's own EclerkApplication sets it up (its RuStore review holder). */
@RunWith(RobolectricTestRunner::class)
class RateAppActionTest {
    @Before
    fun providers() {
        // Both providers are set up by hand before any test code runs, so the settings store and
        // the review holder have an application context to use.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "com.garvimex.androidApp.resources.AndroidContextProvider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")
        Settings().remove("mobile.rate.dismissed")
    }

    @Test
    fun rateRecordsTheDismissalAndCompletesWhenNoReviewFlowIsAvailable() {
        var completed = 0
        // Choice 1 is the rating path; choice 0 in the other test only completes.
        val rate = RateAppAction({ completed++ }, 1)

        rate()
        // The review stand-in has no flow: the failure listener frees the holder and completes.
        assertEquals(1, completed)
        assertTrue(AlertSettings.getCachedBoolean("mobile.rate.dismissed", false))
        // After the failed review request the holder's started flag is back to false, which lets
        // the next call start again.
        assertFalse((SettingsItem.reviewHolder!!.requestStarted as AtomicBoolean).get())

        rate()
        // The second call completes again, even though the dismissal is already stored.
        assertEquals(2, completed)
    }

    @Test
    fun laterOnlyCompletesAndLeavesTheDismissalUnset() {
        var completed = 0
        RateAppAction({ completed++ }, 0)()
        assertEquals(1, completed)
        assertFalse(Settings().getBoolean("mobile.rate.dismissed", false))
    }
}
