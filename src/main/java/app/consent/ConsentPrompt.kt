package app.consent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.settings.ArchiveScreenContent
import app.trace.AppUtils
import com.russhwolf.settings.Settings

/**
 * The analytics consent question of the app's start (its caller is in no file): while analytics is on
 * (AppUtils.analyticsSwitchOn) and no answer is stored, the first commit's consent card (ArchiveScreenContent
 * case 6 over ConsentComposable variant 2) shows in a dialog. Its buttons store the answer through
 * AppUtils.setAnalyticsConsent (allow or decline), ask for the notification permission (the card's hint) and
 * close it. A stored answer counts as answered at the start, so AppMetrica follows it (activateAnalytics).
 */
@Composable
fun ConsentPrompt() {
    val open = remember { mutableStateOf(AppUtils.analyticsSwitchOn && !Settings().getBoolean("analytics.consent.answered", false)) }
    LaunchedEffect(Unit) {
        if (!open.value && Settings().getBoolean("analytics.consent.answered", false)) {
            AppUtils.analyticsConsentAnswered = true
            AppUtils.activateAnalytics()
        }
    }
    if (!open.value) return
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    Dialog({}, DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
        val card = remember(launcher) {
            ArchiveScreenContent(
                context,
                { AppUtils.setAnalyticsConsent(true) },
                launcher,
                { open.value = false },
                { AppUtils.setAnalyticsConsent(false) },
                6,
            )
        }
        card.invoke(currentComposer, 0)
    }
}
