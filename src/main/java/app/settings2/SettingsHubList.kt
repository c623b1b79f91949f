/*
 * Builds the settings hub as three LazyColumn items, each one grouped section, whose rows switch
 * the shared SettingsHubState to a page when opened. SettingsHubList holds the flags that choose
 * the row subtitles and is invoked on a LazyListScope. settingsHubItems builds it from the
 * caller's flags plus the audit chain check and applies it to its receiver scope. Rows change the
 * page shown only by calling state.setSection, which writes the state's section.
 */
package app.settings2

import alert2.AlertSettings
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import app.ui3.SettingsSection as SettingsHubSection
import app.settings2.SettingsHubItem as SettingsItem
import app.chart2.StringKey
import app.chart2.localized as localizedString
import app.chart2.localizedString as stringResource

/**
 * Each flag only chooses a row's subtitle: alerts on or off, device connected or not, and whether
 * the audit row carries the broken label.
 */
class SettingsHubList(

    val state: SettingsHubState,

    val alertsOn: Boolean,

    val deviceConnected: Boolean,

    val auditOk: Boolean
) : Function1<LazyListScope, Unit> {
    /**
     * The parameter named LazyColumn is the receiving list scope; each item call adds one section,
     * in the order interface, security, service.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            val s = stringResource(StringKey.SETTINGS_HUB_GROUP_INTERFACE)
            SettingsHubSection(title = s) {
                val s = stringResource(StringKey.SETTINGS_HUB_GENERAL)
                val vectorPainter = sectionIcon(SettingsHubPage.General)
                // The click lambda is remembered with state as its key, so recompositions reuse it
                // until a different hub state is passed in.
                val onOpen = remember(state) {
                    { state.setSection(SettingsHubPage.General) }
                }
                // This is the only row of its section, so no divider is drawn below it.
                SettingsItem(s, vectorPainter, onOpen, showDivider = false)
            }
        }
        LazyColumn.item {
            val s = stringResource(StringKey.SETTINGS_HUB_GROUP_SECURITY)
            SettingsHubSection(title = s) {
                val s = stringResource(StringKey.SETTINGS_HUB_PRIVACY)
                val vectorPainter = sectionIcon(SettingsHubPage.Privacy)
                val onOpen = remember(state) {
                    { state.setSection(SettingsHubPage.Privacy) }
                }
                SettingsItem(s, vectorPainter, onOpen)

                val s2 = stringResource(StringKey.SETTINGS_HUB_NOTIFICATIONS)
                val vectorPainter2 = sectionIcon(SettingsHubPage.Notifications)
                // Unlike the fast mail row, the notifications row always has a subtitle, one of
                // two strings chosen by alertsOn.
                val s3 = if (alertsOn) stringResource(StringKey.SETTINGS_HUB_SUBTITLE_ALERTS_ON)
                         else stringResource(StringKey.SETTINGS_HUB_SUBTITLE_ALERTS_OFF)
                val onOpen2 = remember(state) {
                    { state.setSection(SettingsHubPage.Notifications) }
                }
                SettingsItem(s2, vectorPainter2, onOpen2, subtitle = s3)

                val s4 = stringResource(StringKey.SETTINGS_HUB_FAST_MAIL)
                val vectorPainter3 = sectionIcon(SettingsHubPage.FastMail)
                // With fast mail off, the row gets no subtitle; on and configured, it gets the
                // ready text; on but not configured, it gets the localized Not configured text.
                val s5 = when {
                    !AlertSettings.isFastMail() -> null
                    AlertSettings.isMailConfigured() -> stringResource(StringKey.MOBILE_FAST_MAIL_STATUS_READY)
                    else -> localizedString("Не настроено", "Not configured")
                }
                val onOpen3 = remember(state) {
                    { state.setSection(SettingsHubPage.FastMail) }
                }
                SettingsItem(s4, vectorPainter3, onOpen3, subtitle = s5)

                val s6 = stringResource(StringKey.SETTINGS_HUB_DEVICE)
                val vectorPainter4 = sectionIcon(SettingsHubPage.Device)
                val s7 = if (deviceConnected) stringResource(StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_CONNECTED)
                         else stringResource(StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_DISCONNECTED)
                val onOpen4 = remember(state) {
                    { state.setSection(SettingsHubPage.Device) }
                }
                SettingsItem(s6, vectorPainter4, onOpen4, subtitle = s7, showDivider = false)
            }
        }
        LazyColumn.item {
            val s = stringResource(StringKey.SETTINGS_HUB_GROUP_SERVICE)
            SettingsHubSection(title = s) {
                val s = stringResource(StringKey.NAV_AUDIT)
                val vectorPainter = sectionIcon(SettingsHubPage.Audit)
                // When auditOk is true, the audit row has no subtitle; when it is false, the row
                // is marked with the localized broken label.
                val s2 = if (auditOk) null else localizedString("СБОЙ", "BROKEN")
                val onOpen = remember(state) {
                    { state.setSection(SettingsHubPage.Audit) }
                }
                SettingsItem(s, vectorPainter, onOpen, subtitle = s2)

                val s3 = stringResource(StringKey.SETTINGS_HUB_DIAGNOSTICS)
                val vectorPainter2 = sectionIcon(SettingsHubPage.Diagnostics)
                val onOpen2 = remember(state) {
                    { state.setSection(SettingsHubPage.Diagnostics) }
                }
                SettingsItem(s3, vectorPainter2, onOpen2)

                val s4 = stringResource(StringKey.SETTINGS_HUB_ABOUT)
                val vectorPainter3 = sectionIcon(SettingsHubPage.About)
                val onOpen3 = remember(state) {
                    { state.setSection(SettingsHubPage.About) }
                }
                // The About row is last in its section and carries the fixed build string as its
                // subtitle.
                SettingsItem(s4, vectorPainter3, onOpen3, subtitle = "2.0.1.1066899", showDivider = false)
            }
        }
    }
}

/**
 * The hub's rows (settings2.SettingsScreens' settingsScreen): the groups of [SettingsHubList], the audit row
 * marked when the journal's chain check fails. The rows have no debug entry in this build; [debugEnabled] is
 * unused.
 */
@Suppress("UNUSED_PARAMETER")
fun LazyListScope.settingsHubItems(navController: SettingsHubState, soundEnabled: Boolean, hasSession: Boolean, debugEnabled: Boolean) =
    SettingsHubList(navController, soundEnabled, hasSession, app.audit.AuditLog.verifyChain()).invoke(this)
