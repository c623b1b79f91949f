/*
 * Builds the app's navigation drawer, its top bar, a loading banner and the host that switches
 * between the main tab screens. The drawerLayout function lists visible main tabs and most drawer
 * tabs as drawerItem rows. A click reports the choice through a callback and then calls onDismiss.
 * A main tab counts as selected only while no drawer tab is selected. The tabContent function
 * either composes just the current screen or keeps every screen composed, depending on device
 * performance. The topBar and loadingIndicator functions both observe the loader of deviceManager,
 * and topBar also restarts session syncing whenever loading, the session or refreshKey changes.
 */
package app.drawer

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart2.ChartSelectionModel
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString as stringRes
import app.coachmark2.withTooltip as coachmarkAnchor
import app.wizard.WizardStep as CoachmarkTarget
import app.device2.LoadingProgress
import app.device.deviceManager
import navigation.MainTab as DrawerTab
import navigation.SettingsRoute as MainTab
import app.icons.IconBack
import app.icons.IconChart
import app.icons.IconClose
import app.icons.IconDevice
import app.icons.IconDocument
import app.icons.IconFolder
import app.icons.IconHistory
import app.icons.IconInfo
import app.icons.IconList
import app.icons.IconLogo
import app.icons.IconMenu
import app.icons.IconOnline
import app.icons.IconReport
import app.icons.IconTable
import app.platform.isLowPerformanceDevice
import app.screens.DeviceScreenHost
import app.screens.OnlineScreenHost
import app.screens.ReportScreenHost
import app.screens.drawerTabTitle
import app.screens.mainTabTitle
import app.screens.progressStepLabel
import app.screens.visibleMainTabs
import app.theme.Dimens
import app.theme.LogoShape
import app.theme.scaled
import app.ui.common.AppIconButton
import app.ui3.currentTheme as appColors
import app.ui.frame.LocalTopBarActions as LocalTopBarTitle
import app.ui.frame.LocalBackHidden as LocalNavigationHidden
import app.ui.common.pressFeedback
import app.ui.datatable.ChartScreenHost
import com.russhwolf.settings.Settings
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/*
 * Drawer content composables.
 */

@Composable
fun drawerItem(label: String, icon: DrawableResource? = null, selected: Boolean, onClick: () -> Unit) {

    val theme = appColors()

    // One interaction source is shared by pressFeedback and clickable, so the press effect reacts
    // to the same touches that trigger onClick. Passing indication = null to clickable leaves
    // pressFeedback as the only visual response.
    val interactionSource = remember { MutableInteractionSource() }

    // Selection changes fade the pill background over 220 ms instead of switching instantly; an
    // unselected row animates towards a fully transparent colour.
    val background by animateColorAsState(
        targetValue = if (selected) theme.selectedBackground else Color.Transparent,
        animationSpec = tween(220),
        label = "drawer-nav-bg",
    )

    // The first padding is an outer margin outside the clipped pill. The padding after clickable
    // sits inside the pill, so the whole padded area, not only the icon and text, reacts to
    // touches.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 2.dp)
                .clip(CircleShape)
                .background(background)
                .pressFeedback(interactionSource = interactionSource)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick,
                ).padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Rows without an icon start directly with the label, so their text is not indented by an
        // icon slot.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = if (selected) theme.accent else theme.textSecondary,
            )
        }

        // The weight lets the label take the remaining width. Long labels wrap to at most two
        // lines and then end with an ellipsis.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (selected) theme.accent else theme.textPrimary,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
fun sectionHeader(text: String) {

    val theme = appColors()

    // Kotlin's uppercase() is locale-invariant, so the header casing does not depend on the device
    // language.
    Text(
        text = text.uppercase(),
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = theme.textSecondary,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp,
    )
}

@Composable
fun tabContent(
    currentTab: MainTab,
    retained: ChartSelectionModel,
    onReportWizardActiveChanged: (Boolean) -> Unit,
    onOnlineExportWizardActiveChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {

    // On low-performance devices only the current screen is composed, and switching tabs drops the
    // previous screen's remembered state. Otherwise tabContentHost keeps all screens composed, so
    // their state survives switching at the cost of more memory and work.
    if (isLowPerformanceDevice()) {

        tabPanel(
            currentTab = currentTab,
            retained = retained,
            onReportWizardActiveChanged = onReportWizardActiveChanged,
            onOnlineExportWizardActiveChanged = onOnlineExportWizardActiveChanged,
            modifier = modifier,
        )
    } else {

        tabContentHost(
            currentTab = currentTab,
            retained = retained,
            onReportWizardActiveChanged = onReportWizardActiveChanged,
            onOnlineExportWizardActiveChanged = onOnlineExportWizardActiveChanged,
            modifier = modifier,
        )
    }
}

@Composable
fun drawerLayout(
    currentTab: MainTab,
    selectedDrawerTab: DrawerTab?,
    isConnected: Boolean,
    compact: Boolean,
    onDismiss: () -> Unit,
    onTabSelect: (MainTab) -> Unit,
    onDrawerSelect: (DrawerTab) -> Unit,
) {

    val theme = appColors()

    // The drawer has a fixed width and full height. The insets keep the header below the status
    // bar and the footer above the navigation bar.
    Column(
        modifier =
            Modifier
                .width(Dimens.drawerWidth)
                .fillMaxHeight()
                .background(theme.surface)
                .statusBarsPadding()
                .navigationBarsPadding(),
    ) {

        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Box(
                        modifier =
                            Modifier
                                .size(36.dp)
                                .clip(LogoShape)
                                .background(theme.accentContainer),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(IconLogo),
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = theme.accent,
                        )
                    }

                    Column {
                        Text(
                            text = stringRes(StringKey.SIDEBAR_BRAND),
                            color = theme.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 18.sp,
                        )
                        Text(
                            text = "v2.0",
                            color = theme.textSecondary,
                            fontSize = 11.sp,
                            lineHeight = 14.sp,
                        )
                    }
                }

                // The localized call receives two literal variants of the button's accessibility
                // label. Tapping the button only calls onDismiss and does not change any
                // selection.
                AppIconButton(
                    painterResource(IconClose),
                    localized("\u0417\u0430\u043a\u0440\u044b\u0442\u044c", "Close"),
                    onDismiss,
                    tint = theme.textSecondary,
                )
            }
        }

        HorizontalDivider(color = theme.divider)

        // The weight gives this list all height not used by the header and footer, so the footer
        // stays pinned to the bottom while the list scrolls on its own.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 8.dp),
        ) {

            sectionHeader(
                localized(
                    "\u041e\u0441\u043d\u043e\u0432\u043d\u044b\u0435 \u0440\u0430\u0437\u0434\u0435\u043b\u044b",
                    "Main sections",
                ),
            )

            // The setting is read directly on every composition of drawerLayout. Because it is not
            // observable state, a change appears only after something else recomposes the drawer;
            // a missing key reads as false.
            val onlineDemoActive = Settings().getBoolean("online_demo_active", false)

            // Which main tabs appear depends on the connection state and the demo flag. The when
            // below has one branch per MainTab value, so adding a value requires adding an icon
            // here.
            for (tab in visibleMainTabs(isConnected, onlineDemoActive)) {
                val label = mainTabTitle(tab)
                val icon =
                    when (tab) {
                        MainTab.Device -> IconDevice
                        MainTab.Online -> IconOnline
                        MainTab.Data -> IconTable
                        MainTab.Chart -> IconChart
                        MainTab.Report -> IconReport
                    }
                // A main tab is highlighted only when no drawer tab is selected, so a drawer page
                // shown over a main tab never produces two highlighted rows. On click, the
                // selection is reported first and the drawer is dismissed afterwards.
                drawerItem(
                    label = label,
                    icon = icon,
                    selected = selectedDrawerTab == null && currentTab == tab,
                    onClick = {
                        onTabSelect(tab)
                        onDismiss()
                    },
                )
            }

            // Archive, audit and catalog pages are not offered in the drawer.
            val drawerTabs =
                DrawerTab.entries.filter {
                    it != DrawerTab.PushArchive && it != DrawerTab.Audit && it != DrawerTab.Catalog
                }

            for (tab in drawerTabs) {
                val label = drawerTabTitle(tab)
                // The icon is chosen by the tab's declaration position in DrawerTab, not by its
                // position in the filtered list, so excluded entries do not shift the mapping. For
                // example, ordinal 3 always gets IconList. Any entry declared at position 7 or
                // later that survives the filter throws NoWhenBranchMatchedException during
                // composition.
                val icon =
                    when (tab.ordinal) {
                        0 -> IconFolder
                        1 -> IconHistory
                        2 -> IconOnline
                        3 -> IconList
                        4 -> IconDocument
                        5 -> IconLogo
                        6 -> IconInfo
                        else -> throw NoWhenBranchMatchedException()
                    }
                // A drawer tab is highlighted only when it equals selectedDrawerTab exactly. Its
                // click follows the same select-then-dismiss order as the main tabs.
                drawerItem(
                    label = label,
                    icon = icon,
                    selected = selectedDrawerTab == tab,
                    onClick = {
                        onDrawerSelect(tab)
                        onDismiss()
                    },
                )
            }
        }

        HorizontalDivider(color = theme.divider)

        Text(
            text = "\u00a9 Northwind Instruments",
            modifier = Modifier.fillMaxWidth().padding(Dimens.footerPadding),
            color = theme.textSecondary,
            fontSize = 13.sp,
        )
    }
}

/**
 * Stacks an optional indeterminate progress bar, an optional header and the content vertically.
 * The content box receives whatever height the bar and header leave over.
 */
@Composable
fun dividedSection(
    modifier: Modifier,
    showProgress: Boolean,
    header: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {

    Column(modifier = modifier.fillMaxSize()) {

        // With no progress argument, LinearProgressIndicator runs in indeterminate mode, so this
        // only signals activity and not a percentage.
        if (showProgress) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = appColors().primary,
                trackColor = appColors().border,
            )
        }

        header?.invoke()

        // The weight makes the content fill the remaining height instead of sizing to itself, so
        // scrolling or fill-size content inside gets a bounded area.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {

            content()
        }
    }
}

/**
 * Composes only the screen for currentTab, which is the lightweight path chosen by tabContent on
 * low-performance devices.
 */
@Composable
fun tabPanel(
    currentTab: MainTab,
    retained: ChartSelectionModel,
    onReportWizardActiveChanged: (Boolean) -> Unit,
    onOnlineExportWizardActiveChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {

    Box(modifier = modifier.fillMaxSize()) {

        when (currentTab) {

            MainTab.Device -> {
                DeviceScreenHost(Modifier.fillMaxSize())
            }

            MainTab.Online -> {
                OnlineScreenHost(
                    modifier = Modifier.fillMaxSize(),
                    onExportWizardActiveChanged = onOnlineExportWizardActiveChanged,
                )
            }

            // Data and Chart share one when branch and one ChartScreenHost call. Switching between
            // these two tabs therefore keeps the same host and its state, and only the currentTab
            // it receives changes.
            MainTab.Data, MainTab.Chart -> {
                ChartScreenHost(
                    retained = retained,
                    currentTab = currentTab,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            MainTab.Report -> {
                ReportScreenHost(
                    onReportWizardActiveChanged,
                    null,
                    retained.reportState,
                    null,
                    Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Composes all four screen hosts in separate tabLayer calls, each told whether its layer is the
 * current one. As in tabPanel, Data and Chart share a single ChartScreenHost.
 */
@Composable
fun tabContentHost(
    currentTab: MainTab,
    retained: ChartSelectionModel,
    onReportWizardActiveChanged: (Boolean) -> Unit,
    onOnlineExportWizardActiveChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {

    // Every tab stays composed in its own layer; only the current one is shown.
    Box(modifier = modifier.fillMaxSize()) {

        tabLayer(currentTab == MainTab.Device, null) {
            DeviceScreenHost(Modifier.fillMaxSize())
        }

        tabLayer(currentTab == MainTab.Online, null) {
            OnlineScreenHost(
                modifier = Modifier.fillMaxSize(),
                onExportWizardActiveChanged = onOnlineExportWizardActiveChanged,
            )
        }

        // This layer counts as current for both Data and Chart, so moving between those two tabs
        // never hides the chart host.
        tabLayer(currentTab == MainTab.Data || currentTab == MainTab.Chart, null) {
            ChartScreenHost(
                retained = retained,
                currentTab = currentTab,
                modifier = Modifier.fillMaxSize(),
            )
        }

        tabLayer(currentTab == MainTab.Report, null) {
            ReportScreenHost(
                onReportWizardActiveChanged,
                null,
                retained.reportState,
                null,
                Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Shows a leading menu or back button and a title, chosen by whether a drawer tab is open. The
 * title comes from LocalTopBarTitle, with a fallback only for drawer tabs. The function also keeps
 * the device session in sync with the loader state.
 */
@Composable
fun topBar(
    selectedDrawerTab: DrawerTab?,
    onOpenDrawer: () -> Unit,
    showMenu: Boolean,
    hideNavigation: Boolean,
    refreshKey: Long,
    showCancelAction: Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {

    val theme = appColors()

    // All three locals are read through .value, so they are state holders and changes made
    // elsewhere recompose the bar.
    val titleContent = LocalTopBarTitle.current
    val navigationHidden = LocalNavigationHidden.current
    val menuLocked = LocalMenuLocked.current

    val manager = deviceManager
    manager.status.collectAsState()
    // The loader's loading state is read below both as an effect key and as the argument to
    // syncSession, so a change recomposes the bar and restarts the effect.
    val loading = manager.loader.isLoading.collectAsState()
    // The effect restarts whenever the current session, the loading flag or refreshKey changes.
    // Each restart cancels the previous run and calls syncSession again with the new refreshKey
    // and loading value.
    LaunchedEffect(manager.currentSession(), loading.value, refreshKey) {
        manager.syncSession(refreshKey, loading.value)
    }

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .heightIn(min = scaled(Dimens.topBarHeight))
                .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // A non-null drawer tab means a drawer page is open over the main tabs, so this branch
        // shows a back button and a guaranteed title.
        if (selectedDrawerTab != null) {

            val isEclFiles = selectedDrawerTab == DrawerTab.EclFiles

            if (!navigationHidden.value) {
                // Only the EclFiles page can show the menu button, and only when showMenu is set
                // and neither the menu lock nor hideNavigation applies. In every other case,
                // including EclFiles with hideNavigation, the back button is shown. Only the
                // navigationHidden local removes the button entirely.
                if (isEclFiles && showMenu && !menuLocked.value && !hideNavigation) {
                    AppIconButton(
                        painterResource(IconMenu),
                        localized("\u041c\u0435\u043d\u044e", "Menu"),
                        onOpenDrawer,
                        Modifier.coachmarkAnchor(CoachmarkTarget.DrawerMenu, false),
                        tint = theme.textSecondary,
                    )
                } else {
                    AppIconButton(
                        painterResource(IconBack),
                        stringRes(StringKey.COMMON_BACK),
                        onBack,
                        tint = theme.accent,
                    )
                }
            }

            // Title content supplied through the local replaces the default title. When it is
            // null, the drawer tab's own title is shown on one line. The weight together with a
            // zero minimum width lets the title shrink and ellipsize instead of pushing the bar
            // wider.
            titleContent.value?.let { title ->
                Row(
                    modifier = Modifier.weight(1f).widthIn(min = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    title()
                }
            } ?: Text(
                text = drawerTabTitle(selectedDrawerTab),
                modifier = Modifier.weight(1f).widthIn(min = 0.dp).padding(horizontal = 8.dp),
                color = theme.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        } else {

            // On main tabs both hide flags suppress the menu button, and there is no back button.
            // With showMenu false or the menu locked, the bar has no leading icon at all.
            if (!navigationHidden.value && !hideNavigation) {
                if (showMenu && !menuLocked.value) {
                    AppIconButton(
                        painterResource(IconMenu),
                        localized("\u041c\u0435\u043d\u044e", "Menu"),
                        onOpenDrawer,
                        Modifier.coachmarkAnchor(CoachmarkTarget.DrawerMenu, false),
                        tint = theme.textSecondary,
                    )
                }
            }

            // Main tabs have no fallback title, so when the local holds null the bar shows only
            // the optional menu button.
            titleContent.value?.let { title ->
                Row(
                    modifier = Modifier.weight(1f).widthIn(min = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    title()
                }
            }
        }
    }
}

/**
 * Shows a stage line, an optional step label, the raw step text and a determinate progress bar. It
 * stays visible while either the loading flag or progress.active is set, and draws nothing once
 * both are false.
 */
@Composable
fun loadingIndicator(modifier: Modifier = Modifier) {

    val manager = deviceManager
    val isLoading by manager.loader.isLoading.collectAsState()
    val progress by manager.loader.progress.collectAsState()

    // Returning early here means that none of the later composables are emitted, so the banner
    // takes no space when nothing is loading.
    if (!isLoading && !progress.active) {
        return
    }

    val theme = appColors()
    // A step made only of whitespace becomes an empty string. The same text is both classified by
    // stageText and, when not blank, shown verbatim below the stage line.
    val detail = if (progress.step.isBlank()) "" else progress.step
    // The step label is optional; when progressStepLabel returns null, the stage text fills the
    // row alone.
    val stepLabel = progressStepLabel(progress)

    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Text(
                text = stageText(progress),
                modifier = Modifier.weight(1f),
                color = theme.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )

            if (stepLabel != null) {
                Text(
                    text = stepLabel,
                    color = theme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }

        if (!detail.isBlank()) {
            Text(
                text = detail,
                modifier = Modifier.padding(top = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // The lambda form lets the bar read the current fraction when it draws, which avoids
        // recomposing for every progress change.
        LinearProgressIndicator(
            progress = { progress.progress },
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            color = theme.primary,
            trackColor = theme.border,
        )
    }
}

/**
 * Turns the loader's step message into a localized stage name and, for determinate progress,
 * appends a whole-number percentage.
 */
@Composable
fun stageText(loadingProg: LoadingProgress): String {
    val step = loadingProg.step
    // Step messages arrive in Russian or English.
    val stage =
        when {
            // Prefixes are checked from top to bottom and the first match wins. Matching is
            // case-sensitive, so "step 1/3" in lower case falls through to the generic load stage,
            // as does any message with an unknown prefix.
            step.startsWith("\u0428\u0430\u0433 1/3") || step.startsWith("Step 1/3") ->
                stringRes(StringKey.SIDEBAR_STAGE_PREP)
            step.startsWith("\u0428\u0430\u0433 2/3") || step.startsWith("Step 2/3") ->
                stringRes(StringKey.SIDEBAR_STAGE_READ)
            step.startsWith("\u0428\u0430\u0433 3/3") || step.startsWith("Step 3/3") ->
                stringRes(StringKey.SIDEBAR_STAGE_PROCESS)
            step.startsWith("\u041e\u0447\u0438\u0441\u0442\u043a\u0430:") || step.startsWith("Erase:") ->
                stringRes(StringKey.SIDEBAR_STAGE_ERASE)
            else -> stringRes(StringKey.SIDEBAR_STAGE_LOAD)
        }
    // The fraction is scaled to a percentage and truncated, not rounded. For example, 0.456 gives
    // 45.6, which becomes " (45%)", and 0.999 gives " (99%)". Indeterminate progress adds nothing.
    val percent =
        if (loadingProg.isDeterminate) {
            " (${(loadingProg.progress * 100).toInt()}%)"
        } else {
            ""
        }
    // For example, the message "Step 2/3 …" at a determinate progress of 0.5 gives the read-stage
    // name followed by " (50%)".
    return stage + percent
}
