package app.coachmark2

import app.chart2.StringResources
import app.chart2.StringKey
import app.core2.AppHelpers
import app.datetime.Language
import app.device2.SessionRegistry
import app.ui.config.ConfigSection
import app.ui.config.tabTitle
import app.wizard.SelectDeviceSubTab
import com.russhwolf.settings.Settings
import app.tour.InstructionTour
import app.ui.datatable.Destination
import app.wizard.ChartStep
import app.wizard.DialogStep
import app.wizard.SelectDataWorkView
import app.wizard.SetReportWizardStep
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

/**
 * A section tour's steps as TourContent lists them, then its celebration steps: the Device, Online, Data,
 * Chart and Report tours, whose screens set their anchors in this build (null for the other sections). The Device
 * tour's sync and write steps need the current logger (or the online demo); its config tab step shows
 * with either, its hazard steps with a current logger that has thresholds (TourContent's
 * config-available flow and last-device fallback are in no file).
 */
fun sectionTourSteps(tour: InstructionTour, language: Language): List<WizardStepItem>? {
    fun text(key: StringKey) = StringResources.localized(language, key)
    fun pick(ru: String, en: String) = StringResources.pick(language, ru, en)
    fun online(step: WizardStep, title: String, body: StringKey, menu: Boolean = false) =
        AppHelpers.createTourItem(step, title, text(body), SettingsRoute.Online, if (menu) DialogStep else null, if (menu) 96 else 112)
    fun chart(step: WizardStep, title: String, body: String, menu: Boolean = false) =
        AppHelpers.createTourItem(step, title, body, SettingsRoute.Data, if (menu) ChartStep else SelectDataWorkView(Destination.Chart), 96)
    val device = SessionRegistry.session.currentDevice()
    val demo = Settings().getBoolean("online_demo_active", false)
    fun onDevice(step: WizardStep, title: String, body: StringKey, section: ConfigSection) =
        AppHelpers.createTourItem(step, title, text(body), SettingsRoute.Device, SelectDeviceSubTab(section), 96)
    return when (tour) {
        InstructionTour.Device -> listOfNotNull(
            onDevice(WizardStep.DeviceSubTabInfo, ConfigSection.Info.tabTitle(language), StringKey.INSTR_STEP_DEVICE_SUBTAB_INFO_BODY, ConfigSection.Info),
            onDevice(WizardStep.DeviceInfo, pick("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0435", "Logger information"), StringKey.INSTR_STEP_DEVICE_INFO_BODY, ConfigSection.Info),
            if (device == null) null else onDevice(WizardStep.DeviceSyncTime, pick("\u0421\u0438\u043d\u0445\u0440. \u0441 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043e\u043c", "Sync with phone"), StringKey.INSTR_STEP_DEVICE_SYNC_BODY, ConfigSection.Info),
            if (device == null && !demo) null else onDevice(WizardStep.DeviceSubTabConfig, ConfigSection.Config.tabTitle(language), StringKey.INSTR_STEP_DEVICE_CONFIG_TAB_BODY, ConfigSection.Config),
            if (device == null && !demo) null else onDevice(WizardStep.DeviceConfigWrite, pick("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c", "Save"), StringKey.INSTR_STEP_DEVICE_CONFIG_WRITE_BODY, ConfigSection.Config),
            if (device?.supportsHazard() != true) null else onDevice(WizardStep.DeviceSubTabHazard, ConfigSection.Hazard.tabTitle(language), StringKey.INSTR_STEP_DEVICE_HAZARD_TAB_BODY, ConfigSection.Hazard),
            if (device?.supportsHazard() != true) null else onDevice(WizardStep.DeviceHazardWrite, pick("\u0417\u0430\u043f\u0438\u0441\u0430\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438", "Write thresholds"), StringKey.INSTR_STEP_DEVICE_HAZARD_WRITE_BODY, ConfigSection.Hazard),
        ) + AppHelpers.createOnboardingSteps(language, StringKey.INSTR_TOUR_CELEBRATE_DEVICE_TITLE, StringKey.INSTR_TOUR_CELEBRATE_DEVICE_BODY)
        InstructionTour.Online -> listOf(
            online(WizardStep.OnlineDemoIntro, pick("\u0414\u0435\u043c\u043e-\u0440\u0435\u0436\u0438\u043c \u043e\u0431\u0443\u0447\u0435\u043d\u0438\u044f", "Training demo mode"), StringKey.INSTR_STEP_ONLINE_DEMO_INTRO_BODY),
            online(WizardStep.OnlineStatusIndicator, pick("\u0421\u0442\u0430\u0442\u0443\u0441 \u0441\u0435\u0441\u0441\u0438\u0438", "Session status"), StringKey.INSTR_STEP_ONLINE_STATUS_BODY),
            online(WizardStep.OnlineWidgetMiniChart, pick("\u0422\u0435\u043a\u0443\u0449\u0438\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f", "Current values"), StringKey.INSTR_STEP_ONLINE_WIDGET_MINICHART_BODY),
            online(WizardStep.OnlineWidgetChartCombined, pick("\u0413\u0440\u0430\u0444\u0438\u043a", "Chart"), StringKey.INSTR_STEP_ONLINE_WIDGET_CHART_BODY),
            online(WizardStep.OnlineWidgetTable, pick("\u0422\u0430\u0431\u043b\u0438\u0446\u0430 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u0439", "Measurements table"), StringKey.INSTR_STEP_ONLINE_WIDGET_TABLE_BODY),
            online(WizardStep.OnlineOverflowButton, pick("\u041c\u0435\u043d\u044e \u22ee", "Menu \u22ee"), StringKey.INSTR_STEP_ONLINE_OVERFLOW_BODY, true),
            online(WizardStep.OnlineMenuFilter, text(StringKey.ONLINE_THRESHOLDS_SHORT), StringKey.INSTR_STEP_ONLINE_MENU_FILTER_BODY, true),
            online(WizardStep.OnlineMenuAlerts, pick("\u041e\u043f\u043e\u0432\u0435\u0449\u0435\u043d\u0438\u044f", "Alerts"), StringKey.INSTR_STEP_ONLINE_MENU_ALERTS_BODY, true),
            online(WizardStep.OnlineMenuClear, pick("\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c", "Clear"), StringKey.INSTR_STEP_ONLINE_MENU_CLEAR_BODY, true),
        ) + AppHelpers.createOnboardingSteps(language, StringKey.INSTR_TOUR_CELEBRATE_ONLINE_TITLE, StringKey.INSTR_TOUR_CELEBRATE_ONLINE_BODY)
        InstructionTour.Data -> listOf(
            AppHelpers.createTourItem(WizardStep.DataSearch, pick("\u0422\u0430\u0431\u043b\u0438\u0446\u0430 / \u0413\u0440\u0430\u0444\u0438\u043a / \u041e\u0442\u0447\u0451\u0442", "Table / Chart / Report"), text(StringKey.INSTR_STEP_DATA_SEARCH_BODY), SettingsRoute.Data, SelectDataWorkView(Destination.Table), 96),
            AppHelpers.createTourItem(WizardStep.DataAnalysis, text(StringKey.DATA_ANALYSIS), text(StringKey.INSTR_STEP_DATA_ANALYSIS_BODY), SettingsRoute.Data, null, 112),
            AppHelpers.createTourItem(WizardStep.DataSessions, text(StringKey.DATA_SELECT_SESSIONS), text(StringKey.INSTR_STEP_DATA_SESSIONS_BODY), SettingsRoute.Data, null, 112),
            AppHelpers.createTourItem(WizardStep.DataTableMenu, text(StringKey.DATA_TABLE_MENU_TITLE), text(StringKey.INSTR_STEP_DATA_TABLE_MENU_BODY), SettingsRoute.Data, null, 112),
            AppHelpers.createTourItem(WizardStep.DataTable, text(StringKey.DATA_TITLE), text(StringKey.INSTR_STEP_DATA_TABLE_BODY), SettingsRoute.Data, null, 112),
        ) + AppHelpers.createOnboardingSteps(language, StringKey.INSTR_TOUR_CELEBRATE_DATA_TITLE, StringKey.INSTR_TOUR_CELEBRATE_DATA_BODY)
        InstructionTour.Chart -> listOf(
            chart(WizardStep.ChartFullscreen, pick("\u041f\u043e\u043b\u043d\u044b\u0439 \u044d\u043a\u0440\u0430\u043d", "Fullscreen"), text(StringKey.INSTR_STEP_CHART_FULLSCREEN_BODY)),
            chart(WizardStep.ChartSessions, pick("\u0421\u0435\u0441\u0441\u0438\u0438", "Sessions"), text(StringKey.INSTR_STEP_CHART_SESSIONS_BODY)),
            chart(WizardStep.ChartOverflowButton, pick("\u041c\u0435\u043d\u044e \u22ee", "Menu \u22ee"), text(StringKey.INSTR_STEP_CHART_OVERFLOW_BODY)),
            chart(WizardStep.ChartMenuThresholds, pick("\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438", "Configure thresholds"), pick("\u041f\u0443\u043d\u043a\u0442 \u00ab\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438\u00bb: \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u043f\u043e\u0434\u0441\u0432\u0435\u0442\u043a\u0438 \u043a\u0430\u043d\u0430\u043b\u043e\u0432 \u043d\u0430 \u0433\u0440\u0430\u0444\u0438\u043a\u0435. \u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u044f \u043e\u0442\u043c\u0435\u0447\u0430\u044e\u0442\u0441\u044f \u0446\u0432\u0435\u0442\u043e\u043c.", "\u00abConfigure thresholds\u00bb: channel highlight bounds on the chart. Violations are marked in color."), true),
            chart(WizardStep.ChartSettings, text(StringKey.CHART_SETTINGS_MENU), text(StringKey.INSTR_STEP_CHART_SETTINGS_BODY), true),
            chart(WizardStep.ChartMenuSavePng, pick("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c PNG", "Save PNG"), text(StringKey.INSTR_STEP_CHART_SAVE_PNG_BODY), true),
        ) + AppHelpers.createOnboardingSteps(language, StringKey.INSTR_TOUR_CELEBRATE_CHART_TITLE, StringKey.INSTR_TOUR_CELEBRATE_CHART_BODY)
        InstructionTour.Report -> listOf(
            AppHelpers.createTourItem(WizardStep.ReportArchiveList, text(StringKey.NAV_REPORT_ARCHIVE), pick("\u0421\u043f\u0438\u0441\u043e\u043a \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0445 \u043e\u0442\u0447\u0451\u0442\u043e\u0432 (\u00ab\u041c\u043e\u0438 \u043e\u0442\u0447\u0451\u0442\u044b\u00bb). \u041e\u0442\u0441\u044e\u0434\u0430 \u043e\u0442\u043a\u0440\u044b\u0432\u0430\u0435\u0442\u0435 \u0444\u0430\u0439\u043b\u044b \u0438 \u0441\u043e\u0437\u0434\u0430\u0451\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043e\u0442\u0447\u0451\u0442 \u043a\u043d\u043e\u043f\u043a\u043e\u0439 \u00ab+\u00bb.", "Saved reports list (\u00abMy reports\u00bb). Open files here or create a new report with \u00ab+\u00bb."), SettingsRoute.Report, null, 112),
            AppHelpers.createTourItem(WizardStep.ReportWizardBar, text(StringKey.REPORT_PREPARE_TITLE), text(StringKey.INSTR_STEP_REPORT_WIZARD_BODY), SettingsRoute.Report, SetReportWizardStep(0), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u0420\u0435\u043a\u0432\u0438\u0437\u0438\u0442\u044b", "Requisites"), text(StringKey.INSTR_STEP_REPORT_STEP_REQUISITES_BODY), SettingsRoute.Report, SetReportWizardStep(0), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u0421\u0435\u0441\u0441\u0438\u0438", "Sessions"), text(StringKey.INSTR_STEP_REPORT_STEP_SESSIONS_BODY), SettingsRoute.Report, SetReportWizardStep(1), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u041f\u043e\u0440\u043e\u0433\u0438", "Thresholds"), text(StringKey.INSTR_STEP_REPORT_STEP_THRESHOLDS_BODY), SettingsRoute.Report, SetReportWizardStep(2), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u0418\u043d\u0442\u0435\u0440\u0432\u0430\u043b", "Interval"), text(StringKey.INSTR_STEP_REPORT_STEP_INTERVAL_BODY), SettingsRoute.Report, SetReportWizardStep(3), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u0420\u0430\u0437\u0434\u0435\u043b\u044b", "Sections"), text(StringKey.INSTR_STEP_REPORT_STEP_SECTIONS_BODY), SettingsRoute.Report, SetReportWizardStep(4), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u041f\u0440\u0435\u0434\u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440", "Preview"), text(StringKey.INSTR_STEP_REPORT_STEP_PREVIEW_BODY), SettingsRoute.Report, SetReportWizardStep(5), 96),
            AppHelpers.createTourItem(WizardStep.ReportWizardContent, pick("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435", "Save"), pick("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0444\u043e\u0440\u043c\u0430\u0442 \u0444\u0430\u0439\u043b\u0430 \u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435 \u043e\u0442\u0447\u0451\u0442 \u043d\u0430 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e.", "Choose a file format and save the report to your device."), SettingsRoute.Report, SetReportWizardStep(6), 96),
        ) + AppHelpers.createOnboardingSteps(language, StringKey.INSTR_TOUR_CELEBRATE_REPORT_TITLE, StringKey.INSTR_TOUR_CELEBRATE_REPORT_BODY)
        else -> null
    }
}
