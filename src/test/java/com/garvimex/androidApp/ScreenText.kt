package com.garvimex.androidApp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import org.jetbrains.compose.resources.AndroidContextProvider
import com.russhwolf.settings.Settings
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import app.navigation.SettingsNavigator
import navigation.SettingsRoute
import ecl.library.LibraryManager
import ecl.library.StoragePaths
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.security.MessageDigest

/**
 * Reads what an activity's Compose content shows, from its semantics tree, and clicks by label.
 * [compose] (an empty compose rule) drives the frames of every composition in the test.
 */
class ScreenText(private val compose: ComposeTestRule) {
    companion object {
        private val started = mutableListOf<ActivityController<AppActivity>>()

        /** Unplugs the logger after the test's screens are gone, so no load they started outlives the test. */
        fun unplug() {
            started.forEach { runCatching { it.pause().stop().destroy() } }
            started.clear()
            app.device2.SessionRegistry.disconnectUsb()
        }
    }

    /**
     * Android creates the manifest's content providers at process start; Robolectric creates them
     * only on first use. The androidx.startup provider gives Settings() its context, the other one
     * gives Compose resources (painterResource) theirs.
     */
    fun startProviders() {
        // FileProvider keeps each authority's roots (an earlier test's data folder) in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "com.garvimex.androidApp.resources.AndroidContextProvider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")
        // Each test's app is at its first cold start (AlertSettings, which the rate prompt reads, keeps an earlier test's count).
        alert2.AlertSettings.settings.putInt("mobile.coldLaunch.count", 0)
        // The one device session outlives the test: an ECL file an earlier test opened is closed, as in a new process.
        app.device2.SessionRegistry.session.preferState.run { enabled.value = false; selected.value = null; items.value = null }
    }

    /**
     * The app's start: the providers, the onboarding flag (done unless [firstRun]; Settings keep the
     * first test's context, so it is always set), the analytics consent answered unless [askConsent] (its dialog
     * window, open over every start, broke a settings test's layout once), then Robolectric launches AppActivity.
     */
    fun start(intent: Intent = Intent(), firstRun: Boolean = false, askConsent: Boolean = false): ActivityController<AppActivity> {
        startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, !firstRun)
        if (askConsent) Settings().remove("analytics.consent.answered") else Settings().putBoolean("analytics.consent.answered", true)
        // An earlier test's screens belong to its own application.
        started.removeAll { it.get().application !== org.robolectric.RuntimeEnvironment.getApplication() }
        return Robolectric.buildActivity(AppActivity::class.java, intent).setup().also { started.add(it) }
    }

    /** One line per shown node: "text" for texts, "[label]" for clickable ones, "[label] (selected)" when selected. */
    fun lines(activity: Activity): List<String> = nodes(activity).mapNotNull { node ->
        val label = label(node) ?: return@mapNotNull null
        val selected = node.config.getOrNull(SemanticsProperties.Selected) == true
        if (SemanticsActions.OnClick in node.config) "[$label]" + if (selected) " (selected)" else "" else label
    }.distinct()

    fun click(activity: Activity, label: String) {
        // An entry scrolled out of its list (the drawer's lower rows on a short screen) is clicked as after scrolling to it.
        val node = (nodes(activity) + nodes(activity, clipped = false)).firstOrNull { SemanticsActions.OnClick in it.config && label(it) == label }
            ?: throw NoSuchElementException("no [$label] in ${lines(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun label(node: SemanticsNode): String? {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        return texts.filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }
    }

    /**
     * Opens a session from the ECL library (five samples a minute apart, T rising from 20, RH 40; with [second], a
     * later one at 30 degrees, 80 %) and waits until the open ends on the chart.
     */
    fun openLibrarySession(activity: Activity, second: Boolean = false) {
        Settings().putString("storage.rootDir", Files.createTempDirectory("eclerk").toFile().absolutePath)
        StoragePaths.cachedLibrary = null
        val meta = """{"serialNumber": 4321, "deviceSubtype": "ECLERK_M_RHT"}""".toByteArray()
        val body = ByteBuffer.allocate(60 + meta.size + 10 * 4).order(ByteOrder.LITTLE_ENDIAN).put("ECLK".toByteArray()).putInt(1).putLong(0)
            .putInt(meta.size).put(meta).putInt(if (second) 2 else 1).putInt(1_700_000_000).putInt(60).putInt(5).putInt(2)
        repeat(5) { body.putShort((2000 + it * 100).toShort()).putShort(4000) }
        if (second) body.putInt(1_700_003_600).putInt(60).putInt(5).putInt(2).also { repeat(5) { body.putShort(3000).putShort(8000) } }
        val bytes = body.putInt(0).array()
        val file = File(activity.cacheDir, "room.eclerk").apply { writeBytes(bytes + MessageDigest.getInstance("SHA-256").digest(bytes)) }
        LibraryManager.importFile(file, file.name)!!
        click(activity, "Menu")
        click(activity, "Файлы ECL")
        click(activity, "Открыть")
        repeat(100) { if (SettingsNavigator.instance.tab.value != SettingsRoute.Chart) { Thread.sleep(50); settle() } }
    }

    /** Lets posted work, frames and short animations run. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
    }

    // Nodes laid out outside the window (a closed drawer) are not shown. The activity's popups (windows of their own) follow.
    private fun nodes(activity: Activity, clipped: Boolean = true): List<SemanticsNode> {
        settle()
        val root = findRoot(activity.window.decorView) ?: error("no Compose content on screen")
        val out = ArrayList<SemanticsNode>()
        for (owner in listOf(root) + popups(activity).mapNotNull(::findRoot)) {
            val screen = owner.semanticsOwner.rootSemanticsNode.boundsInRoot
            fun walk(node: SemanticsNode) {
                val bounds = if (clipped) node.boundsInRoot else Rect(node.positionInRoot, node.size.toSize())
                if (bounds.right > screen.left && bounds.left < screen.right) out += node
                node.children.forEach(::walk)
            }
            walk(owner.semanticsOwner.rootSemanticsNode)
        }
        return out
    }

    /** The windows other than the activity's own that its views opened (Compose popups), from Android's window list. */
    private fun popups(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().filter { it !== activity.window.decorView && it.context === activity && it.isAttachedToWindow }
    }

    private fun findRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
