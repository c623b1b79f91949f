package app.ui.config

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chart.DateSelectDialog
import app.chart.TimeSelectDialog
import app.core.findViolation as analyzeHazardLatch
import app.chart2.ChartScreen
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.Device
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import app.device.RecordType as LoggingMode
import app.device.StartType as StartMode
import app.device2.DeviceManager
import app.device2.SessionRegistry.session as defaultDeviceManager
import app.datetime.DateTimeUtils
import app.datetime.Language
import app.report.ChartRenderer
import app.session.SessionInfo
import app.ui.coach.CoachTarget
import app.coachmark.LocalCoachMarkController
import app.ui.coach.coachHighlight
import app.ui.coach.coachTarget
import app.ui.coach.subTabTarget
import app.ui3.SettingsSection as ConfigSectionCard
import app.ui.config.ConfigSectionCard as DeviceConfigForm
import app.ui.config.ConfigSection as SettingsHubSection
import app.ui.config.DeviceInfoSection as DeviceInfoContent
import app.ui.config.SessionListSection as SessionsSectionContent
import app.ui.config.HazardCard as HazardSummaryContent
import app.ui.config.HazardSectionCard as HazardEditorContent
import androidx.compose.runtime.currentComposer
import app.callback.SharedUtils
import app.device.ConfigKind
import app.device2.connection
import app.device2.infoState
import app.device2.requestDeviceClock
import app.device2.connectionId
import app.device2.capabilities
import app.device2.startDelayMin
import app.device2.SessionTask
import app.device.JsonFileFilter
import app.device2.syncDeviceTime
import app.device2.writeConfig
import app.device2.writeGuard
import app.ui3.iconButton as IconActionButton
import app.ui3.ActionButton as PrimaryActionButton
import app.ui.components.SectionPager
import app.ui3.currentTheme as appColors
import app.ui3.labeledValue
import app.ui3.SettingsSection as sectionCard
import app.ui.files.EclFileImport
import app.ui.icons.CalendarIcon
import app.ui.icons.ClockIcon
import app.language.LanguageState as DeviceStatusPoller
import app.ui.theme.CardShape
import app.theme.Dimens.screenPaddingHorizontal as ContentPaddingHorizontal
import app.theme.Dimens.screenPaddingVertical as ContentPaddingVertical
import app.ui.theme.LocalDarkThemeState
import app.util.isDeviceNameValid
import app.util.isWideLayout
import app.util.sanitizeDeviceName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

import java.io.File
import java.io.FileFilter
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Sampling intervals in seconds that the form treats as standard. showDeviceConfig sets its
 * customInterval flag when the device's interval (low 16 bits) is not in this list: 45 s gives
 * true, 60 s gives false.
 */
val VALID_INTERVALS_SEC = listOf(1, 2, 5, 10, 15, 30, 60, 120, 300, 600, 1800, 3600)

/**
 * Fixed-pattern formatters in the system zone, built once and used by showSessionRow. formatDate
 * and formatTime build a new formatter on each call and blank out non-positive instants; these do
 * not.
 */
val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter
    .ofPattern("dd.MM.yyyy", Locale.ROOT)
    .withZone(ZoneId.systemDefault())

val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter
    .ofPattern("HH:mm:ss", Locale.ROOT)
    .withZone(ZoneId.systemDefault())

/**
 * Shows the phone and device clocks side by side in a settings card. The device text starts as an
 * em dash and the phone text as empty; both are set by the effects below. The phone time is a
 * snapshot taken whenever a new device instant arrives, not a running clock, so the two values
 * shown belong to the same moment.
 */
@Composable
fun showTimeSection(
    instant: Instant?,
    deviceStatus: DeviceStatus,
    onSync: () -> Unit,
    onRefresh: (() -> Unit)?,
) {
    LocalCoachMarkController.current
    val colors = appColors()
    // Time sync is offered whenever the device is not recording (status other than ON).
    val canSync = deviceStatus != DeviceStatus.ON
    val phoneTimeText = remember { mutableStateOf("") }
    val deviceTimeText = remember { mutableStateOf("\u2014") }
    // Keyed on Unit, so the refresh callback runs once each time this section enters composition;
    // a null callback requests nothing.
    LaunchedEffect(Unit) {
        onRefresh?.invoke()
    }
    // Re-runs on every new device instant. A null instant shows the dash. An instant at or before
    // the epoch shows an empty string instead, because formatTime returns "" for epochSecond <= 0.
    LaunchedEffect(instant) {
        deviceTimeText.value = if (instant != null) formatTime(instant) else "\u2014"
        phoneTimeText.value = formatTime(Instant.now())
    }
    sectionCard(StringResources.getText(StringKey.SETTINGS_TIME_SECTION)) {
        TimeSectionContent(onSync, canSync, colors, phoneTimeText, deviceTimeText)
    }
}

/**
 * Shows a spinner and the USB prompt. The open-file button appears only when
 * EclFileImport.isAvailable() is true at composition time; the click lambda is remembered so the
 * button gets the same instance on each recomposition.
 */
@Composable
internal fun showConnectPrompt(modifier: Modifier) {
    val canOpenFile = EclFileImport.isAvailable()
    Column(
        modifier = modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(
            text = StringResources.pick("Подключите приборе по USB", "Connect the device via USB"),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        if (canOpenFile) {
            Spacer(Modifier.height(24.dp))
            PrimaryActionButton(
                StringResources.pick("Открыть файл .ecl", "Open .ecl file"),
                remember { { EclFileImport.requestOpen() } },
                Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Default threshold text in display units, used by toggleHazard to fill an empty value field. The
 * one type labelled with pressure in measureLabel gets "700"/"800"; every other type gets
 * "-30"/"50".
 */
fun defaultThresholdString(type: DeviceType, lower: Boolean): String =
    when (type) {
        DeviceType.ECLERK_M_P -> if (lower) "700" else "800"
        else -> if (lower) "-30" else "50"
    }

// Raw values meaning "no threshold" differ per device family (by enum position).
fun DeviceRecord.resetHighThreshold(type: DeviceType) {
    // The branch is chosen by enum position, so reordering DeviceType entries changes which reset
    // value applies. The values written here (32768 for ordinal 2, 0 for 3 and 6, otherwise 7024)
    // are the same ones showHazardConfig and showHazardSummary compare against to decide whether a
    // threshold is on. All of these places must change together.
    when (type.ordinal) {
        2 -> {
            hazardHigh = 32768
            hazardHighRh = 32768
        }
        3, 6 -> hazardHigh = 0
        else -> hazardHigh = 7024
    }
    // The duration is zeroed in every branch, so a disabled threshold also keeps no record count.
    hazardHighTime = 0
}

/**
 * Mirror of resetHighThreshold for the low-side fields, with the same per-ordinal values and the
 * same zeroed duration.
 */
fun DeviceRecord.resetLowThreshold(type: DeviceType) {
    when (type.ordinal) {
        2 -> {
            hazardLow = 32768
            hazardLowRh = 32768
        }
        3, 6 -> hazardLow = 0
        else -> hazardLow = 7024
    }
    hazardLowTime = 0
}

/**
 * An instant at or before the epoch yields "", so an unset session start or end shows an empty
 * date field. For example, Instant.ofEpochSecond(0) gives "". Any positive instant is printed as
 * dd.MM.yyyy in the system zone with DateTimeUtils.ruLocale.
 */
fun formatDate(instant: Instant): String =
    if (instant.epochSecond <= 0L) "" else DateTimeFormatter
        .ofPattern("dd.MM.yyyy", DateTimeUtils.ruLocale)
        .withZone(ZoneId.systemDefault())
        .format(instant)

/**
 * Same blanking rule as formatDate. The pattern carries no explicit locale, so the JVM default
 * locale is used.
 */
fun formatTime(instant: Instant): String =
    if (instant.epochSecond <= 0L) "" else DateTimeFormatter
        .ofPattern("HH:mm:ss")
        .withZone(ZoneId.systemDefault())
        .format(instant)

/**
 * Label for the main threshold value. Exactly one type gets the pressure text; every other type
 * falls to the temperature text.
 */
@Composable
fun measureLabel(type: DeviceType): String =
    when (type) {
        DeviceType.ECLERK_M_P -> StringResources.pick(
            "Давление, мм рт.ст.",
            "Pressure, mmHg",
        )
        else -> StringResources.pick("Температура, °C", "Temperature, °C")
    }

/**
 * Read-only rows for one threshold, with `high` choosing the upper or lower fields. The main value
 * comes from SharedUtils.formatOffset, the humidity row appears only with withHumidity, and the
 * duration is shown in seconds.
 */
@Composable
fun showHazardSettings(
    devType: DeviceType,
    withHumidity: Boolean,
    high: Boolean,
    cfg: DeviceRecord,
) {
    // The divider under the main row is drawn only when a humidity row follows it.
    labeledValue(measureLabel(devType), SharedUtils.formatOffset(cfg, devType, high), showDivider = withHumidity)
    if (withHumidity) {
        val rhLabel = StringResources.getText(StringKey.HAZARD_HUMIDITY_PCT)
        val rhRaw = if (high) cfg.hazardHighRh else cfg.hazardLowRh
        // A raw humidity of 32768 is shown as an empty value. Other raw values are hundredths of a
        // percent, so 6550 becomes 65.5 before SharedUtils.formatNumber formats it.
        val rhValue = if (rhRaw == 32768) {
            ""
        } else {
            SharedUtils.formatNumber(rhRaw * 0.01)
        }
        labeledValue(rhLabel, rhValue, showDivider = true)
    }
    val timeSecRaw = if (high) cfg.hazardHighTime else cfg.hazardLowTime
    val timeSecLabel = StringResources.getText(StringKey.HAZARD_MAX_TIME_SEC)
    // Only the low 16 bits of interval carry the seconds; bit 16 is masked away here as everywhere
    // else in this file.
    val intervalSec = cfg.interval and 0xFFFF
    // The record stores the duration as a count of records, so seconds = interval × count. The
    // interval is raised to at least 1 and a negative count becomes 0. For example, a 30 s
    // interval with 4 records shows "120".
    val timeValue = ((if (intervalSec >= 1) intervalSec else 1) * (if (timeSecRaw >= 0) timeSecRaw else 0)).toString()
    labeledValue(timeSecLabel, timeValue, showDivider = false)
}

/**
 * Parses the date at midnight through DateTimeUtils.parseDateTime and returns that instant's local
 * date in the given zone. Text that does not parse yields null, and callers then fall back to
 * today or the minimum stop date.
 */
fun parseLocalDate(date: String, zone: ZoneId?): LocalDate? {
    val instant = DateTimeUtils.parseDateTime(date, "00:00:00") ?: return null
    return instant.atZone(zone)?.toLocalDate()
}

/**
 * Trims the text and accepts a comma as the decimal mark, so " 12,5 " gives 12.5. Empty or
 * unparsable text gives 0.0, not an error.
 */
fun parseDoubleOrZero(text: String): Double =
    text.trim().replace(',', '.').toDoubleOrNull() ?: 0.0

/**
 * Parses as a double and then rounds, so "19,6" gives 20 and "2.4" gives 2. Negative results and
 * unparsable text both give 0.
 */
fun parseIntOrZero(text: String): Int =
    text.trim().replace(',', '.').toDoubleOrNull()?.roundToInt()?.takeIf { it >= 0 } ?: 0

/**
 * Each result is truncated to one whole unit: 59 gives "59 s", 90 gives "1 min", and 7199 gives "1
 * h". Language.RU selects the Russian suffixes, and every other language gets the English ones.
 */
fun formatDuration(seconds: Int, lang: Language): String {
    val ru = lang == Language.RU
    val sec = if (ru) "с" else "s"
    val min = if (ru) "мин" else "min"
    val hour = if (ru) "ч" else "h"
    return when {
        seconds < 60 -> "$seconds $sec"
        seconds < 3600 -> "${seconds / 60} $min"
        else -> "${seconds / 3600} $hour"
    }
}

/**
 * The when expression has no else branch. Adding a section entry therefore will not compile until
 * it has a title here.
 */
fun SettingsHubSection.tabTitle(lang: Language): String =
    when (this) {
        SettingsHubSection.Info -> if (lang == Language.RU) "Инфо" else "Info"
        SettingsHubSection.Config -> if (lang == Language.RU) "Настройка" else "Setup"
        SettingsHubSection.Hazard -> if (lang == Language.RU) "Пороги" else "Hazard"
    }

/**
 * Editable device configuration form. Every field is copied from device.record into its own state
 * keyed on that record, so a new record object discards unsaved edits while picker and dialog
 * flags survive. Saving goes through validateAndWriteConfig, which can stop at the clock-skew or
 * interval dialogs composed here; both dialogs lead back into the write path. The date and time
 * pickers at the end bound their choices by today, the current time and the chosen start.
 */
@Composable
fun showDeviceConfig(
    device: Device,
    manager: DeviceManager,
    appLang: Language,
) {
    LocalCoachMarkController.current
    val config = device.record
    val supportsStartDelay = device.capabilities.supportsStartDelay
    val darkTheme = LocalDarkThemeState.current
    val deviceClock = manager.connection.deviceClock.collectAsState()
    val scope = rememberCoroutineScope()
    // Chooses between the Russian and English text by appLang. The lambda is remembered per
    // language, so the helpers it is passed to receive the same function until the language
    // changes.
    val tr: (String, String) -> String = remember(appLang) {
        { ru, en -> if (appLang == Language.RU) ru else en }
    }
    val name = remember(config) { mutableStateOf(sanitizeDeviceName(config.deviceName)) }
    // The text shows only the low 16 bits of the interval; bit 16 is restored by applyDeviceConfig
    // when saving.
    val interval = remember(config) { mutableStateOf((config.interval and 0xFFFF).toString()) }
    val mode = remember(config) { mutableStateOf(config.deviceKind) }
    val startMode = remember(config) { mutableStateOf(config.deviceSubKind) }
    // A time-scheduled start cannot be validated without the recorder clock, so the clock is
    // requested whenever that mode is selected and no clock is known. The connection id is part of
    // the key, so a reconnect asks again. Once a clock arrives, the effect re-runs and does
    // nothing.
    LaunchedEffect(manager.currentDevice()?.connectionId, startMode.value, deviceClock.value) {
        if (startMode.value == StartMode.TIME && deviceClock.value == null) {
            manager.requestDeviceClock()
        }
    }
    val loopRecording = remember(config) { mutableStateOf(config.enabled) }
    val stopByTime = remember(config) { mutableStateOf(config.isActive) }
    // Dates and times from a non-positive session instant start out as empty strings (see
    // formatDate and formatTime).
    val startDate = remember(config) { mutableStateOf(formatDate(config.sessionStart)) }
    val startTime = remember(config) { mutableStateOf(formatTime(config.sessionStart)) }
    val stopDate = remember(config) { mutableStateOf(formatDate(config.sessionEnd)) }
    val stopTime = remember(config) { mutableStateOf(formatTime(config.sessionEnd)) }
    val customInterval = remember(config) {
        mutableStateOf(!VALID_INTERVALS_SEC.contains(config.interval and 0xFFFF))
    }
    val startDelay = remember(config) { mutableStateOf(config.startDelayMin.toString()) }
    // These flags use plain remember without a key, so unlike the field states they are not reset
    // when the record object changes.
    val showStartDatePicker = remember { mutableStateOf(false) }
    val showStopDatePicker = remember { mutableStateOf(false) }
    val showStartTimePicker = remember { mutableStateOf(false) }
    val showStopTimePicker = remember { mutableStateOf(false) }
    val statusMessage = remember { mutableStateOf("") }
    val templatesMenuExpanded = remember { mutableStateOf(false) }
    val writing = remember { mutableStateOf(false) }
    val showSaveTemplate = remember { mutableStateOf(false) }
    val templateName = remember { mutableStateOf("") }
    val showIntervalWarning = remember { mutableStateOf(false) }
    val showClockSkew = remember { mutableStateOf(false) }
    // The form locks names that start with "#". The write itself is blocked separately, through
    // manager.writeGuard, in validateAndWriteConfig.
    val nameLocked = config.deviceName.startsWith("#")
    // The texts are resolved during composition because the dialog callbacks and coroutines that
    // show them run outside it.
    val savedText = StringResources.pick("Сохранено", "Saved")
    val cancelledText = StringResources.pick("Сохранение отменено", "Save cancelled")

    // Dialog for saving the current form values as a template. Confirm stays disabled while the
    // name is blank; cancel reports the cancelled text. The form states, not the device record,
    // are what get saved, and saveConfigTemplate's return value becomes the status line.
    if (showSaveTemplate.value) {
        showInputDialog(
            StringResources.getText(StringKey.CONFIG_SAVE_TEMPLATE),
            StringResources.getText(StringKey.CONFIG_TEMPLATE_NAME),
            templateName.value,
            { templateName.value = it },
            StringResources.getText(StringKey.COMMON_SAVE),
            {
                showSaveTemplate.value = false
                statusMessage.value = cancelledText
            },
            {
                statusMessage.value = saveConfigTemplate(
                    config,
                    tr,
                    templateName.value,
                    name.value,
                    interval.value,
                    mode.value,
                    startMode.value,
                    loopRecording.value,
                )
                showSaveTemplate.value = false
            },
            templateName.value.isNotBlank(),
        )
    }

    // Opened by validateAndWriteConfig when the interval differs from the device's. Dismissing
    // reports "cancelled". Confirming sets the writing flag before anything is launched.
    if (showIntervalWarning.value) {
        showConfirmDialog(
            title = StringResources.getText(StringKey.CONFIG_INTERVAL_CHANGED_TITLE),
            message = StringResources.pick(
                "При записи конфигурации на регистраторе все сессии будут удалены. Продолжить?",
                "When writing configuration to device, all sessions will be erased. Continue?",
            ),
            confirmText = StringResources.getText(StringKey.COMMON_WRITE),
            onDismiss = {
                showIntervalWarning.value = false
                statusMessage.value = cancelledText
            },
            onConfirm = {
                showIntervalWarning.value = false
                setFlag(writing, true)
                // The sessions are erased first; the configuration is written only when that succeeded.
                scope.launch {
                    // The job receives every form state along with the writing flag and the status
                    // state, and is invoked with the launched coroutine's scope as its receiver.
                    ClearSessionsJob(
                        manager, tr, statusMessage, config, supportsStartDelay, scope, name, interval, mode, startMode,
                        loopRecording, stopByTime, startDate, startTime, stopDate, stopTime, startDelay,
                        savedText, customInterval, writing,
                    )(this)
                }
            },
        )
    }

    // The skew is recomputed on each recomposition as the absolute difference between recorder and
    // phone time, and is 0 when no clock is known.
    if (showClockSkew.value) {
        val skewSeconds = deviceClock.value?.let { abs(Duration.between(it, Instant.now()).seconds) } ?: 0L
        // While the recorder is recording, the sync button is disabled through confirmEnabled and
        // the explanation is appended to the message.
        val recording = device.status == DeviceStatus.ON
        val message = buildString {
            append(
                StringResources.pick(
                    "Время на регистраторе заметно отличается от времени телефона (≈ $skewSeconds с). Синхронизировать регистратор или сохранить без смены времени?",
                    "The recorder clock differs from the phone by about $skewSeconds s. Sync the recorder or save without changing device time?",
                ),
            )
            if (recording) {
                append("\n\n")
                append(StringResources.getText(StringKey.DEVICE_TIME_SYNC_BLOCKED_RECORDING))
            }
        }
        // "Leave as is" re-runs validation with skipClockCheck = true, so the same dialog does not
        // reopen and the save continues. Confirm only syncs the clock and shows the result. A
        // later save goes through the skew check again.
        showConfirmDialog(
            title = StringResources.getText(StringKey.CONFIG_CLOCK_SKEW_TITLE),
            message = message,
            confirmText = StringResources.getText(StringKey.SETTINGS_TIME_SYNC_PC),
            onDismiss = {
                showClockSkew.value = false
                validateAndWriteConfig(
                    config, startMode, deviceClock, showClockSkew, manager, tr, supportsStartDelay, name,
                    startDate, startTime, stopDate, stopTime, startDelay, statusMessage, interval,
                    showIntervalWarning, writing, scope, mode, loopRecording, stopByTime, savedText,
                    customInterval, true,
                )
            },
            onConfirm = {
                showClockSkew.value = false
                scope.launch {
                    statusMessage.value = manager.syncDeviceTime(tr)
                }
            },
            dismissText = StringResources.getText(StringKey.CONFIG_LEAVE_AS_IS),
            confirmEnabled = !recording,
        )
    }

    // The form receives the field states together with the flags that open the pickers and dialogs
    // composed in this function.
    ConfigSectionCard(StringResources.getText(StringKey.CONFIG_SECTION_TITLE)) {
        DeviceConfigForm(
            nameLocked, name, config, supportsStartDelay, startDelay, startDate, startTime, stopDate, stopTime,
            startMode, deviceClock, manager, tr, interval, mode, loopRecording, stopByTime, scope, savedText,
            customInterval, templateName, showSaveTemplate, templatesMenuExpanded, statusMessage, appLang,
            showStartDatePicker, showStartTimePicker, showStopDatePicker, showStopTimePicker, writing,
            showClockSkew, showIntervalWarning,
        )
    }

    // zone and today are re-read on each recomposition, so the picker bounds follow the clock
    // across midnight.
    val zone = ZoneId.systemDefault()
    val today = LocalDate.now(zone)
    // The stop date may be no earlier than today or the chosen start date, whichever is later. If
    // the start is two days ahead, the minimum stop is that day; if the start text does not parse,
    // it is today.
    val minStopDate = maxOf(today, parseLocalDate(startDate.value, zone) ?: today) as LocalDate

    // Start date picker. The initial value is the parsed start or today, the lower bound is today,
    // and there is no upper bound. The handler is built with the start-date state, its flag and 0;
    // the stop handler uses 1.
    if (showStartDatePicker.value) {
        DateSelectDialog(
            parseLocalDate(startDate.value, zone) ?: today,
            today,
            null,
            darkTheme.value,
            { showStartDatePicker.value = false },
            DateSelectedHandler(zone, startDate, showStartDatePicker, 0),
        )
    }

    // The stop picker's initial value is the parsed stop date, or minStopDate when the stop text
    // does not parse; its lower bound is minStopDate.
    if (showStopDatePicker.value) {
        DateSelectDialog(
            parseLocalDate(stopDate.value, zone) ?: minStopDate,
            minStopDate,
            null,
            darkTheme.value,
            { showStopDatePicker.value = false },
            DateSelectedHandler(zone, stopDate, showStopDatePicker, 1),
        )
    }

    // Because day is never before today, dayEnd is never before now, so maxTime is always
    // 23:59:59.999 and minTime is the later of now and midnight. If the start date is today and it
    // is 14:05, the range is 14:05 to 23:59:59.999. For a start date tomorrow it is 00:00 to
    // 23:59:59.999.
    if (showStartTimePicker.value) {
        val nowDate = LocalDate.now(zone)
        val day = maxOf(parseLocalDate(startDate.value, zone) ?: nowDate, nowDate) as LocalDate
        val dayStart = day.atStartOfDay(zone).toInstant()
        // Subtracting one millisecond from the next midnight keeps the end of the range on the
        // same day.
        val dayEnd = day.plusDays(1L).atStartOfDay(zone).minusNanos(1_000_000L).toInstant()
        val now = Instant.now()
        val minTime = minOf(maxOf(now, dayStart), dayEnd).atZone(zone).toLocalTime()
        val maxTime = maxOf(maxOf(now, dayStart), dayEnd).atZone(zone).toLocalTime()
        // The current text is clamped into the allowed range. Text that does not parse opens at
        // minTime.
        val initial = DateTimeUtils.parseTime(startTime.value)?.coerceIn(minTime, maxTime) ?: minTime
        // The picked time is stored back as HH:mm:ss text, and the picker closes.
        TimeSelectDialog(
            initial,
            minTime,
            maxTime,
            darkTheme.value,
            { showStartTimePicker.value = false },
            { time ->
                startTime.value = time.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                showStartTimePicker.value = false
            },
        )
    }

    // The earliest stop is the later of now and the parsed start; an unparsable start means now.
    // On the start day, times before the start are excluded: with a start today at 15:00, the time
    // now 14:00 and the stop also today, the range begins at 15:00. For a later stop day it begins
    // at 00:00.
    if (showStopTimePicker.value) {
        val parsedStart = DateTimeUtils.parseDateTime(startDate.value, startTime.value)
        val now = Instant.now()
        val earliest = maxOf(now, parsedStart ?: Instant.now())
        val day = maxOf(parseLocalDate(stopDate.value, zone) ?: minStopDate, minStopDate) as LocalDate
        val dayStart = day.atStartOfDay(zone).toInstant()
        val dayEnd = day.plusDays(1L).atStartOfDay(zone).minusNanos(1_000_000L).toInstant()
        val minTime = minOf(maxOf(earliest, dayStart), dayEnd).atZone(zone).toLocalTime()
        val maxTime = maxOf(maxOf(earliest, dayStart), dayEnd).atZone(zone).toLocalTime()
        val initial = DateTimeUtils.parseTime(stopTime.value)?.coerceIn(minTime, maxTime) ?: minTime
        TimeSelectDialog(
            initial,
            minTime,
            maxTime,
            darkTheme.value,
            { showStopTimePicker.value = false },
            { time ->
                stopTime.value = time.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                showStopTimePicker.value = false
            },
        )
    }
}

/**
 * Copies the form states into the manager's current device record, or into fallback when no device
 * is current. It changes that record in place and then launches writeConfig in the given scope. An
 * interval text that does not parse keeps the old interval.
 */
internal fun applyDeviceConfig(
    manager: DeviceManager,
    fallback: DeviceRecord,
    supportsStartDelay: Boolean,
    scope: CoroutineScope,
    name: MutableState<String>,
    interval: MutableState<String>,
    mode: MutableState<LoggingMode>,
    startMode: MutableState<StartMode>,
    loopRecording: MutableState<Boolean>,
    stopByTime: MutableState<Boolean>,
    startDate: MutableState<String>,
    startTime: MutableState<String>,
    stopDate: MutableState<String>,
    stopTime: MutableState<String>,
    startDelay: MutableState<String>,
    savedText: String,
    tr: (String, String) -> String,
    statusMessage: MutableState<String>,
    customInterval: MutableState<Boolean>,
) {
    val target = manager.currentDevice()?.record ?: fallback
    target.deviceName = sanitizeDeviceName(name.value)
    val parsedInterval = interval.value.toIntOrNull()
    // Low 16 bits hold the interval; bit 16 is kept as it was.
    target.interval = ((parsedInterval ?: (target.interval and 0xFFFF)) and 0xFFFF) or (target.interval and 0x10000)
    target.deviceKind = mode.value
    target.deviceSubKind = startMode.value
    target.enabled = loopRecording.value
    // Stopping at a set time is stored as true only when the start mode is TIME.
    target.isActive = stopByTime.value && startMode.value == StartMode.TIME
    // validateAndWriteConfig rejects start or stop text that does not parse before it calls here.
    // The record's last time is set to the start as well.
    if (startMode.value == StartMode.TIME) {
        val start = DateTimeUtils.parseDateTime(startDate.value, startTime.value)
        val stop = DateTimeUtils.parseDateTime(stopDate.value, stopTime.value)
        if (start == null || stop == null) {
            return
        }
        target.sessionStart = start
        target.sessionEnd = stop
        target.lastTime = start
    }
    // The start delay is written only for button starts on devices that support it. It is clamped
    // to 0..60 minutes, and text that does not parse becomes 0.
    if (supportsStartDelay && startMode.value == StartMode.BUTTON) {
        target.startDelayMin = (startDelay.value.trim().toIntOrNull() ?: 0).coerceIn(0, 60)
    }
    // The status line becomes the saved text when writeConfig returns true, and the failure text
    // otherwise.
    scope.launch {
        statusMessage.value = if (manager.writeConfig(target)) savedText else tr("Запись не удалась", "Write failed")
    }
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Save pipeline with four stages in a fixed order: clock-skew check, field validation,
 * interval-change check, then the write. Each stage returns early after raising its dialog or
 * message, so a single call produces at most one dialog or one status message. Both dialogs call
 * back into the write path later.
 */
internal fun validateAndWriteConfig(
    config: DeviceRecord,
    startMode: MutableState<StartMode>,
    deviceClock: State<Instant?>,
    showClockSkew: MutableState<Boolean>,
    manager: DeviceManager,
    tr: (String, String) -> String,
    supportsStartDelay: Boolean,
    name: MutableState<String>,
    startDate: MutableState<String>,
    startTime: MutableState<String>,
    stopDate: MutableState<String>,
    stopTime: MutableState<String>,
    startDelay: MutableState<String>,
    statusMessage: MutableState<String>,
    interval: MutableState<String>,
    showIntervalWarning: MutableState<Boolean>,
    writing: MutableState<Boolean>,
    scope: CoroutineScope,
    mode: MutableState<LoggingMode>,
    loopRecording: MutableState<Boolean>,
    stopByTime: MutableState<Boolean>,
    savedText: String,
    customInterval: MutableState<Boolean>,
    skipClockCheck: Boolean = false,
) {
    // Ask first when the recorder clock is more than two minutes off.
    if (startMode.value == StartMode.TIME && !skipClockCheck) {
        val clock = deviceClock.value
        // With the recorder three minutes behind, the skew is 180 s > 120, so the dialog opens. A
        // difference of exactly 120 s passes, and an unknown clock skips straight to the checks
        // below.
        if (clock != null && abs(Duration.between(clock, Instant.now()).seconds) > 120L) {
            showClockSkew.value = true
            return
        }
    }
    // The run block yields the first failing check's message, or null. Checks run in order: write
    // guard, name length, schedule, then start delay.
    val error: String? = run {
        if (!manager.writeGuard.canWrite()) {
            return@run tr(
                "⛔ Запись заблокирована: имя начинается с '#'",
                "⛔ Write blocked: name starts with '#'.",
            )
        }
        if (!isDeviceNameValid(name.value)) {
            return@run tr(
                "Превышено допустимое количество символов в имени регистратора",
                "Device name exceeds the allowed character limit",
            )
        }
        if (startMode.value == StartMode.TIME) {
            val start = DateTimeUtils.parseDateTime(startDate.value, startTime.value)
            val stop = DateTimeUtils.parseDateTime(stopDate.value, stopTime.value)
            if (start == null || stop == null) {
                return@run tr("Проверьте дату и время старта/стопа", "Check start/stop date and time")
            }
            // A time-scheduled start is checked against the recorder clock, so a clock must have
            // been read first.
            val clock = deviceClock.value ?: return@run tr(
                "Сначала обновите время регистратора (блок «Время» → «Обновить»)",
                "Refresh the recorder clock first (Time → Refresh)",
            )
            // A start equal to the recorder clock is accepted; only a start strictly earlier is
            // rejected.
            if (start.isBefore(clock)) {
                return@run tr(
                    "Старт не может быть в прошлом (ориентир — время регистратора)",
                    "Start cannot be in the past (based on the recorder clock)",
                )
            }
            // A stop equal to the start is rejected; it must be strictly later.
            if (!stop.isAfter(start)) {
                return@run tr(
                    "Время окончания должно быть позже старта",
                    "End time must be later than start time.",
                )
            }
        }
        // The delay must be a whole number from 0 to 60 inclusive. "5.5", blank text and "61" all
        // fail.
        if (supportsStartDelay && startMode.value == StartMode.BUTTON) {
            val delayMin = startDelay.value.trim().toIntOrNull()
            if (delayMin != null && delayMin in 0..60) {
                null
            } else {
                tr(
                    "Задержка старта: укажите целое число от 0 до 60 мин",
                    "Start delay: enter a whole number from 0 to 60 min",
                )
            }
        } else {
            null
        }
    }
    if (error != null) {
        statusMessage.value = error
        return
    }
    // Only a change in the low 16 bits triggers the erase warning. Text that does not parse counts
    // as unchanged. With a device interval of 60, "60" writes directly and "120" asks first.
    val parsedInterval = interval.value.toIntOrNull()
    if (((parsedInterval ?: (config.interval and 0xFFFF)) and 0xFFFF) != (config.interval and 0xFFFF)) {
        showIntervalWarning.value = true
        return
    }
    // writeJob is a child of the scope's Job, and applyDeviceConfig launches its write in a scope
    // built on writeJob, so that coroutine becomes writeJob's child. complete() then lets writeJob
    // finish only when the write coroutine ends, and the join clears the writing flag exactly
    // then. If applyDeviceConfig returns without launching, the join returns immediately.
    setFlag(writing, true)
    val writeJob = Job(scope.coroutineContext[Job])
    applyDeviceConfig(
        manager, config, supportsStartDelay, CoroutineScope(scope.coroutineContext + writeJob), name, interval, mode, startMode, loopRecording,
        stopByTime, startDate, startTime, stopDate, stopTime, startDelay, savedText, tr, statusMessage,
        customInterval,
    )
    writeJob.complete()
    scope.launch {
        writeJob.join()
        writing.value = false
    }
}

/**
 * Start and stop fields: side by side in two columns on wide layouts, stacked otherwise. Date
 * fields are read-only and open the pickers by a click or the calendar button; time fields are
 * typed through showTimeField, which also offers its own picker.
 */
@Composable
fun showScheduleFields(
    startLabel: String,
    alarmDate: String,
    alarmTime: String,
    onAlarmDateChange: (String) -> Unit,
    onAlarmTimeChange: (String) -> Unit,
    onOpenAlarmDate: () -> Unit,
    onOpenAlarmTime: () -> Unit,
    stopLabel: String,
    stopDate: String,
    stopTime: String,
    onStopDateChange: (String) -> Unit,
    onStopTimeChange: (String) -> Unit,
    onOpenStopDate: () -> Unit,
    onOpenStopTime: () -> Unit,
) {
    val wide = isWideLayout()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (wide) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(startLabel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        OutlinedTextField(
                            value = alarmDate,
                            onValueChange = onAlarmDateChange,
                            modifier = Modifier.weight(1f).clickable(onClick = onOpenAlarmDate),
                            readOnly = true,
                            label = { Text(StringResources.pick("Дата", "Date")) },
                            singleLine = true,
                        )
                        IconActionButton(
                            rememberVectorPainter(CalendarIcon),
                            StringResources.getText(StringKey.COMMON_SELECT_DATE),
                            onOpenAlarmDate,
                        )
                    }
                    showTimeField(alarmTime, onAlarmTimeChange, onOpenAlarmTime, Modifier.fillMaxWidth())
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stopLabel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        OutlinedTextField(
                            value = stopDate,
                            onValueChange = onStopDateChange,
                            modifier = Modifier.weight(1f).clickable(onClick = onOpenStopDate),
                            readOnly = true,
                            label = { Text(StringResources.pick("Дата", "Date")) },
                            singleLine = true,
                        )
                        IconActionButton(
                            rememberVectorPainter(CalendarIcon),
                            StringResources.getText(StringKey.COMMON_SELECT_DATE),
                            onOpenStopDate,
                        )
                    }
                    showTimeField(stopTime, onStopTimeChange, onOpenStopTime, Modifier.fillMaxWidth())
                }
            }
        } else {
            Text(startLabel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = alarmDate,
                    onValueChange = onAlarmDateChange,
                    modifier = Modifier.weight(1f).clickable(onClick = onOpenAlarmDate),
                    readOnly = true,
                    label = { Text(StringResources.pick("Дата", "Date")) },
                    singleLine = true,
                )
                IconActionButton(
                    rememberVectorPainter(CalendarIcon),
                    StringResources.getText(StringKey.COMMON_SELECT_DATE),
                    onOpenAlarmDate,
                )
            }
            showTimeField(alarmTime, onAlarmTimeChange, onOpenAlarmTime, Modifier.fillMaxWidth())
            Text(stopLabel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = stopDate,
                    onValueChange = onStopDateChange,
                    modifier = Modifier.weight(1f).clickable(onClick = onOpenStopDate),
                    readOnly = true,
                    label = { Text(StringResources.pick("Дата", "Date")) },
                    singleLine = true,
                )
                IconActionButton(
                    rememberVectorPainter(CalendarIcon),
                    StringResources.getText(StringKey.COMMON_SELECT_DATE),
                    onOpenStopDate,
                )
            }
            showTimeField(stopTime, onStopTimeChange, onOpenStopTime, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Collects identity, details and diagnostics from manager.infoState and passes the State objects,
 * not their values, to the content. The card is registered as the DeviceInfo target for the coach
 * marks.
 */
@Composable
internal fun showDeviceInfo(
    device: Device,
    timestamp: Long,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    manager: DeviceManager = defaultDeviceManager,
) {
    val colors = appColors()
    val info = manager.infoState
    val identity = info.identity.collectAsState()
    val details = info.details.values.collectAsState()
    val diagnostics = info.diagnostics.collectAsState()
    sectionCard(
        StringResources.pick("Информация о регистраторе", "Logger information"),
        Modifier.coachTarget(CoachTarget.DeviceInfo).coachHighlight(CoachTarget.DeviceInfo, false),
    ) {
        DeviceInfoContent(device, colors, timestamp, identity, details, diagnostics, manager)
    }
}

/**
 * One session line: a numbered circle, the date span, the time span and the measure count.
 */
@Composable
private fun showSessionRow(index: Int, session: SessionInfo) {
    val colors = appColors()
    val measLabel = StringResources.getText(StringKey.DATA_MEAS_SHORT)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(colors.accentContainer),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                index.toString(),
                color = colors.onAccent,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // The count is a Long and is shown as is; the total in showSessionsSection sums the same
        // field.
        val count = session.measuresCount
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(1.dp)) {
            val start = session.startInstant
            // A single record ends the session at its end instant; otherwise use the last record.
            val last = if (count <= 0L || count == 1L) session.endInstant else session.instantAt(count - 1L)
            val startDay = DATE_FORMAT.format(start)
            val lastDay = DATE_FORMAT.format(last)
            // A session crossing midnight shows "startDay — lastDay"; one within a day shows the
            // date once.
            val dayText = if (startDay == lastDay) startDay else "$startDay — $lastDay"
            Text(
                dayText,
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                "${TIME_FORMAT.format(start)} — ${TIME_FORMAT.format(last)}",
                color = colors.textTertiary,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Text(
            "$count $measLabel",
            color = colors.textSecondary,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * A plain Column rather than a lazy list, so every row is composed at once. Rows are numbered from
 * 1, with one-pixel dividers between rows and none after the last.
 */
@Composable
internal fun showSessionList(sessions: List<SessionInfo>, modifier: Modifier) {
    val colors = appColors()
    Column(modifier = modifier.clip(CardShape).background(colors.surface)) {
        sessions.forEachIndexed { index, session ->
            showSessionRow(index + 1, session)
            if (index < sessions.lastIndex) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                        .height(1.dp)
                        .background(colors.divider),
                )
            }
        }
    }
}

/**
 * The total sums measuresCount across all sessions, and a null saved message is passed on as an
 * empty string.
 */
@Composable
fun showSessionsSection(
    sessions: List<SessionInfo>,
    loading: Boolean,
    saving: Boolean,
    onRefresh: () -> Unit,
    onSaveToArchive: (() -> Unit)?,
    canSave: Boolean,
    savedMessage: String?,
) {
    val colors = appColors()
    val totalCount = sessions.sumOf { it.measuresCount }
    sectionCard(StringResources.pick("Сессии записи", "Recording sessions")) {
        SessionsSectionContent(
            loading, sessions, colors, saving, totalCount, onSaveToArchive, canSave, savedMessage.orEmpty(), onRefresh,
        )
    }
}

/**
 * Content of one tab. On the Info tab, when connected or when a file is open, sessions are loaded
 * unless a read is in progress. The effect is keyed on the archive size and the reading flag, so a
 * finished read or a new archive entry triggers a reload.
 */
@Composable
private fun showTabPage(
    tab: SettingsHubSection,
    device: Device,
    timestamp: Long,
    manager: DeviceManager,
    appLang: Language,
    isConnected: Boolean,
    isFileOpened: Boolean,
    instant: Instant?,
    wide: Boolean,
    controller: DeviceStatusPoller,
    onStatusChange: (Any?) -> Unit,
    onSyncTime: () -> Unit,
) {
    val archiveEntries = manager.sessionHistory.sessions.collectAsState()
    val reading = manager.connection.isReading.collectAsState()
    val loadSessions = tab == SettingsHubSection.Info && (isConnected || isFileOpened)
    LaunchedEffect(tab, isConnected, isFileOpened, device.connectionId, archiveEntries.value.size, reading.value) {
        if (tab == SettingsHubSection.Info && (isConnected || isFileOpened) && !reading.value) {
            manager.loadSessions()
        }
    }
    val scope = rememberCoroutineScope()
    val archiving = remember { mutableStateOf(false) }
    val archiveMessage = remember { mutableStateOf("") }
    val savedToArchive = StringResources.pick("Сохранено в «Архив данных»", "Saved to “Data archive”")
    val archiveFailed = StringResources.pick("Не удалось добавить в архив данных", "Could not add to data archive")
    // Only the success text is cleared, two seconds after it appears; the failure text stays until
    // replaced. The check compares the text itself.
    LaunchedEffect(archiveMessage.value) {
        if (archiveMessage.value == savedToArchive) {
            delay(2000)
            archiveMessage.value = ""
        }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = ContentPaddingHorizontal,
            top = ContentPaddingVertical,
            end = ContentPaddingHorizontal,
            bottom = ContentPaddingVertical,
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The builder receives every state and callback and is invoked on the LazyColumn's list
        // scope to emit the page items.
        LazyListBuilder(
            tab, wide, device, isFileOpened, loadSessions, isConnected, timestamp, onStatusChange, controller,
            instant, onSyncTime, manager, scope, savedToArchive, archiveFailed, archiveEntries, reading,
            archiving, archiveMessage, appLang,
        ).invoke(this)
    }
}

@Composable
private fun showTabPageContainer(visible: Boolean, content: @Composable () -> Unit) {
    // Hidden pages stay composed but are not placed.
    Box(
        Modifier
            .fillMaxSize()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The page is still measured and reports its full size; only its placement is
                // skipped, so hidden pages keep their state and layout.
                layout(placeable.width, placeable.height) {
                    if (visible) placeable.place(0, 0)
                }
            },
    ) {
        content()
    }
}

/**
 * Tab host for the device screen. It builds the tab list from connection state and hazard support,
 * keeps the selection valid when the list changes, follows coach-mark requests, and composes each
 * page the first time it is selected, keeping it composed afterwards.
 */
@Composable
fun showLogTabs(
    device: Device,
    timestamp: Long,
    manager: DeviceManager,
    appLang: Language,
    isConnected: Boolean,
    isFileOpened: Boolean,
    instant: Instant?,
    onStatusChange: (Any?) -> Unit,
    onSyncTime: () -> Unit,
) {
    val connectionId = device.connectionId
    appColors()
    val scope = rememberCoroutineScope()
    // The poller is recreated for each connection id and language, using this composable's
    // coroutine scope.
    val controller = remember(device.connectionId, appLang) { DeviceStatusPoller(device, appLang, scope) }
    val hasHazard = device.supportsHazard()
    // Info is always first, Config only when connected or with a file open, and Hazard when the
    // device supports it. Without a connection or file, a device with hazard support gets [Info,
    // Hazard].
    val tabs = remember(hasHazard, isConnected, isFileOpened) {
        buildList {
            add(SettingsHubSection.Info)
            if (isConnected || isFileOpened) {
                add(SettingsHubSection.Config)
            }
            if (hasHazard) {
                add(SettingsHubSection.Hazard)
            }
        }
    }
    // A new tab list creates a new state starting at the first tab.
    val selectedTab = remember(tabs) { mutableStateOf(tabs.first()) }
    // Pages are composed once first opened and then kept.
    val visitedTabs = remember { mutableStateOf(setOf(selectedTab.value)) }
    // Adding the selection to the visited set is what makes its page compose for the first time.
    LaunchedEffect(selectedTab.value) {
        visitedTabs.value = visitedTabs.value + selectedTab.value
    }
    val wide = isWideLayout()
    val latchChecked = remember(connectionId) { mutableStateOf(false) }
    LaunchedEffect(tabs) {
        if (selectedTab.value !in tabs) {
            selectedTab.value = tabs.first()
        }
    }
    LaunchedEffect(connectionId, controller.content.value, controller.loading.value) {
        if (!latchChecked.value && device.supportsHazard()) {
            latchChecked.value = true
        }
    }
    val coach = LocalCoachMarkController.current
    // A coach-mark request selects the matching section only if that section is among the tabs;
    // requests for absent tabs are ignored.
    val activeStep = coach?.requestedDeviceSection?.value?.let { subTabTarget(it) }
    LaunchedEffect(activeStep, tabs) {
        val section = activeStep?.section
        if (section != null && section in tabs) {
            selectedTab.value = section
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // The index is -1 while the selection is not in the list, before the effect corrects it,
        // and page 0 is shown meanwhile.
        val index = tabs.indexOf(selectedTab.value)
        val selectedIndex = if (index < 0) 0 else index
        // Page changes map back to tabs, pages are keyed by the enum name, and each localized
        // title is marked as a coach-mark target.
        SectionPager(
            selectedIndex,
            tabs.size,
            { page -> selectedTab.value = tabs[page] },
            null,
            { page -> tabs[page].name },
            { page -> Text(tabs[page].tabTitle(appLang), Modifier.coachTarget(subTabTarget(tabs[page]))) },
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // Only visited tabs are composed, and key(tab) ties each page's composition to its
            // tab, so a change in the tab list does not move state between pages.
            for (tab in tabs) {
                if (visitedTabs.value.contains(tab)) {
                    key(tab) {
                        showTabPageContainer(tab == selectedTab.value) {
                            showTabPage(
                                tab, device, timestamp, manager, appLang, isConnected, isFileOpened, instant,
                                wide, controller, onStatusChange, onSyncTime,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Text time entry with a picker button. The field keeps its own TextFieldValue so the cursor
 * survives typing. Incoming values are normalized through DateTimeUtils.normalizeTime and placed
 * with the cursor at the end.
 */
@Composable
fun showTimeField(
    value: String,
    onValueChange: (String) -> Unit,
    onOpenTimePicker: () -> Unit,
    modifier: Modifier,
) {
    val fieldValue = remember(value) {
        val text = DateTimeUtils.normalizeTime(value)
        mutableStateOf(TextFieldValue(text, TextRange(text.length)))
    }
    // The field is replaced only when the normalized text differs, so an equal value leaves the
    // cursor where it is.
    LaunchedEffect(value) {
        val text = DateTimeUtils.normalizeTime(value)
        if (fieldValue.value.text != text) {
            fieldValue.value = TextFieldValue(text, TextRange(text.length))
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each keystroke is forwarded as raw text, and losing focus forwards the current text once
        // more.
        OutlinedTextField(
            value = fieldValue.value,
            onValueChange = { newValue ->
                fieldValue.value = newValue
                onValueChange(newValue.text)
            },
            modifier = Modifier.weight(1f).onFocusChanged { state ->
                if (!state.isFocused) onValueChange(fieldValue.value.text)
            },
            label = { Text(StringResources.pick("Время", "Time")) },
            placeholder = { Text("00:00:00") },
            singleLine = true,
        )
        IconActionButton(
            rememberVectorPainter(ClockIcon),
            StringResources.getText(StringKey.COMMON_SELECT_TIME),
            onOpenTimePicker,
        )
    }
}

@Composable
fun toggleRow(checked: Boolean, label: String, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, color = appColors().textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Tapping outside or pressing back calls onDismiss, the same as the dismiss button. Only the
 * confirm button can be disabled.
 */
@Composable
fun showConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    dismissText: String = StringResources.getText(StringKey.SETTINGS_CANCEL),
    confirmEnabled: Boolean = true,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = confirmEnabled) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(dismissText) }
        },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/**
 * Stateless: the caller owns the text and updates it through onValueChange. The cancel label is
 * fixed.
 */
@Composable
fun showInputDialog(
    title: String,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = confirmEnabled) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(StringResources.getText(StringKey.SETTINGS_CANCEL)) }
        },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                label = { Text(label) },
                singleLine = true,
            )
        },
    )
}

/**
 * The checkbox and title always show. The value and duration fields show only when timeEnabled is
 * true, the humidity field only when rhEnabled is also true, and a null mainLabel becomes an empty
 * label.
 */
@Composable
fun showThresholdRow(
    title: String,
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    mainLabel: String?,
    mainValue: String,
    onMainChange: (String) -> Unit,
    rhEnabled: Boolean,
    rhValue: String,
    onRhChange: (String) -> Unit,
    timeValue: String,
    onTimeChange: (String) -> Unit,
    timeEnabled: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = enabled, onCheckedChange = onEnabledChange)
        Text(title, color = appColors().textSecondary, fontWeight = FontWeight.SemiBold)
    }
    if (timeEnabled) {
        OutlinedTextField(
            value = mainValue,
            onValueChange = onMainChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(mainLabel.orEmpty()) },
            singleLine = true,
        )
        if (rhEnabled) {
            OutlinedTextField(
                value = rhValue,
                onValueChange = onRhChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(StringResources.getText(StringKey.HAZARD_HUMIDITY_PCT)) },
                singleLine = true,
            )
        }
        OutlinedTextField(
            value = timeValue,
            onValueChange = onTimeChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(StringResources.getText(StringKey.HAZARD_MAX_TIME_SEC)) },
            singleLine = true,
        )
    }
}

/**
 * Editable hazard thresholds. Inputs are seeded from device.record and keyed on it, so a new
 * record resets them. Saving first asks for confirmation; then applyHazardInputs writes the inputs
 * into the record and writeHazardConfig sends it, clearing sessions. Unchecking both sides writes
 * the disabled state at once, through toggleHazard.
 */
@Composable
fun showHazardConfig(
    device: Device,
    manager: DeviceManager,
    appLang: Language,
) {
    LocalCoachMarkController.current
    val config = device.record
    val type = device.type
    val withHumidity = type == DeviceType.ECLERK_M_RHT
    val latchState = manager.connection.latchState.collectAsState()
    // The latch analysis is recomputed when the language, extFlags or the connection's latch state
    // changes.
    val latchInfo = remember(appLang, config.extFlags, latchState.value) {
        ChartRenderer.analyzeHazardLatch(config, type, latchState.value, device)
    }
    val latchMessage = remember { mutableStateOf("") }
    val latchClearedText = StringResources.pick("Фиксация сброшена", "Latch cleared")
    val latchClearFailedText = StringResources.pick("Не удалось сбросить фиксацию", "Failed to clear latch")
    // A side counts as enabled when its raw value differs from the value resetHighThreshold or
    // resetLowThreshold writes for that ordinal. For ordinal 3, a hazardHigh of 0 means off; for
    // ordinal 2, either the main or the humidity value differing means on.
    val highEnabled = remember(config, type) {
        mutableStateOf(
            when (type.ordinal) {
                2 -> config.hazardHigh != 32768 || config.hazardHighRh != 32768
                3, 6 -> config.hazardHigh != 0
                else -> config.hazardHigh != 7024
            },
        )
    }
    val lowEnabled = remember(config, type) {
        mutableStateOf(
            when (type.ordinal) {
                2 -> config.hazardLow != 32768 || config.hazardLowRh != 32768
                3, 6 -> config.hazardLow != 0
                else -> config.hazardLow != 7024
            },
        )
    }
    val highValue = remember(config, type) { mutableStateOf(SharedUtils.formatOffset(config, type, true)) }
    val lowValue = remember(config, type) { mutableStateOf(SharedUtils.formatOffset(config, type, false)) }
    // Hundredths are turned into a percent, with whole numbers shown without decimals: 6500 gives
    // "65", 6550 gives "65.5", and 6549 gives "65.5". String.format uses the default locale and
    // may print a comma, which parseDoubleOrZero accepts back.
    val highRh = remember(config) {
        val raw = config.hazardHighRh
        mutableStateOf(
            if (raw == 32768) {
                ""
            } else {
                val percent = raw * 0.01
                val rounded = percent.roundToInt()
                if (abs(percent - rounded) < 0.0005) rounded.toString() else String.format("%.1f", percent)
            },
        )
    }
    val lowRh = remember(config) {
        val raw = config.hazardLowRh
        mutableStateOf(
            if (raw == 32768) {
                ""
            } else {
                val percent = raw * 0.01
                val rounded = percent.roundToInt()
                if (abs(percent - rounded) < 0.0005) rounded.toString() else String.format("%.1f", percent)
            },
        )
    }
    // Stored record counts are shown as seconds. At a 10 s interval, 6 records show "60"; an
    // interval below 1 counts as 1, and a negative count as 0.
    val highTime = remember(config) {
        val records = config.hazardHighTime
        val intervalSec = config.interval and 0xFFFF
        mutableStateOf(((if (intervalSec < 1) 1 else intervalSec) * (if (records < 0) 0 else records)).toString())
    }
    val lowTime = remember(config) {
        val records = config.hazardLowTime
        val intervalSec = config.interval and 0xFFFF
        mutableStateOf(((if (intervalSec < 1) 1 else intervalSec) * (if (records < 0) 0 else records)).toString())
    }
    val statusMessage = remember { mutableStateOf("") }
    val showWriteConfirm = remember { mutableStateOf(false) }
    val savedOkText = StringResources.getText(StringKey.COMMON_SAVED_OK)
    val savedPrefixText = StringResources.getText(StringKey.COMMON_SAVED_PREFIX)
    val anyEnabled = highEnabled.value || lowEnabled.value
    val savedClearedText = StringResources.pick("Сохранено, сессии очищены", "Saved, sessions cleared")
    val writeFailedText = StringResources.pick("Запись не удалась", "Write failed")
    val writingText = StringResources.pick("Запись порогов…", "Writing thresholds...")
    val cancelledText = StringResources.pick("Сохранение отменено", "Save cancelled")
    // On confirm, the inputs are first written into config (device.record at composition), and
    // then writeHazardConfig sends device.record with session clearing.
    if (showWriteConfirm.value) {
        showConfirmDialog(
            title = StringResources.pick("Записать пороги?", "Write thresholds?"),
            message = StringResources.pick(
                "Старые сессии на регистраторе будут удалены. Продолжить?",
                "Old sessions on the device will be erased. Continue?",
            ),
            confirmText = StringResources.getText(StringKey.COMMON_WRITE),
            onDismiss = {
                showWriteConfirm.value = false
                statusMessage.value = cancelledText
            },
            onConfirm = {
                showWriteConfirm.value = false
                applyHazardInputs(
                    config, type, withHumidity, highEnabled, highValue, highTime, highRh,
                    lowEnabled, lowValue, lowTime, lowRh,
                )
                writeHazardConfig(
                    writingText, manager, statusMessage, device, savedClearedText, savedOkText, writeFailedText, true,
                )
            },
        )
    }
    // The editor receives every input state, status text and the confirm flag that opens the
    // dialog above.
    ConfigSectionCard(StringResources.getText(StringKey.HAZARD_THRESHOLDS_TITLE)) {
        HazardEditorContent(
            config, latchInfo, manager, latchClearedText, latchClearFailedText, anyEnabled, highEnabled, highValue,
            type, withHumidity, highRh, highTime, lowEnabled, writingText, device, savedClearedText, savedOkText,
            writeFailedText, lowValue, lowRh, lowTime, savedPrefixText, statusMessage, appLang, latchMessage,
            showWriteConfirm,
        )(this, currentComposer, 0)
    }
}

/**
 * Writes the enabled sides from the text inputs into the record and resets the disabled sides. The
 * main value goes through ChartRenderer.toRawThreshold. The duration becomes ceil(seconds /
 * interval): 50 s at a 15 s interval gives 4 records, clamped to 0..64800. Humidity "65,5" is
 * stored as 6550, and values above 100 are clamped to 10000.
 */
private fun applyHazardInputs(
    config: DeviceRecord,
    type: DeviceType,
    withHumidity: Boolean,
    highEnabled: MutableState<Boolean>,
    highValue: MutableState<String>,
    highTime: MutableState<String>,
    highRh: MutableState<String>,
    lowEnabled: MutableState<Boolean>,
    lowValue: MutableState<String>,
    lowTime: MutableState<String>,
    lowRh: MutableState<String>,
) {
    // Times are entered in seconds and stored as a number of records.
    if (highEnabled.value) {
        config.hazardHigh = ChartRenderer.toRawThreshold(parseDoubleOrZero(highValue.value), type)
        val seconds = parseIntOrZero(highTime.value)
        val intervalSec = config.interval and 0xFFFF
        config.hazardHighTime =
            ceil(seconds.toDouble() / (if (intervalSec < 1) 1 else intervalSec)).roundToInt().coerceIn(0, 64800)
        if (withHumidity) {
            config.hazardHighRh =
                (parseDoubleOrZero(highRh.value).coerceIn(0.0, 100.0) * 100.0).roundToInt().coerceIn(0, 65535)
        }
    } else {
        config.resetHighThreshold(type)
    }
    if (lowEnabled.value) {
        config.hazardLow = ChartRenderer.toRawThreshold(parseDoubleOrZero(lowValue.value), type)
        val seconds = parseIntOrZero(lowTime.value)
        val intervalSec = config.interval and 0xFFFF
        config.hazardLowTime =
            ceil(seconds.toDouble() / (if (intervalSec >= 1) intervalSec else 1)).roundToInt().coerceIn(0, 64800)
        if (withHumidity) {
            config.hazardLowRh =
                (parseDoubleOrZero(lowRh.value).coerceIn(0.0, 100.0) * 100.0).roundToInt().coerceIn(0, 65535)
        }
    } else {
        config.resetLowThreshold(type)
    }
    // Only the two low bits of extFlags are kept; disableHazards applies the same mask.
    config.extFlags = config.extFlags and 3
}

/**
 * Shows the progress text, then writes device.record on the manager's scope. When sessions are to
 * be cleared and the current device supports hazards, SessionTask(manager, 6) runs first on the IO
 * dispatcher, and the write starts only after it returns. The result maps to the failure text, to
 * the cleared text (clearing requested on a hazard device), or otherwise to the saved text.
 */
private fun writeHazardConfig(
    progressText: String,
    manager: DeviceManager,
    statusMessage: MutableState<String>,
    device: Device,
    clearedText: String,
    savedText: String,
    failedText: String,
    clearSessions: Boolean,
) {
    statusMessage.value = progressText
    val record = device.record
    val onResult: (Boolean) -> Unit = { ok ->
        statusMessage.value = when {
            !ok -> failedText
            clearSessions && device.supportsHazard() -> clearedText
            else -> savedText
        }
    }
    val scope = manager.scope
    val current = manager.currentDevice()
    if (clearSessions && current != null && current.supportsHazard()) {
        scope.launch(Dispatchers.IO) {
            SessionTask(manager, 6).invoke(); onResult(manager.writeConfig(record))
        }
        return
    }
    scope.launch {
        onResult(manager.writeConfig(record))
    }
}

/**
 * Handler for a side's checkbox. It clears the status and stores the new flag. When enabling, it
 * fills blank inputs: the main value with defaultThresholdString(type, false), humidity with
 * "100", and the duration with "20", which also replaces "0".
 */
internal fun toggleHazard(
    type: DeviceType,
    withHumidity: Boolean,
    statusMessage: MutableState<String>,
    enabled: MutableState<Boolean>,
    mainValue: MutableState<String>,
    rhValue: MutableState<String>,
    timeValue: MutableState<String>,
    otherEnabled: MutableState<Boolean>,
    config: DeviceRecord,
    progressText: String,
    manager: DeviceManager,
    device: Device,
    clearedText: String,
    savedText: String,
    failedText: String,
    checked: Boolean,
) {
    statusMessage.value = ""
    enabled.value = checked
    if (checked) {
        if (mainValue.value.isBlank()) {
            mainValue.value = defaultThresholdString(type, false)
        }
        if (withHumidity && rhValue.value.isBlank()) {
            rhValue.value = "100"
        }
        if (timeValue.value.isBlank() || timeValue.value == "0") {
            timeValue.value = "20"
        }
    } else if (!otherEnabled.value) {
        // Both thresholds are off: write the disabled state right away.
        disableHazards(config, type, progressText, manager, statusMessage, device, clearedText, savedText, failedText)
    }
}

/**
 * Resets both sides and masks extFlags, then writes without the session-clearing step, so success
 * reports the saved text.
 */
private fun disableHazards(
    config: DeviceRecord,
    type: DeviceType,
    progressText: String,
    manager: DeviceManager,
    statusMessage: MutableState<String>,
    device: Device,
    clearedText: String,
    savedText: String,
    failedText: String,
) {
    config.resetHighThreshold(type)
    config.resetLowThreshold(type)
    config.extFlags = config.extFlags and 3
    writeHazardConfig(progressText, manager, statusMessage, device, clearedText, savedText, failedText, false)
}

/**
 * Read-only configuration card; the interval passed to the content is the low 16 bits.
 */
@Composable
fun showConfigSummary(device: Device, appLang: Language) {
    val config = device.record
    val intervalSec = config.interval and 0xFFFF
    ConfigSectionCard(StringResources.getText(StringKey.CONFIG_SECTION_TITLE)) {
        ConfigSummaryContent(config, intervalSec, appLang, device)
    }
}

/**
 * Read-only thresholds. It uses the same enabled rules as showHazardConfig, recomputed on each
 * composition rather than held in state. The latch analysis is keyed on extFlags, the latch state
 * and the current language.
 */
@Composable
fun showHazardSummary(device: Device, manager: DeviceManager) {
    val config = device.record
    val type = device.type
    val withHumidity = type == DeviceType.ECLERK_M_RHT
    val latchState = manager.connection.latchState.collectAsState()
    val lang = StringResources.LocalLanguage.current
    val latchInfo = remember(config.extFlags, latchState.value, lang) {
        ChartRenderer.analyzeHazardLatch(config, type, latchState.value, device)
    }
    val highEnabled = when (type.ordinal) {
        2 -> config.hazardHigh != 32768 || config.hazardHighRh != 32768
        3, 6 -> config.hazardHigh != 0
        else -> config.hazardHigh != 7024
    }
    val lowEnabled = when (type.ordinal) {
        2 -> config.hazardLow != 32768 || config.hazardLowRh != 32768
        3, 6 -> config.hazardLow != 0
        else -> config.hazardLow != 7024
    }
    ConfigSectionCard(StringResources.getText(StringKey.HAZARD_THRESHOLDS_TITLE)) {
        HazardSummaryContent(config, latchInfo, lowerEnabled = lowEnabled, upperEnabled = highEnabled, limits = type, editable = withHumidity, units = lang)
    }
}

/**
 * Text-only progress message, for reading data when readingData is true and for connecting
 * otherwise.
 */
@Composable
internal fun showLoadingIndicator(modifier: Modifier, readingData: Boolean) {
    Column(
        modifier = modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = StringResources.pick(
                if (readingData) "Чтение данных с регистратора…" else "Подключение к регистратору…",
                if (readingData) "Reading device data…" else "Connecting to device…",
            ),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showEclFileList(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onApply: (File) -> Unit,
    onDeleted: (File) -> Unit,
    modifier: Modifier,
) {
    // The file list is read once, when first composed. A missing folder gives an empty list, and
    // entries are sorted by name without ".json".
    val files = remember {
        mutableStateOf(
            ChartScreen.getTemplatesDirectory()
                .listFiles(JsonFileFilter(0))
                ?.map { it.nameWithoutExtension to it }
                ?.sortedBy { it.first }
                ?: emptyList(),
        )
    }
    // Each open or close reloads the list (ValueChangeHandler variant 0), so a template saved in the form is listed.
    @Suppress("UNCHECKED_CAST")
    val onMenuExpandedChange = remember { ValueChangeHandler(files as MutableState<Any?>) { onExpandedChange(it as Boolean) } }
    // The expanded state is owned by the caller; the box reports open and close requests through
    // the handler above.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = onMenuExpandedChange,
        modifier = modifier,
    ) {
        // The menu gets the (name, File) pairs together with the apply and delete callbacks.
        EclTemplateMenu(expanded, onExpandedChange, files, onApply, onDeleted)
    }
}
