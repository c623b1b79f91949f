package app.settings.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.settings.aboutScreen
import app.settings.deviceScreen
import app.settings.diagnosticsScreen
import app.settings.fastMailScreen
import app.settings.notificationsScreen
import app.settings.privacyScreen

/*
 * Settings sections 9 to 14 and 17 (settings2.SettingsScreens' routeContent, by SettingsHubPage ordinal): the
 * hub's pages. The first commit's order after section 8 is in no file; these follow SettingsHubPage.
 */

@Composable
fun routeScreen9(onBack: () -> Unit, modifier: Modifier) = privacyScreen(onBack, modifier)

@Composable
fun routeScreen10(onBack: () -> Unit, modifier: Modifier) = notificationsScreen(onBack, modifier)

@Composable
fun routeScreen11(onBack: () -> Unit, modifier: Modifier) = fastMailScreen(onBack, modifier)

@Composable
fun routeScreen12(onBack: () -> Unit, modifier: Modifier) = deviceScreen(onBack, modifier)

@Composable
fun routeScreen13(onBack: () -> Unit, modifier: Modifier) = diagnosticsScreen(onBack, modifier)

@Composable
fun routeScreen14(onBack: () -> Unit, modifier: Modifier) = aboutScreen(onBack, modifier)

/** Section 17, past SettingsHubPage's last ordinal (15): no hub row opens it; the diagnostics page. */
@Composable
fun routeScreen17(onBack: () -> Unit, modifier: Modifier) = diagnosticsScreen(onBack, modifier)
