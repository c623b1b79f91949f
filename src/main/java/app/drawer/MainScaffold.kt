package app.drawer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import app.coachmark2.withTooltip
import app.ui.frame.LocalTopBarActions
import app.navigation.railTabs
import app.screens.drawerTabTitle
import app.screens.mainTabTitle
import app.theme.DrawerColors
import app.wizard.WizardStep
import com.russhwolf.settings.Settings
import navigation.MainTab
import navigation.SettingsRoute

/** The root screen's scaffold, which ScreenContent draws the screens in. */
object MainScaffold {
    /**
     * The shell around [content]: the drawer with the More destinations, the top bar (the destination's or the
     * tab's title, the drawer button), the bottom tabs on a compact window and the rail on a wider one.
     * [drawerOpen] is the drawer's open flag as the first commit's handlers keep it: [openDrawer] (the menu
     * button, StateUpdateAction 7) and [closeDrawer] (StateUpdateAction 13) set it, a destination choice
     * ([onDestination], SettingsActionHandler 2) clears it; [onTab] is SettingsActionHandler 1. [enabled] lets
     * the drawer open by a swipe; [busy] shows a progress bar below the top bar. [title] and [onBack] are null
     * in ScreenContent's call. [onSettings] is handed on by ScreenContent (TaskDispatcher2 25) and gives the
     * back step of the settings page shown (null on the hub list and outside the settings): the system Back and
     * a back arrow take it, and the top bar shows the page's title (the LocalTopBarActions slot, as on a tab).
     * Called from ScreenContent's lowered code with its composer.
     */
    @JvmStatic
    fun MainScreen(
        route: SettingsRoute,
        destination: MainTab?,
        drawerOpen: Boolean,
        onTab: (Any?) -> Any?,
        openDrawer: () -> Any?,
        closeDrawer: () -> Any?,
        onDestination: (Any?) -> Any?,
        onSettings: () -> Any?,
        enabled: Boolean,
        busy: Boolean,
        snackbarHost: SnackbarHostState,
        title: (@Composable () -> Unit)?,
        onBack: (() -> Unit)?,
        content: @Composable () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val shell: @Composable () -> Unit = {
            // The settings page's back step takes the system Back and the top bar's arrow.
            @Suppress("UNCHECKED_CAST") val pageBack = onSettings() as (() -> Unit)?
            androidx.activity.compose.BackHandler(pageBack != null) { pageBack?.invoke() }
            val slot = LocalTopBarActions.current.value
            Shell(route, destination, drawerOpen, onTab, openDrawer, closeDrawer, onDestination, enabled, busy, snackbarHost,
                slot?.takeIf { pageBack != null || destination == null }, pageBack, content)
        }
        @Suppress("UNCHECKED_CAST") (shell as (Composer, Int) -> Unit)(composer, changed)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Shell(
        route: SettingsRoute,
        destination: MainTab?,
        drawerOpen: Boolean,
        onTab: (Any?) -> Any?,
        openDrawer: () -> Any?,
        closeDrawer: () -> Any?,
        onDestination: (Any?) -> Any?,
        enabled: Boolean,
        busy: Boolean,
        snackbarHost: SnackbarHostState,
        title: (@Composable () -> Unit)?,
        onBack: (() -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val moreOpen = remember { mutableStateOf(false) }
        val compact = LocalConfiguration.current.screenWidthDp < 600
        // A swipe or a tap on the scrim moves the drawer: the flag follows; a changed flag moves the drawer.
        LaunchedEffect(drawerState.targetValue) {
            val open = drawerState.targetValue == DrawerValue.Open
            if (open && !drawerOpen) openDrawer() else if (!open && drawerOpen) closeDrawer()
        }
        LaunchedEffect(drawerOpen) { if (drawerOpen) drawerState.open() else drawerState.close() }
        ModalNavigationDrawer(
            drawerState = drawerState,
            gesturesEnabled = enabled || drawerOpen,
            drawerContent = {
                ModalDrawerSheet {
                    drawerLayout(route, destination, false, compact, { closeDrawer() }, { tab -> onTab(tab) }, { dest -> onDestination(dest) })
                }
            },
        ) {
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarHost) },
                topBar = {
                    // Below the bar, the logger's load progress (the first commit's drawer loadingIndicator).
                    Column {
                        TopAppBar(
                            title = { title?.invoke() ?: Text(destination?.let { drawerTabTitle(it) } ?: mainTabTitle(route), Modifier.withTooltip(WizardStep.TopBar)) },
                            navigationIcon = {
                                if (onBack != null) {
                                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                                } else {
                                    IconButton(onClick = { openDrawer() }, Modifier.withTooltip(WizardStep.DrawerMenu)) {
                                        Icon(Icons.Filled.Menu, contentDescription = "Menu")
                                    }
                                }
                            },
                        )
                        loadingIndicator()
                        if (busy) LinearProgressIndicator(Modifier.fillMaxWidth())
                    }
                },
                bottomBar = {
                    if (compact) NavigationBar {
                        for (tab in railTabs(false, Settings().getBoolean("online_demo_active", false))) {
                            NavigationBarItem(
                                selected = destination == null && route == tab,
                                onClick = { onTab(tab) },
                                icon = { Icon(tab.icon, contentDescription = null) },
                                label = { Text(mainTabTitle(tab)) },
                                modifier = WizardStep.entries.firstOrNull { it.name == "BottomTab" + tab.name }?.let { Modifier.withTooltip(it) } ?: Modifier,
                            )
                        }
                    }
                },
            ) { padding ->
                // A wider window (not compact) has the first commit's rail in place of the tab bar: the tabs,
                // then More with the drawer destinations (NavigationRailContent).
                Row(Modifier.padding(padding)) {
                    if (!compact) NavigationRail {
                        NavigationRailContent(false, destination, route, railColors(), { tab -> onTab(tab) }, moreOpen, ArrayList(MainTab.entries), { dest -> onDestination(dest) })(this)
                    }
                    Box(Modifier.fillMaxSize()) { content() }
                }
            }
        }
        // Back closes an open drawer (set after the screens' own Back steps, so it goes first).
        androidx.activity.compose.BackHandler(drawerOpen) { closeDrawer() }
    }

    /** The rail's item colours: material3's rail roles of the current scheme. */
    @Composable
    private fun railColors(): DrawerColors = MaterialTheme.colorScheme.let { DrawerColors(it.onSecondaryContainer, it.secondaryContainer, it.onSurfaceVariant) }
}
