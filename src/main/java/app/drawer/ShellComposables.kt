/*
 * Holds shell chrome state in composition locals that screens write and the shell reads.
 * ProvideLocals must wrap the tree so that every reader shares one set of remembered states;
 * otherwise reads fall back to the locals' default states. ScreenHost resets tabs, destination and
 * panel when the screen key changes. RailScaffold writes them only while the enclosing
 * AnimatedSection marks the section visible, and AnimatedSection bumps a shared counter on visible
 * transitions so that RailScaffold rebuilds its write.
 */
package app.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

/**
 * Composition locals and composables that let screens configure the shell.
 */
internal object ShellComposables {

    val localTabs: ProvidableCompositionLocal<MutableState<Any?>> =
        staticCompositionLocalOf { mutableStateOf<Any?>(null) }

    val localDestination: ProvidableCompositionLocal<MutableState<Boolean>> =
        staticCompositionLocalOf { mutableStateOf(false) }

    val localPanel: ProvidableCompositionLocal<MutableState<Boolean>> =
        staticCompositionLocalOf { mutableStateOf(false) }

    val localOnline: ProvidableCompositionLocal<Boolean> =
        staticCompositionLocalOf { false }

    val localCache: ProvidableCompositionLocal<MutableIntState> =
        staticCompositionLocalOf { mutableIntStateOf(0) }

    @Composable
    fun AnimatedSection(isVisible: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
        val counter = localCache.current
        // RailScaffold calls inside content read isVisible through localOnline.
        CompositionLocalProvider(localOnline provides isVisible) {
            // Counts how often the section became visible.
            LaunchedEffect(isVisible, AppLifecycleTask(0, counter, isVisible))
            content()
        }
    }

    @Composable
    fun ScreenHost(screenKey: Any, content: @Composable () -> Unit) {
        val tabs = localTabs.current
        val destination = localDestination.current
        val panel = localPanel.current
        // Remembered per host, so lastKey starts as null and the first composition always resets
        // the shell values.
        val lastKey = remember { mutableStateOf<Any?>(null) }
        // A new screen starts with the shell's defaults.
        SideEffect {
            // The comparison uses equals, so a key equal to the previous one keeps whatever the
            // current screen has configured.
            if (lastKey.value != screenKey) {
                lastKey.value = screenKey
                tabs.value = null
                destination.value = false
                panel.value = false
            }
        }
        content()
    }

    @JvmStatic
    @Composable
    fun ProvideLocals(content: @Composable () -> Unit) {
        // Remembered so the states survive recomposition; each provided state is the single object
        // that every screen reads and writes.
        val tabs = remember { mutableStateOf<Any?>(null) }
        val destination = remember { mutableStateOf(false) }
        val panel = remember { mutableStateOf(false) }
        val cache = remember { mutableIntStateOf(0) }
        CompositionLocalProvider(
            localTabs provides tabs,
            localDestination provides destination,
            localPanel provides panel,
            localCache provides cache,
            content = content,
        )
    }

    @Composable
    fun RailScaffold(
        railExpanded: Boolean = false,
        panelExpanded: Boolean = false,
        content: @Composable () -> Unit,
    ) {
        val tabs = localTabs.current
        val destination = localDestination.current
        val panel = localPanel.current
        val online = localOnline.current
        // Reading intValue subscribes this composable to the counter, and the value is a key
        // below, so each increment recreates applyChrome.
        val generation = localCache.current.intValue
        // The State object stays the same across recompositions, so a new content lambda alone
        // does not rebuild applyChrome, yet the write still uses the latest one.
        val currentContent = rememberUpdatedState(content)
        val applyChrome = remember(railExpanded, online, generation, tabs, currentContent, destination, panel, panelExpanded) {
            {
                // A section that is not visible leaves the shell values untouched, so it cannot
                // overwrite what the visible section set.
                if (online) {
                    tabs.value = currentContent.value
                    destination.value = railExpanded
                    panel.value = panelExpanded
                }
            }
        }
        // SideEffect runs after every successful composition of this scaffold, so the values are
        // written each time, not only when the keys change.
        SideEffect(applyChrome)
    }

    /**
     * A settings page's back step (SettingsScreens' drawerContent and routeScaffold): while [isSelected], the
     * system Back runs [onClick].
     */
    @Composable
    fun panel(isSelected: Boolean = true, onClick: () -> Unit) {
        // BackHandler's first argument is its enabled flag, so with isSelected false Back goes to
        // other handlers.
        androidx.activity.compose.BackHandler(isSelected, onClick)
    }
}
