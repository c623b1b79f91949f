/*
 * Draws one settings section per instance: an integer kind picks the composable that invoke
 * renders, and five untyped slots carry that section's values and state holders, which the chosen
 * section casts back to concrete types. The sections read and write MutableState objects that the
 * caller owns, so a toggle, slider or text edit writes straight into the caller's state and
 * recomposition shows the change. Button and row actions pass those same states on to helpers:
 * clearCache runs the cleanup off the main thread in the caller's coroutine scope, the date
 * buttons go through DateFormatSettingsAction, and a font row goes through TaskDispatcher. The
 * kind and the slot contents must agree, since every slot is cast unchecked when the section
 * composes.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.CacheUsage as CacheSizeInfo
import app.datetime.DateTimeUtils
import app.datetime.Language
import app.datetime.NavCheckpoint as SizeFormat
import app.datetime.ThemeOption as TextScale
import app.device.DeviceRecord
/* left out of the build with kinds 2, 5 and 6 (README)
import app.report.screen.PdfPages
import app.preview.PreviewError
import app.report.screen.PreviewLoading
import app.report.screen.PreviewState
import app.preview.ReadySession
import app.ui.config.IntervalOptionText
import app.ui.config.SettingsHubSection
import app.ui.config.defaultIntervalText
*/
import androidx.compose.material3.Switch as AppSwitch
import app.report.screen.AccountInfo as AppColors
import app.theme.Dimens
import app.ui.theme.Strokes
import app.ui3.CheckboxRow as settingsCheckboxRow
import app.ui3.PrimaryButton
import app.ui3.SecondaryButton
import app.ui3.interactionFeedback
import java.io.File
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import app.datetime.CacheCleanupJob
import app.datetime.FontScalePrefs
import com.russhwolf.settings.Settings
import kotlinx.coroutines.launch

/**
 * The suppression covers the casts of the slots to generic MutableState and list types, which
 * erasure cannot check at runtime; a slot of the wrong outer type still fails with
 * ClassCastException when its section composes.
 */
@Suppress("UNCHECKED_CAST")
class SettingsSectionLambda(
    val subject: Any?,
    val extra: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) {

    /**
     * Builds a kind 5 instance, mapping device to subject and language to extra, while the three
     * states keep their first, second and third positions.
     */
    constructor(
        first: MutableState<*>,
        second: MutableState<*>,
        device: DeviceRecord,
        third: MutableState<*>,
        language: Language
    ) : this(device, language, first, second, third, 5)

    /**
     * Lets callers pass the three states first and subject, extra and kind after them, then
     * reorders them into the primary constructor's subject, extra, first, second, third, kind
     * order.
     */
    constructor(
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        subject: Any?,
        extra: MutableState<*>,
        kind: Int
    ) : this(subject, extra, first, second, third, kind)

    /**
     * The scope argument is not read by any of the branches below, so callers may pass any value.
     */
    @Composable
    operator fun invoke(scope: Any) {
        // Dispatches on kind alone; any kind outside 0 to 4 composes nothing, so a wrong kind
        // shows an empty slot rather than an error.
        when (kind) {
            0 -> cacheSection()
            1 -> cardSection()
            2 -> dateSection()
            3 -> buildAlertsSection()
            4 -> optionalDescription()
            /* left out of the build: the interval menu's and the PDF preview's parts are in no file (README)
            5 -> dropdownSection()
            else -> windowSection(scope as BoxWithConstraintsScope)
            */
            else -> Unit
        }
    }

    /**
     * Slots: subject is the coroutine scope, extra the cache path, first the busy flag, second the
     * last measured size (null before any measurement), third the message shown after a clear.
     */
    @Composable
    private fun cacheSection() {
        val scope = subject as CoroutineScope
        val cachePath = extra as String
        val busy = first as MutableState<Boolean>
        val cacheSize = second as MutableState<CacheSizeInfo?>
        val resultMessage = third as MutableState<String?>
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // While a clear runs before the first measurement, show the "measuring" text
            val totalText = if (busy.value && cacheSize.value == null) {
                // Only the combination of busy and no measurement yet gives this text; a busy
                // clear with an older measurement still shows that older total.
                StringResources.get(StringKey.SETTINGS_CACHE_MEASURING)
            } else {
                // With no measurement and no clear running, the total falls back to 0 bytes rather
                // than a measuring text.
                val info = cacheSize.value
                // The total is the sum of the two parts, so 3,000,000 disk bytes and 500,000
                // memory bytes pass 3,500,000 to formatBytes.
                StringResources.get(
                    StringKey.SETTINGS_CACHE_TOTAL,
                    SizeFormat.formatBytes(if (info != null) info.diskBytes + info.memoryBytes else 0L)
                )
            }
            Text(
                text = totalText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // The memory and disk lines hide under the same condition that shows the measuring
            // text, so no 0-byte parts appear while the first measurement is pending.
            if (!(busy.value && cacheSize.value == null)) {
                val memoryInfo = cacheSize.value
                // A null size prints 0 bytes here, in the same way as the total above.
                Text(
                    text = StringResources.get(
                        StringKey.SETTINGS_CACHE_MEMORY,
                        SizeFormat.formatBytes(memoryInfo?.memoryBytes ?: 0L)
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )
                val diskInfo = cacheSize.value
                Text(
                    text = StringResources.get(
                        StringKey.SETTINGS_CACHE_DISK,
                        SizeFormat.formatBytes(diskInfo?.diskBytes ?: 0L)
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Text(
                text = StringResources.get(StringKey.SETTINGS_CACHE_HINT),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The label follows the busy flag, so it reads as clearing from the tap until
            // clearCache resets busy in its coroutine.
            val buttonText = if (busy.value) {
                StringResources.get(StringKey.SETTINGS_CACHE_CLEARING)
            } else {
                StringResources.get(StringKey.SETTINGS_CACHE_CLEAR_BTN)
            }
            // Disabled while busy; clearCache sets busy before it launches, so a second tap after
            // the next recomposition cannot start a second clear.
            PrimaryButton(
                text = buttonText,
                onClick = { clearCache(scope, cachePath, busy, resultMessage, cacheSize) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy.value
            )
            // The message stays on screen until the caller resets it, because nothing in this
            // section clears it.
            val message = resultMessage.value
            if (message != null) {
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /**
     * Slots: subject lists each text scale with its label key, extra is the scale now in use,
     * first the density, second the colour set, third the check icon.
     */
    @Composable
    private fun cardSection() {
        val options = subject as List<Pair<TextScale, StringKey>>
        val current = extra as TextScale
        val density = first as Density
        val colors = second as AppColors
        val checkIcon = third as ImageVector
        Column {
            // Dividing by fontScale cancels the system scaling that sp applies later, so for
            // example factor 1.0 at fontScale 1.3 gives 13.85 sp, which draws at the same size as
            // 18 sp at scale 1.0.
            options.forEachIndexed { index, (option, labelKey) ->
                val selected = current == option
                // Keyed by option, so each row keeps its own source across recompositions and the
                // press feedback stays with the right row.
                val interactionSource = remember(option) { MutableInteractionSource() }
                // Preview size ignores the system font scale
                val previewSize = (option.factor * 18.0f / density.fontScale).sp
                // The default indication is switched off and the shared interactionSource drives
                // interactionFeedback instead, so a press shows only that custom feedback.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = Dimens.rowMinHeight)
                        .interactionFeedback(interactionSource = interactionSource)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { selectTextScale(option) }
                        )
                        .padding(horizontal = Dimens.contentPadding, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The sample glyphs are drawn at the previewed size, and the selected row is
                    // tinted with the accent colour.
                    Text(
                        text = "Aa",
                        modifier = Modifier.width(52.dp),
                        color = if (selected) colors.accent else colors.text,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontSize = previewSize,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    Text(
                        text = StringResources.get(labelKey),
                        modifier = Modifier.weight(1.0f),
                        color = colors.text,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Only the row whose option equals the current scale gets the check mark, so
                    // with no matching option no row is checked.
                    if (selected) {
                        Icon(
                            imageVector = checkIcon,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = colors.accent
                        )
                    }
                }
                // Dividers go only between rows, so three options give dividers after indexes 0
                // and 1 and none after the last row.
                if (index < options.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = Dimens.contentPadding),
                        thickness = Strokes.hairline,
                        color = colors.outline.copy(alpha = 0.55f)
                    )
                }
            }
        }
    }

    /**
     * Slots: subject is the language, extra the error text, first the follow-the-system flag,
     * second and third the two pattern fields.
     */
    @Composable
    private fun dateSection() {
        val language = subject as Language
        val errorMessage = extra as MutableState<String>
        val syncWithOs = first as MutableState<Boolean>
        val dateFormat = second as MutableState<String>
        val timeFormat = third as MutableState<String>
        Column(
            modifier = Modifier.padding(Dimens.contentPadding),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = StringResources.get(StringKey.SETTINGS_DATE_SECTION),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1.0f)) {
                    Text(
                        text = StringResources.get(StringKey.SETTINGS_DATE_SYNC_OS),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        text = StringResources.get(StringKey.SETTINGS_DATE_SYNC_HINT),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // Flipping the switch only updates the state; nothing is stored until Apply or
                // Reset runs.
                AppSwitch(
                    checked = syncWithOs.value,
                    onCheckedChange = { syncWithOs.value = it }
                )
            }
            // Both pattern fields lock while the switch is on, so the patterns can be edited only
            // when the system setting is not followed.
            OutlinedTextField(
                value = dateFormat.value,
                onValueChange = { dateFormat.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !syncWithOs.value,
                label = dateFormatLabel,
                singleLine = true
            )
            OutlinedTextField(
                value = timeFormat.value,
                onValueChange = { timeFormat.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !syncWithOs.value,
                label = timeFormatLabel,
                singleLine = true
            )
            // The example uses Instant.now() and is read only when this section recomposes, so the
            // time shown does not tick on its own.
            val exampleLabel = StringResources.get(StringKey.SETTINGS_DATE_EXAMPLE) + " " +
                    DateTimeUtils.formatInstantDefault(Instant.now())
            Text(
                text = exampleLabel,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                text = StringResources.get(StringKey.SETTINGS_DATE_TOKENS),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Apply and Reset receive the same five states, so any change they make to the
                // fields, the switch or the error text shows on the next recomposition.
                PrimaryButton(
                    text = StringResources.get(StringKey.SETTINGS_APPLY),
                    onClick = { applyDateFormat(language, syncWithOs, dateFormat, timeFormat, errorMessage) },
                    modifier = Modifier.weight(1.0f)
                )
                OutlinedButton(
                    onClick = { resetDateFormat(language, syncWithOs, dateFormat, timeFormat, errorMessage) },
                    modifier = Modifier.weight(1.0f),
                    content = resetFormatButtonContent
                )
            }
            // A blank string, spaces included, hides the message line, so writing an empty string
            // into the state clears it from view.
            if (!errorMessage.value.isBlank()) {
                Text(
                    text = errorMessage.value,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }

    /**
     * Slots: subject is an optional icon, extra the title, first the message, second an optional
     * action label, third an optional action callback.
     */
    @Composable
    private fun optionalDescription() {
        val icon = subject as ImageVector?
        val title = extra as String
        val message = first as String
        val actionLabel = second as String?
        val onAction = third as (() -> Unit)?
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null icon leaves the title as the first line, with no blank space above it.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // The button appears only when both the label and the callback are set; either one
            // alone shows nothing.
            if (actionLabel != null && onAction != null) {
                // The spacer adds to the column's 8 dp spacing, so the button sits 16 dp below the
                // message.
                Spacer(Modifier.height(8.dp))
                SecondaryButton(
                    text = actionLabel,
                    onClick = onAction,
                    modifier = Modifier.widthIn(min = 180.dp)
                )
            }
        }
    }

    /*
    @Composable
    private fun dropdownSection() {
        val device = subject as DeviceRecord
        val language = extra as Language
        val selectedInterval = first as MutableState<Any?>
        val expanded = second as MutableState<Any?>
        val intervalText = third as MutableState<Any?>
        DropdownMenuItem(
            text = defaultIntervalText,
            onClick = { selectDefaultInterval(device, selectedInterval, expanded, intervalText) }
        )
        // Each option is converted with toInt, and that Int is both displayed and passed to
        // selectInterval.
        for (interval in SettingsHubSection.validIntervals) {
            val intervalValue = interval.toInt()
            DropdownMenuItem(
                text = { IntervalOptionText(intervalValue, language) },
                onClick = { selectInterval(intervalValue, selectedInterval, expanded, intervalText) }
            )
        }
    }

    @Composable
    private fun windowSection(scope: BoxWithConstraintsScope) {
        val file = subject as File
        val documentName = extra as String
        val language = first as Language
        val colors = second as AppColors
        val onOpenExternal = third as () -> Unit
        // Converts the available width to whole pixels, with a minimum of 1 so a zero-width layout
        // never yields a zero-width page. For example, 360 dp at density 2.75 gives 990 px.
        val pageWidthPx = with(LocalDensity.current) { scope.maxWidth.toPx() }.toInt().coerceAtLeast(1)
        // Keyed by file, so switching to another file starts again from the loading state.
        val previewState = remember(file) { mutableStateOf<PreviewState>(PreviewLoading) }
        // Not keyed by file. The same holder carries the open preview across file changes and is
        // released by the effect below.
        val previewHandle = remember { mutableStateOf<Any?>(null) }
        LaunchedEffect(file) {
            loadPdfPreview(previewHandle, previewState, file, documentName, language)
        }
        // Releases the preview when this section leaves composition or the file changes, so a
        // handle from a previous file is not left open.
        DisposableEffect(file) {
            onDispose { releasePdfPreview(previewHandle) }
        }
        // The loading state covers the area with a spinner, an error offers opening the file
        // elsewhere, and a ready session renders the pages at the measured width.
        when (val state = previewState.value) {
            is PreviewLoading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.primary,
                        strokeWidth = 4.dp
                    )
                }
            }
            is PreviewError -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ErrorMessage(
                        title = StringResources.localized(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c PDF",
                            "Cannot open PDF"
                        ),
                        message = state.message,
                        modifier = Modifier.fillMaxWidth()
                    )
                    PrimaryButton(
                        text = StringResources.localized(
                            "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0432\u043e \u0432\u043d\u0435\u0448\u043d\u0435\u043c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438",
                            "Open in external app"
                        ),
                        onClick = onOpenExternal,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            is ReadySession -> {
                PdfPages(state.document, pageWidthPx, colors.primary)
            }
        }
    }

    */
    @Composable
    private fun buildAlertsSection() {
        // Slots: subject holds the repeat interval in minutes, extra the delay in seconds, and the
        // three booleans the vibration, point vibration and periodic options.
        val interval = subject as MutableFloatState
        val delay = extra as MutableFloatState
        val vibration = first as MutableState<Boolean>
        val pointVibration = second as MutableState<Boolean>
        val periodic = third as MutableState<Boolean>

        // These rows and the columns below are emitted straight into the caller's layout, with no
        // container of their own, so the caller's parent decides how they stack.
        settingsCheckboxRow(
            StringResources.get(StringKey.MOBILE_ALERTS_VIBRATION),
            vibration.value,
            onCheckedChange = { vibration.value = it }
        )
        settingsCheckboxRow(
            StringResources.get(StringKey.MOBILE_ALERTS_POINT_VIBRATION),
            pointVibration.value,
            onCheckedChange = { pointVibration.value = it }
        )
        settingsCheckboxRow(
            StringResources.get(StringKey.MOBILE_ALERTS_PERIODIC),
            periodic.value,
            onCheckedChange = { periodic.value = it }
        )
        // The interval controls exist only while periodic alerts are on; the interval value is
        // kept unchanged while they are hidden.
        if (periodic.value) {
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                // toInt truncates, so a stored 29.9 would read as 29; the slider steps below keep
                // the values whole.
                val intervalLabel = StringResources.get(StringKey.MOBILE_ALERTS_PERIODIC_INTERVAL) +
                        ": " + interval.floatValue.toInt() + " " +
                        StringResources.get(StringKey.MOBILE_ALERTS_PERIODIC_MINUTES)
                Text(
                    text = intervalLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                // 118 steps split 1 to 120 into 119 gaps of exactly 1.0, so the slider snaps to
                // whole minutes from 1 to 120.
                Slider(
                    value = interval.floatValue,
                    onValueChange = { interval.floatValue = it },
                    valueRange = 1.0f..120.0f,
                    steps = 118
                )
            }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            // The delay label shows only a number after the colon, with no unit text appended.
            val delayLabel = StringResources.get(StringKey.MOBILE_ALERTS_DELAY_SEC) + ": " + delay.floatValue.toInt()
            Text(
                text = delayLabel,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // 59 steps split 0 to 600 into 60 gaps, so the delay snaps to multiples of 10 seconds,
            // from 0 to 600.
            Slider(
                value = delay.floatValue,
                onValueChange = { delay.floatValue = it },
                valueRange = 0.0f..600.0f,
                steps = 59
            )
        }
    }

    /** The cache section's clear button (in no file; written): CacheCleanupJob empties the caches, then what is left is shown. */
    private fun clearCache(scope: CoroutineScope, cachePath: String, busy: MutableState<Boolean>, resultMessage: MutableState<String?>, cacheSize: MutableState<CacheSizeInfo?>) {
        // Set before the coroutine starts, so the button disables and the clearing label shows on
        // the very next frame.
        busy.value = true
        scope.launch {
            // The cleanup runs on the IO dispatcher, and its result becomes the new size, so the
            // totals redraw with what is left once it returns.
            cacheSize.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { CacheCleanupJob.clearCaches() }
            resultMessage.value = StringResources.get("Кэш очищен", "Cache cleared")
            // busy is reset last, after the size and message are written, so the button re-enables
            // only once the new figures are in place.
            busy.value = false
        }
    }

    /** A font row's click: TaskDispatcher kind 0 stores the scale by name, then bumps FontScalePrefs' revision. */
    private fun selectTextScale(option: TextScale) {
        // The click does no work here; it hands the chosen option to TaskDispatcher with kind 0
        // and invokes it at once.
        TaskDispatcher(option, 0).invoke()
    }

    // The date section's actions and labels (in no file; written): Apply and Reset are DateFormatSettingsAction
    // modes 0 and 1 on the section's states.
    private fun applyDateFormat(language: Language, sync: MutableState<Boolean>, dateTime: MutableState<String>, date: MutableState<String>, message: MutableState<String>) =
        DateFormatSettingsAction(language, sync, dateTime, date, message as MutableState<String?>, 0).invoke()

    /**
     * Reset uses mode 1 on the same states as Apply; the error state is cast to the nullable type
     * that DateFormatSettingsAction takes, which erasure allows.
     */
    private fun resetDateFormat(language: Language, sync: MutableState<Boolean>, dateTime: MutableState<String>, date: MutableState<String>, message: MutableState<String>) =
        DateFormatSettingsAction(language, sync, dateTime, date, message as MutableState<String?>, 1).invoke()

    /**
     * Reset button content, built from the two literal strings passed to StringResources.get;
     * created once per instance and reused on every recomposition.
     */
    private val resetFormatButtonContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text(StringResources.get("Сбросить", "Reset")) }
    /**
     * The date field's label reads the SETTINGS_DATE_PATTERN_DT key, and the next label reads
     * SETTINGS_DATE_PATTERN_D.
     */
    private val dateFormatLabel: @Composable () -> Unit = { Text(StringResources.get(StringKey.SETTINGS_DATE_PATTERN_DT)) }
    private val timeFormatLabel: @Composable () -> Unit = { Text(StringResources.get(StringKey.SETTINGS_DATE_PATTERN_D)) }
}
