package app.wizard

/**
 * The steps of the onboarding and section tours (coach marks). Their order is the one every reader that picks
 * steps by ordinal agrees with (a guess built from those readers; the tree names no full order):
 * - 0, 3, 4 and 17 are the steps without an anchor (UiHelpers.isSpecialKey): intro, celebration, finish, the
 *   online demo's intro;
 * - 5..9 open above their anchor with the round highlight (Tooltip): the bottom tabs;
 * - 13..16 are scrolled into view (AppHelpers.applyTourHighlight): the controls inside the device tab's pages;
 * - 20..26 keep the overflow menu's marks between them (UiHelpers.isLetterKey): the online and chart menu items;
 * - 28..32 are the data tab's steps (shown in the guide panel with 45..47);
 * - 40..43 are the option steps OnboardingCoroutine waits 280 ms for (UiHelpers.isKeypadKey);
 * - 47 and 48 open above their anchor: the report wizard's bar (NavButtonsLambda: its back and next buttons).
 * The `Unnamed` constants hold the places of steps no file names.
 */
enum class WizardStep {
    Intro,
    DrawerMenu,
    TopBar,
    Celebration,
    Finish,
    BottomTabDevice,
    BottomTabOnline,
    BottomTabData,
    Unnamed8,
    BottomTabReport,
    DeviceSubTabInfo,
    DeviceSubTabConfig,
    DeviceSubTabHazard,
    DeviceInfo,
    DeviceSyncTime,
    DeviceConfigWrite,
    DeviceHazardWrite,
    OnlineDemoIntro,
    OnlineStatusIndicator,
    OnlineOverflowButton,
    OnlineMenuFilter,
    OnlineMenuAlerts,
    OnlineMenuClear,
    ChartMenuThresholds,
    ChartSettings,
    ChartMenuSavePng,
    Unnamed26,
    ChartOverflowButton,
    DataSearch,
    DataAnalysis,
    DataSessions,
    DataTableMenu,
    DataTable,
    OnlineWidgetMiniChart,
    OnlineWidgetChartCombined,
    OnlineWidgetTable,
    ChartFullscreen,
    ChartSessions,
    ReportArchiveList,
    ReportWizardContent,
    CalOOptions,
    MeasurementTypeLevelOption,
    MeasurementTypeHydromealOption,
    MeasurementTypeHydrostaticOption,
    Unnamed44,
    Unnamed45,
    Unnamed46,
    ReportWizardBar,
    ReportNext,
}
