package app.coachmark2

import app.chart2.StringResources
import app.chart2.StringKey
import app.core2.AppHelpers
import app.datetime.Language
import app.wizard.WizardStep
import app.wizard.WizardStepItem
import navigation.SettingsRoute

/**
 * The first-run tour's steps, as TourContent lists them: intro, drawer, top bar, device tab, the
 * online tab (outside training mode or while the online demo runs), data, report, celebration, finish.
 */
fun onboardingSteps(language: Language, trainingMode: Boolean, demoActive: Boolean): List<WizardStepItem> {
    fun text(key: StringKey) = StringResources.localized(language, key)
    val steps = ArrayList<WizardStepItem>()
    steps += AppHelpers.createTourItem(WizardStep.Intro, text(StringKey.ONBOARD_INTRO_TITLE), text(StringKey.ONBOARD_INTRO_BODY), null, null, 56)
    steps += AppHelpers.createTourItem(WizardStep.DrawerMenu, text(StringKey.ONBOARD_DRAWER_TITLE), text(StringKey.ONBOARD_DRAWER_BODY), SettingsRoute.Device, null, 112)
    steps += AppHelpers.createTourItem(WizardStep.TopBar, text(StringKey.ONBOARD_TOPBAR_TITLE), text(StringKey.ONBOARD_TOPBAR_BODY), SettingsRoute.Device, null, 112)
    steps += AppHelpers.createTourItem(WizardStep.BottomTabDevice, text(StringKey.ONBOARD_DEVICE_TITLE), text(StringKey.ONBOARD_DEVICE_BODY), SettingsRoute.Device, null, 112)
    if (!trainingMode || demoActive) {
        steps += AppHelpers.createTourItem(WizardStep.BottomTabOnline, text(StringKey.ONBOARD_ONLINE_TITLE), text(StringKey.ONBOARD_ONLINE_BODY), SettingsRoute.Online, null, 112)
    }
    steps += AppHelpers.createTourItem(WizardStep.BottomTabData, text(StringKey.ONBOARD_DATA_TITLE), text(StringKey.ONBOARD_DATA_BODY), SettingsRoute.Data, null, 112)
    steps += AppHelpers.createTourItem(WizardStep.BottomTabReport, text(StringKey.ONBOARD_REPORT_TITLE), text(StringKey.ONBOARD_REPORT_BODY), SettingsRoute.Report, null, 112)
    steps += AppHelpers.createTourItem(WizardStep.Celebration, text(StringKey.ONBOARD_CELEBRATE_TITLE), text(StringKey.ONBOARD_CELEBRATE_BODY), null, null, 120)
    steps += AppHelpers.createTourItem(WizardStep.Finish, text(StringKey.ONBOARD_FINISH_TITLE), text(StringKey.ONBOARD_FINISH_BODY), null, null, 120)
    return steps
}
