package app.wizard

/**
 * The steps of the onboarding and section tours (coach marks), in the order the tour lists of
 * TourContent name them. Only the constants the tree names are here; readers that pick steps by
 * ordinal (Tooltip placement, AppHelpers.applyTourHighlight) assume an order that the tree does
 * not show in full.
 */
enum class WizardStep {
    Intro,
    DrawerMenu,
    TopBar,
    BottomTabDevice,
    BottomTabOnline,
    BottomTabData,
    BottomTabReport,
    Celebration,
    Finish,
    DeviceSubTabInfo,
    DeviceInfo,
    DeviceSyncTime,
    DeviceSubTabConfig,
    DeviceConfigWrite,
    DeviceSubTabHazard,
    DeviceHazardWrite,
    OnlineDemoIntro,
    OnlineStatusIndicator,
    OnlineWidgetMiniChart,
    OnlineWidgetChartCombined,
    OnlineWidgetTable,
    OnlineOverflowButton,
    OnlineMenuFilter,
    OnlineMenuAlerts,
    OnlineMenuClear,
    DataSearch,
    DataAnalysis,
    DataSessions,
    DataTableMenu,
    DataTable,
    ChartFullscreen,
    ChartSessions,
    ChartOverflowButton,
    ChartMenuThresholds,
    ChartSettings,
    ChartMenuSavePng,
    ReportArchiveList,
    ReportWizardBar,
    ReportWizardContent,
}
