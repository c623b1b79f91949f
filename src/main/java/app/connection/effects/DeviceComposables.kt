/*
 * Packs three composable bodies behind one `invoke`: a device card, a bottom-sheet body and a list
 * of session rows. Each public constructor sets `screenKind` and spreads its arguments over the
 * generic slots `data`, `text`, `content` and `extra`. `invoke` switches on that tag and casts the
 * slots back to their real types. So what a slot holds depends only on which constructor built the
 * instance, and every cast relies on that mapping. Only the device card uses the receiver passed
 * to `invoke`, and it must be an `AndroidAppDeviceBindingsState`.
 */
package app.connection.effects

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import app.binding.BindingController
import app.core2.SettingsRoute
import app.device2.DeviceManager
import app.i18n.Strings
import app.labels.rowLabel
import app.options.DisplayOptions
import app.session.SessionInfo
import app.session.SessionSummary
import app.sheet.SheetMetrics
import app.theme.Dimens
import app.ui3.SheetComponents
import app.ui3.SheetNestedScrollConnection

/**
 * Composable content bodies: a device card row, the content of a modal bottom sheet,
 * and the session rows of a card.
 * @param enabled For the sheet: use the fixed sheet height. For the session rows: suppresses the
 * "no measurements" note.
 * @param compact For the sheet: scrollable body with nested scrolling. For the session rows: disables the rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DeviceComposables private constructor(
    private val screenKind: Int,
    private val enabled: Boolean,
    private val compact: Boolean,
    private val data: Any?,
    private val text: Any?,
    private val content: Function<*>?,
    private val extra: Any?,
) {
    /**
     * Device card slots: `data` holds the manager, `text` the controller, `content` the action
     * callback and `extra` the display options.
     */
    constructor(
        devices: DeviceManager,
        controller: BindingController,
        onAction: (Any?) -> Unit,
        options: DisplayOptions,
        enabled: Boolean,
        compact: Boolean,
    ) : this(DEVICE_CARD, enabled, compact, devices, controller, onAction, options)

    /**
     * Session-row slots: `data` holds the sessions, `text` the summary, `content` the toggle
     * callback and `extra` the selected indices.
     */
    constructor(
        sessions: List<SessionInfo>,
        enabled: Boolean,
        summary: SessionSummary?,
        selected: Set<Int>,
        compact: Boolean,
        onToggle: (Int) -> Unit,
    ) : this(SESSION_ROWS, enabled, compact, sessions, summary, onToggle, selected)

    /**
     * Sheet slots: `data` holds the sheet state, `text` the title, `content` the optional footer
     * and `extra` the body.
     */
    constructor(
        enabled: Boolean,
        compact: Boolean,
        sheetState: SheetState,
        title: String?,
        footer: (@Composable ColumnScope.() -> Unit)?,
        body: @Composable ColumnScope.() -> Unit,
    ) : this(SHEET_CONTENT, enabled, compact, sheetState, title, footer, body)

    /**
     * The receiver is cast only in the `DEVICE_CARD` branch, and there a receiver of any other
     * type throws `ClassCastException`. The other kinds ignore it.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any) {
        // The `else` branch covers `SESSION_ROWS` and any other tag value.
        when (screenKind) {
            DEVICE_CARD -> SettingsRoute.DeviceCard(
                data as DeviceManager,
                receiver as AndroidAppDeviceBindingsState,
                text as BindingController,
                content as (Any?) -> Unit,
                extra as DisplayOptions,
                enabled,
                compact,
            )
            SHEET_CONTENT -> SheetContent()
            else -> SessionRows()
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SheetContent() {
        // These casts mirror the sheet constructor's slot order, and `title` may be null.
        val sheetState = data as SheetState
        val title = text as String?
        val footer = content as (@Composable ColumnScope.() -> Unit)?
        val body = extra as @Composable ColumnScope.() -> Unit
        // When `enabled`, the fixed metric is used. Otherwise the height comes from the screen
        // height, the tall flag and the system-bar insets.
        val sheetHeight = if (enabled) {
            SheetMetrics.fixedSheetHeight()
        } else {
            val screenHeightDp = LocalConfiguration.current.screenHeightDp
            val tall = SheetMetrics.useTallSheet()
            val density = LocalDensity.current
            // The insets are read in pixels through `density`, together with the screen height in
            // dp.
            val statusBarTop = WindowInsets.statusBars.getTop(density)
            val navigationBarBottom = WindowInsets.navigationBars.getBottom(density)
            // Keyed on the four inputs, so the height is recomputed only when the screen height,
            // the tall flag or either inset changes.
            remember(screenHeightDp, tall, statusBarTop, navigationBarBottom) {
                // Passes 0.92 when `tall` is true and 0.75 otherwise, along with the density and
                // the inset pixels.
                SheetMetrics.maxSheetHeight(
                    screenHeightDp,
                    if (tall) 0.92f else 0.75f,
                    density,
                    statusBarTop,
                    navigationBarBottom,
                )
            }
        }
        // The same 12 dp is used as the bottom padding of the sheet and as the gap below the
        // title.
        val spacing = 12.dp
        // Both layouts below share this modifier. Horizontal and bottom padding are appended after
        // the `B.c_2` wrappers.
        val sheetModifier = B.c_2.s(B.c_2.v(Modifier))
            .padding(horizontal = Dimens.sheetHorizontalPadding)
            .padding(bottom = spacing)
        // The compact layout has a fixed height, with a weighted scrolling body between the title
        // and the footer. The other layout takes its natural height and wraps the body in
        // `ScrollableSection`.
        if (compact) {
            val scrollState = rememberScrollState()
            // A constant key makes this run once when the content enters composition, so the body
            // starts scrolled to the top.
            LaunchedEffect(null) { scrollState.scrollTo(0) }
            // These are lambdas, not values, so the connection reads the current scroll edges each
            // time it is asked.
            val canScrollBackward = { scrollState.canScrollBackward }
            val canScrollForward = { scrollState.canScrollForward }
            // The connection is rebuilt only when the `sheetState` instance changes. It pairs the
            // sheet with the inner scroll edges.
            val connection = remember(sheetState) {
                SheetNestedScrollConnection(sheetState, canScrollBackward, canScrollForward)
            }
            // The outer column gets the computed `sheetHeight`, so the title, the body and the
            // footer share that fixed space.
            Column(modifier = B.c_2.F(Modifier.fillMaxWidth().height(sheetHeight)).then(sheetModifier)) {
                if (title != null) {
                    Text(title, Modifier.padding(bottom = spacing), style = MaterialTheme.typography.titleMedium)
                }
                // `weight(1f)` gives the body all the height the title and footer leave, so the
                // footer stays visible. The custom connection sees nested scroll events before the
                // interop connection and `verticalScroll`.
                Column(
                    modifier = Modifier.fillMaxWidth().weight(1f)
                        .nestedScroll(connection)
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .verticalScroll(scrollState, enabled = true),
                ) {
                    // Runs inside the inner scrolling column's `ColumnScope`.
                    body()
                }
                // Invoked in the outer column's scope after the body, so the footer sits below the
                // scrolling area.
                footer?.invoke(this)
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth().then(sheetModifier)) {
                if (title != null) {
                    Text(title, Modifier.padding(bottom = spacing), style = MaterialTheme.typography.titleMedium)
                }
                // The body goes through `ScrollableSection` with `null` as its first argument, and
                // the footer follows it outside that section.
                SheetComponents.ScrollableSection(null) { body() }
                footer?.invoke(this)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SessionRows() {
        // These casts mirror the session-row constructor's slot order, and `summary` may be null.
        val sessions = data as List<SessionInfo>
        val summary = text as SessionSummary?
        val selected = extra as Set<Int>
        val onToggle = content as (Int) -> Unit
        Column(Modifier.padding(vertical = 4.dp)) {
            // The list index serves as the row's identity, both for the `selected` lookup and for
            // `onToggle`.
            sessions.forEachIndexed { index, info ->
                val (title, baseSubtitle) = rowLabel(index, info)
                var subtitle = baseSubtitle
                // The note is appended only when `enabled` is false, a summary exists and it has
                // no channel values for this session. For example, a subtitle "A" becomes "A · "
                // followed by the localized note.
                if (!enabled && summary != null && !summary.hasChannelValues(info)) {
                    // `Strings.localized` receives two variants of the note, and the second one is
                    // English.
                    subtitle = subtitle + " \u00b7 " + Strings.localized(
                        "\u043d\u0435\u0442 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u0439 \u2014 \u0437\u0430\u0433\u0440\u0443\u0437\u044f\u0442\u0441\u044f \u0441 \u043f\u0440\u0438\u0431\u043e\u0440\u0430",
                        "no measurements \u2014 will load from device",
                    )
                }
                // The row is checked when `selected` contains its index, and clicking it reports
                // that index. Rows are enabled only when `compact` is false.
                SheetComponents.CheckableRow(title, selected.contains(index), { onToggle(index) }, !compact, subtitle)
            }
        }
    }

    /**
     * These are the tags stored in `screenKind`, and `invoke` switches on them.
     */
    private companion object {
        const val DEVICE_CARD = 0
        const val SHEET_CONTENT = 1
        const val SESSION_ROWS = 2
    }
}
