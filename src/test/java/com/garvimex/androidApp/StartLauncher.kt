package com.garvimex.androidApp

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.feedback.FeedbackHelper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): Robolectric boots the application the manifest names (EclerkApplication),
 * launches AppActivity, lets the splash end and the first frame compose, and prints what the
 * screen shows. Not part of the default test run; run it with
 * `mvn -B -o test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val screen = ScreenText(compose)
        screen.startProviders()
        // Looked up by name: the launcher compiles while AppActivity is still out of the build.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName("com.garvimex.androidApp.AppActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        val shown = screen.lines(activity)
        println("=== ${activity.application.javaClass.simpleName} / ${activity.javaClass.simpleName}" +
            " (splash ${if (FeedbackHelper.enabled) "still shown" else "ended"})")
        shown.forEach { println(it) }
        println("===")
    }
}
