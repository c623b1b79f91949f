package app.settings.extra

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.verification.AuditScreen

/** The audit journal as settings section 15 (settings2.SettingsScreens' routeContent): the journal screen. */
@Composable
fun routeScreen15(modifier: Modifier) = AuditScreen(modifier)
