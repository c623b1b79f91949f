/*
 * Builds the settings area in Jetpack Compose. drawerContent reads the current section from the
 * hub state, copies it into SettingsHubState.section, draws two shell panels and passes the
 * section to routeContent, which picks a screen by the section's ordinal. Section screens can wrap
 * themselves in routeScaffold, which also writes its route into SettingsHubState.section and draws
 * a header through screenTitle. soundAlertSetting keeps local Compose state for volume, tone,
 * custom file name and playback, writes each change straight into AlertSettings and drives
 * AlertSoundPlayer. Routing and icons both go by ordinal, so reordering SettingsHubPage entries
 * changes which screen and icon each section gets.
 */
package app.settings2

import alert.AlertSound
import alert2.AlertSettings
import alert2.AlertSoundPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.chrome.ScreenChrome
import app.theme.Dimens
import app.device2.SessionRegistry
import app.drawer.ShellComposables
import app.flags.BuildFlags
import app.icons.SettingsIcons
import app.chart2.StringKey
import app.chart2.StringResources
import app.settings.extra.routeScreen15
import app.settings.sections.languageScreen
import app.settings.sections.onboardingScreen
import app.settings.sections.routeScreen1
import app.settings.sections.routeScreen3
import app.settings.sections.routeScreen4
import app.settings.sections.routeScreen5
import app.settings.sections.routeScreen6
import app.settings.sections.routeScreen8
import app.settings.sections.routeScreen9
import app.settings.sections.routeScreen10
import app.settings.sections.routeScreen11
import app.settings.sections.routeScreen12
import app.settings.sections.routeScreen13
import app.settings.sections.routeScreen14
import app.settings.sections.routeScreen17
import app.ui3.currentTheme as appColors
import app.settings2.SettingsHubState as SettingsNavController
import app.settings2.SettingsHubState
import app.settings2.SettingsHubPage as SettingsHubSection

@Composable
fun settingsScreen(
    navController: SettingsNavController,
    modifier: Modifier,
) {
    // True only when SessionRegistry.current() returns a non-null value; passed on to
    // settingsHubItems with the other flags.
    val hasSession = SessionRegistry.current() != null
    // Read again on every recomposition rather than remembered; when the key is absent the default
    // of true applies.
    val soundEnabled = AlertSettings.getBoolean("mobile.alert.sound", true)
    // remember keeps the first result of BuildFlags.isDebug for as long as this screen stays in
    // composition.
    val debugEnabled = remember { BuildFlags.isDebug() }

    ScreenChrome.header {
        screenTitle(StringResources.tr("Настройки", "Settings"))
    }

    // The test tag lets UI tests find the list root by "settings_screen_root".
    LazyColumn(
        modifier = modifier.fillMaxSize().testTag("settings_screen_root"),
        contentPadding = PaddingValues(
            horizontal = Dimens.screenPaddingHorizontal,
            vertical = Dimens.screenPaddingVertical,
        ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Called inside the LazyColumn content lambda, so the hub rows it emits become items of
        // this list, spaced 20 dp apart.
        settingsHubItems(navController, soundEnabled, hasSession, debugEnabled)
    }
}

/** Sound switch with tone picker, custom file, volume slider and test button. */
@Composable
fun soundAlertSetting(
    enabled: Boolean,
    onSoundEnabledChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    // The stored value is clamped to 0..100 before use, so a stored 150 shows as 100 and -5 as 0.
    // The slider below writes back whole numbers in the same range.
    var volume by remember {
        mutableFloatStateOf(
            AlertSettings.settings.getInt("mobile.alert.soundVolume", 100).coerceIn(0, 100).toFloat(),
        )
    }
    // Snapshot taken once, then updated by the stop, play and preview calls made from this
    // composable and re-read from the player while playback is shown as running.
    var isPlaying by remember { mutableStateOf(AlertSoundPlayer.isPlaying) }
    // A null or blank stored name maps to null, which disables the Clear button and shows the
    // no-file text.
    var customName by remember {
        val name = AlertSettings.settings.getString("mobile.alert.customSoundName", "")
        mutableStateOf(if (name.isNullOrBlank()) null else name)
    }
    // The tone is resolved through AlertSound.fromId, with "sys_alarm" as the id when none is
    // stored.
    var selectedType by remember {
        mutableStateOf(
            AlertSound.fromId(AlertSettings.settings.getString("mobile.alert.toneId", "sys_alarm"))
        )
    }

    var showTypeDD by remember { mutableStateOf(false) }

    // The Unit key makes this run once per entry into composition. On leaving, any preview or test
    // sound is stopped, so it does not keep playing after the screen closes.
    DisposableEffect(Unit) {
        onDispose {
            AlertSoundPlayer.stop()
            isPlaying = false
        }
    }

    // Restarts whenever isPlaying changes. While it is true, the player is polled every 250 ms.
    // Once the player reports stopped, the flag turns false, the loop ends and the button label
    // goes back to the test text.
    LaunchedEffect(isPlaying) {
        while (isPlaying) {
            delay(250)
            isPlaying = AlertSoundPlayer.isPlaying
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                StringResources.string(StringKey.MOBILE_ALERTS_SOUND),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The Switch only reports the new value; the caller owns enabled and must pass the new
            // value back in. Switching off also stops playback at once.
            Switch(
                checked = enabled,
                onCheckedChange = { v ->
                    onSoundEnabledChange(v)
                    if (!v) {
                        AlertSoundPlayer.stop()
                        isPlaying = false
                    }
                },
            )
        }

        // Everything below is left out of composition while sound is off, so the tone, volume,
        // file and test controls disappear.
        if (enabled) {
            // Tone type picker
            Box {
                OutlinedButton(
                    onClick = { showTypeDD = true },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(soundTypeLabel(selectedType))
                }
                DropdownMenu(
                    expanded = showTypeDD,
                    onDismissRequest = { showTypeDD = false },
                ) {
                    // Choosing a tone saves its id, starts a preview and marks playback as running
                    // so the polling effect starts. It then closes the menu.
                    AlertSound.entries.forEach { sound ->
                        DropdownMenuItem(
                            text = { Text(soundTypeLabel(sound)) },
                            onClick = {
                                selectedType = sound
                                AlertSettings.settings.putString("mobile.alert.toneId", sound.id)
                                AlertSoundPlayer.preview(context, sound)
                                isPlaying = true
                                showTypeDD = false
                            },
                        )
                    }
                }
            }

            if (selectedType == AlertSound.Custom) {
                // The name is put in by replacing "%s" in the chosen text. For example, "a.mp3"
                // gives "Selected file: a.mp3" in the English text.
                val fileText = customName?.let { name ->
                    StringResources.tr("Выбран файл: %s", "Selected file: %s").replace("%s", name)
                } ?: StringResources.tr("Файл не выбран", "No file selected")
                Text(
                    fileText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Volume
            Text(
                StringResources.tr("Громкость", "Volume"),
                style = MaterialTheme.typography.labelMedium,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every drag step saves the volume. toInt truncates, so 57.8 is stored as 57,
                // while the slider keeps 57.8 and the label shows 57%.
                Slider(
                    value = volume,
                    onValueChange = { v ->
                        volume = v
                        AlertSettings.settings.putInt("mobile.alert.soundVolume", v.toInt())
                    },
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..100f,
                )
                Text(
                    "${volume.toInt()}%",
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Custom file actions
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Enabled only for the Custom tone. The picker's callback returns the chosen name,
                // which becomes customName and updates the file text.
                OutlinedButton(
                    onClick = {
                        AlertSoundPlayer.pickCustomSound(context) { name -> customName = name }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = selectedType == AlertSound.Custom,
                ) {
                    Text(StringResources.tr("Выбрать файл", "Choose file"))
                }
                // Asks the player to clear its stored file, then resets customName locally, which
                // disables this button again.
                OutlinedButton(
                    onClick = {
                        AlertSoundPlayer.clearCustomSound(context)
                        customName = null
                    },
                    modifier = Modifier.weight(1f),
                    enabled = customName != null,
                ) {
                    Text(StringResources.tr("Сбросить", "Clear"))
                }
            }

            // Chooses between stopping and playing from the local isPlaying flag. Playing sets it
            // to true so the polling effect can later notice when the sound ends.
            OutlinedButton(
                onClick = {
                    if (isPlaying) {
                        AlertSoundPlayer.stop()
                        isPlaying = false
                    } else {
                        AlertSoundPlayer.play(context)
                        isPlaying = true
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    if (isPlaying) StringResources.tr("Стоп", "Stop")
                    else StringResources.tr("Проверить звук", "Test sound")
                )
            }
        }
    }
}

/**
 * Maps each AlertSound entry to a fixed menu label. The when is an expression with no else over
 * the enum, so a new entry needs a branch here before this compiles.
 */
internal fun soundTypeLabel(t: AlertSound): String = when (t) {
    AlertSound.System -> "Системная тревога"
    AlertSound.Notification -> "Системное уведомление"
    AlertSound.Ringtone -> "Системный рингтон"
    AlertSound.Siren -> "Сирена"
    AlertSound.Beeper -> "Бипер"
    AlertSound.Chirp -> "Чирп"
    AlertSound.Alarm -> "Колокольчик"
    AlertSound.Custom -> "Свой файл"
}

/**
 * Forwards every argument to drawerContent unchanged.
 */
@Composable
fun settingsScreenEntry(
    navController: SettingsNavController,
    onLanguageChange: (String) -> Unit,
    onRequestOnboardingReplay: () -> Unit,
    onCloseDrawer: () -> Unit,
    modifier: Modifier,
) {
    drawerContent(
        navController = navController,
        onLanguageChange = onLanguageChange,
        onRequestOnboardingReplay = onRequestOnboardingReplay,
        onCloseDrawer = onCloseDrawer,
        modifier = modifier,
    )
}

@Composable
fun drawerContent(
    navController: SettingsNavController,
    onLanguageChange: (String) -> Unit,
    onRequestOnboardingReplay: () -> Unit,
    onCloseDrawer: () -> Unit,
    modifier: Modifier,
) {
    // Reading value here subscribes this composable to the state, so a section change recomposes
    // it and swaps the screen.
    val section = navController.currentSection.value
    val goBack: () -> Unit = { navController.back() }

    // Copies the current section into the shared SettingsHubState.section after each change, so
    // code reading that field sees the shown section.
    LaunchedEffect(section) {
        SettingsHubState.section = section
    }

    val isHubScreen = section == SettingsHubSection.Hub
    // The first panel is marked selected on the hub, and its click closes the drawer. The second
    // panel is selected on Audit, and its click goes back.
    ShellComposables.panel(isSelected = isHubScreen, onClick = { onCloseDrawer() })
    val isAudit = section == SettingsHubSection.Audit
    ShellComposables.panel(isSelected = isAudit, onClick = { goBack() })

    // key(section) gives each section its own composition group, so one screen's remembered state
    // is dropped, not reused, when another section is shown.
    key(section) {
        routeContent(
            section = section,
            navController = navController,
            onLanguageChange = onLanguageChange,
            onRequestOnboardingReplay = onRequestOnboardingReplay,
            onBack = goBack,
            modifier = modifier,
        )
    }
}

/**
 * Ordinals 0 and 16 both show settingsScreen. Ordinal 15 gets no back callback. Any ordinal above
 * 17 throws NoWhenBranchMatchedException, so each entry added to SettingsHubPage needs a branch
 * here.
 */
@Composable
private fun routeContent(
    section: SettingsHubSection,
    navController: SettingsNavController,
    onLanguageChange: (String) -> Unit,
    onRequestOnboardingReplay: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    // Sections are dispatched by their declaration order in SettingsHubSection
    when (section.ordinal) {
        0 -> settingsScreen(navController, modifier)
        1 -> routeScreen1(navController = navController, onBack = onBack, modifier = modifier)
        2 -> languageScreen(onLanguageChange = onLanguageChange, onBack = onBack, modifier = modifier)
        3 -> routeScreen3(onBack = onBack, modifier = modifier)
        4 -> routeScreen4(onBack = onBack, modifier = modifier)
        5 -> routeScreen5(onBack = onBack, modifier = modifier)
        6 -> routeScreen6(onBack = onBack, modifier = modifier)
        7 -> onboardingScreen(
            onRequestOnboardingReplay = onRequestOnboardingReplay,
            onBack = onBack,
            modifier = modifier,
        )
        8 -> routeScreen8(onBack = onBack, modifier = modifier)
        9 -> routeScreen9(onBack = onBack, modifier = modifier)
        10 -> routeScreen10(onBack = onBack, modifier = modifier)
        11 -> routeScreen11(onBack = onBack, modifier = modifier)
        12 -> routeScreen12(onBack = onBack, modifier = modifier)
        13 -> routeScreen13(onBack = onBack, modifier = modifier)
        14 -> routeScreen14(onBack = onBack, modifier = modifier)
        15 -> routeScreen15(modifier = modifier)
        16 -> settingsScreen(navController, modifier)
        17 -> routeScreen17(onBack = onBack, modifier = modifier)
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Shared frame for section screens. It records the route in SettingsHubState.section, draws a
 * panel whose click calls onBack, sets the header title and then lays out content with section
 * spacing.
 */
@Composable
fun routeScaffold(
    route: SettingsHubSection,
    title: String,
    onBack: () -> Unit,
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Dimens.screenPaddingHorizontal,
        vertical = Dimens.screenPaddingVertical,
    ),
    scrollable: Boolean = true,
    content: @Composable () -> Unit,
) {
    LaunchedEffect(route) {
        SettingsHubState.section = route
    }
    ShellComposables.panel(onClick = onBack)
    ScreenChrome.header {
        screenTitle(title)
    }

    // verticalScroll comes after padding in the modifier chain, so the padded area stays in place
    // and the content scrolls inside it. rememberScrollState is called only in the scrollable
    // branch.
    val scrollModifier = if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
    val contentModifier = modifier.fillMaxSize().padding(contentPadding).then(scrollModifier)

    if (scrollable) {
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing),
        ) {
            content()
        }
    } else {
        // Without scrolling, the Box takes the full padded area and the inner Column sizes to its
        // content instead of filling the Box.
        Box(contentModifier) {
            Column(verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing)) {
                content()
            }
        }
    }
}

@Composable
fun screenTitle(title: String) {
    // Uses the theme's titleText color and caps the title at two lines, with 8 dp horizontal
    // padding.
    val colors = appColors()
    Text(
        title,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        color = colors.titleText,
        fontWeight = FontWeight.SemiBold,
        maxLines = 2,
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * Returns its own icon for ordinals 2 through 8 and the fallback icon for every other ordinal.
 */
private fun routeFlow(section: SettingsHubSection): ImageVector = when (section.ordinal) {
    2 -> SettingsIcons.route2
    3 -> SettingsIcons.route3
    4 -> SettingsIcons.route4
    5 -> SettingsIcons.route5
    6 -> SettingsIcons.route6
    7 -> SettingsIcons.route7
    8 -> SettingsIcons.route8
    else -> SettingsIcons.fallback
}

/**
 * The reverse split of routeFlow: ordinals 0 through 8 get the fallback, 9 through 17 get their
 * own icons, and anything above 17 throws.
 */
private fun routeAltFlow(section: SettingsHubSection): ImageVector = when (section.ordinal) {
    0, 1, 2, 3, 4, 5, 6, 7, 8 -> SettingsIcons.fallback
    9 -> SettingsIcons.route9
    10 -> SettingsIcons.route10
    11 -> SettingsIcons.route11
    12 -> SettingsIcons.route12
    13 -> SettingsIcons.route13
    14 -> SettingsIcons.route14
    15 -> SettingsIcons.route15
    16 -> SettingsIcons.route16
    17 -> SettingsIcons.route17
    else -> throw NoWhenBranchMatchedException()
}
