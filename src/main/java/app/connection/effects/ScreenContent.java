package app.connection.effects;

import app.settings.SettingsActionHandler;
import app.settings.TaskDispatcher2;
import app.drawer.MainScaffold;
import app.drawer.ShellComposables;
import app.chart2.ChartSelectionModel;
import app.report.StateUpdateAction;
import app.wizard.ReportWizardState;
import app.coachmark2.MenuState;
import app.settings2.SettingsHubState;
import app.device2.DeviceManager;
import app.core2.MathUtils;
import app.core2.SettingsSectionHost;
import alert2.AlertHelper;
import navigation.SettingsRoute;
import navigation.MainTab;
import K5.G_2;
import Z.X_2;

import java.util.List;

//region Screen composition
public final class ScreenContent implements Y5.e_2 {
    /**
     * The three kinds nest. Kind 0 builds kind 1 as the content of SettingsSectionHost.Content,
     * kind 1 wraps kind 2 in ProvideLocals, and kind 2 draws MainScreen and ItemsPanel.
     */
    public final int kind;
    public final MenuState navigator;
    public final ChartSelectionModel session;
    public final V.y3_2 appSettings;
    public final boolean isCompact;
    public final boolean isExpanded;
    public final List items;
    public final List groups;
    public final ReportWizardState theme;
    public final DeviceManager viewModel;
    public final X_2 deviceType;
    public final X_2 connectionState;
    public final X_2 isSearching;
    public final SettingsHubState hubRepository;
    public final X_2 isBusy;
    public final X_2 isLocked;
    public final Y5.a_2 onBack;
    public final Y5.c_2 onSelect;
    public final Y5.c_2 onConfirm;
    public final X_2 isRefreshing;
    public final Z.V0_2 state;
    public final Z.d0_2 navController;
    public final X_2 filter;
    public final X_2 sort;
    public final X_2 showDialog;
    public final X_2 dismissed;

    /**
     * This constructor always sets kind 0. Its argument order differs from the second constructor,
     * with menuState first rather than after reportWizardState.
     */
    public ScreenContent(MenuState menuState, ChartSelectionModel chartSelectionModel, V.y3_2 exportOptions, boolean z7, boolean z8, List list, List list2, ReportWizardState reportWizardState, DeviceManager deviceManager, X_2 mutableState, X_2 mutableState2, X_2 mutableState3, SettingsHubState settingsHubState, X_2 mutableState4, X_2 mutableState5, Y5.a_2 function0, Y5.c_2 function1, Y5.c_2 function12, X_2 mutableState6, X_2 readableState, Z.d0_2 eventSource, X_2 mutableState7, X_2 mutableState8, X_2 mutableState9, X_2 mutableState10) {
        this.kind = 0;
        this.navigator = menuState;
        this.session = chartSelectionModel;
        this.appSettings = exportOptions;
        this.isCompact = z7;
        this.isExpanded = z8;
        this.items = list;
        this.groups = list2;
        this.theme = reportWizardState;
        this.viewModel = deviceManager;
        this.deviceType = mutableState;
        this.connectionState = mutableState2;
        this.isSearching = mutableState3;
        this.hubRepository = settingsHubState;
        this.isBusy = mutableState4;
        this.isLocked = mutableState5;
        this.onBack = function0;
        this.onSelect = function1;
        this.onConfirm = function12;
        this.isRefreshing = mutableState6;
        this.state = readableState;
        this.navController = eventSource;
        this.filter = mutableState7;
        this.sort = mutableState8;
        this.showDialog = mutableState9;
        this.dismissed = mutableState10;
    }

    /**
     * kind is the last argument. Kind 0 passes 1 and kind 1 passes 2, each copying every field
     * across.
     */
    public ScreenContent(ChartSelectionModel chartSelectionModel, V.y3_2 exportOptions, boolean z7, boolean z8, List list, List list2, ReportWizardState reportWizardState, MenuState menuState, DeviceManager deviceManager, X_2 mutableState, X_2 mutableState2, X_2 mutableState3, SettingsHubState settingsHubState, X_2 mutableState4, X_2 mutableState5, Y5.a_2 function0, Y5.c_2 function1, Y5.c_2 function12, X_2 mutableState6, Z.V0_2 readableState, Z.d0_2 eventSource, X_2 mutableState7, X_2 mutableState8, X_2 mutableState9, X_2 mutableState10, int i7) {
        this.kind = i7;
        this.session = chartSelectionModel;
        this.appSettings = exportOptions;
        this.isCompact = z7;
        this.isExpanded = z8;
        this.items = list;
        this.groups = list2;
        this.theme = reportWizardState;
        this.navigator = menuState;
        this.viewModel = deviceManager;
        this.deviceType = mutableState;
        this.connectionState = mutableState2;
        this.isSearching = mutableState3;
        this.hubRepository = settingsHubState;
        this.isBusy = mutableState4;
        this.isLocked = mutableState5;
        this.onBack = function0;
        this.onSelect = function1;
        this.onConfirm = function12;
        this.isRefreshing = mutableState6;
        this.state = readableState;
        this.navController = eventSource;
        this.filter = mutableState7;
        this.sort = mutableState8;
        this.showDialog = mutableState9;
        this.dismissed = mutableState10;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                Z.s_2 composer = (Z.s_2) a;
                int i7 = (Integer) b;
                // (i7 & 3) != 2 is false only when the low two bits equal 2, e.g. for 2 or 6. It
                // is true for 0, 1 and 3.
                if (composer.T(i7 & 1, (i7 & 3) != 2)) {
                    AlertHelper.OnlineAlertEffect(0, composer);
                    ChartSelectionModel chartSelectionModel = this.session;
                    V.y3_2 exportOptions = this.appSettings;
                    boolean z7 = this.isCompact;
                    boolean z8 = this.isExpanded;
                    List list = this.items;
                    List list2 = this.groups;
                    ReportWizardState reportWizardState = this.theme;
                    MenuState menuState = this.navigator;
                    DeviceManager deviceManager = this.viewModel;
                    X_2 mutableState = this.deviceType;
                    X_2 mutableState2 = this.connectionState;
                    X_2 mutableState3 = this.isSearching;
                    SettingsHubState settingsHubState = this.hubRepository;
                    X_2 mutableState4 = this.isBusy;
                    X_2 mutableState5 = this.isLocked;
                    X_2 mutableState6 = this.showDialog;
                    X_2 mutableState7 = this.dismissed;
                    // The nested instance is kind 1 and uses the second constructor's order, so
                    // menuState moves after reportWizardState here.
                    h0.e_2 h7 = h0.j_2.c(216677960, new ScreenContent(chartSelectionModel, exportOptions, z7, z8, list, list2, reportWizardState, menuState, deviceManager, mutableState, mutableState2, mutableState3, settingsHubState, mutableState4, mutableState5, this.onBack, this.onSelect, this.onConfirm, this.isRefreshing, this.state, this.navController, this.filter, this.sort, mutableState6, mutableState7, 1), composer);
                    SettingsSectionHost.Content(menuState, h7, composer, 48);
                } else {
                    composer.W();
                }
                return G_2.a;
            }

            case 1: {
                Z.s_2 composer = (Z.s_2) a;
                int i7 = (Integer) b;
                if (composer.T(i7 & 1, (i7 & 3) != 2)) {
                    // Kind 1 forwards every field unaltered and only adds the ProvideLocals
                    // wrapper around kind 2.
                    ShellComposables.ProvideLocals(h0.j_2.c(532377732, new ScreenContent(this.session, this.appSettings, this.isCompact, this.isExpanded, this.items, this.groups, this.theme, this.navigator, this.viewModel, this.deviceType, this.connectionState, this.isSearching, this.hubRepository, this.isBusy, this.isLocked, this.onBack, this.onSelect, this.onConfirm, this.isRefreshing, this.state, this.navController, this.filter, this.sort, this.showDialog, this.dismissed, 2), composer), composer, 6);
                } else {
                    composer.W();
                }

                return G_2.a;
            }

            default: {
                Z.s_2 composer = (Z.s_2) a;
                int i7 = (Integer) b;
                if (composer.T(i7 & 1, (i7 & 3) != 2)) {
                    // Route, tab and the searching flag are read once per pass and passed as plain
                    // values to MainScreen.
                    SettingsRoute route = (SettingsRoute) this.deviceType.getValue();
                    MainTab tab2 = (MainTab) this.connectionState.getValue();
                    boolean booleanValue = ((Boolean) this.isSearching.getValue()).booleanValue();
                    // Each handler below is built only when the value from composer.Q() equals
                    // Z.n_2.a, and is then handed to composer.m0. Otherwise the existing object is
                    // reused, so it keeps the state holders it was first built with.
                    Object Q7 = composer.Q();
                    if (Q7 == Z.n_2.a) {
                        Q7 = new SettingsActionHandler(this.connectionState, this.deviceType, 1);
                        composer.m0(Q7);
                    }
                    Y5.c_2 function1 = (Y5.c_2) Q7;
                    Object Q8 = composer.Q();
                    if (Q8 == Z.n_2.a) {
                        Q8 = new StateUpdateAction(this.isSearching, 7);
                        composer.m0(Q8);
                    }
                    Y5.a_2 function0 = (Y5.a_2) Q8;
                    Object Q9 = composer.Q();
                    if (Q9 == Z.n_2.a) {
                        Q9 = new StateUpdateAction(this.isSearching, 13);
                        composer.m0(Q9);
                    }
                    Y5.a_2 function02 = (Y5.a_2) Q9;
                    Object Q10 = composer.Q();
                    if (Q10 == Z.n_2.a) {
                        Q10 = new SettingsActionHandler(this.connectionState, this.isSearching, 2);
                        composer.m0(Q10);
                    }
                    Y5.c_2 function12 = (Y5.c_2) Q10;
                    Object Q11 = composer.Q();
                    if (Q11 == Z.n_2.a) {
                        Q11 = new TaskDispatcher2(this.hubRepository, 25, this.connectionState);
                        composer.m0(Q11);
                    }
                    Y5.a_2 function03 = (Y5.a_2) Q11;
                    boolean z7 = false;
                    // Enabled only when no tab is set, neither the local nor the controller busy
                    // flag is on, and the screen is not locked. A null busy or locked value would
                    // fail the unboxing.
                    boolean z8 = ((MainTab) this.connectionState.getValue()) == null && !((Boolean) this.isBusy.getValue()).booleanValue() && !((Boolean) this.session.controller.busy.getValue()).booleanValue() && !((Boolean) this.isLocked.getValue()).booleanValue();
                    // Busy shows when either the local flag or the controller flag is on.
                    boolean z9 = ((Boolean) this.isBusy.getValue()).booleanValue() || ((Boolean) this.session.controller.busy.getValue()).booleanValue();
                    h0.e_2 content = h0.j_2.c(442434520, new ScreenLambda(this.connectionState, this.hubRepository, this.deviceType, this.onBack, this.onSelect, this.onConfirm, this.session, this.isRefreshing, this.isBusy, this.isLocked, this.state), composer);
                    MainScaffold.MainScreen(route, tab2, booleanValue, function1, function0, function02, function12, function03, z8, z9, this.appSettings, null, null, content, composer, 14380032);
                    // z7 becomes true when the layout is compact or expanded, and stays false only
                    // when both are false.
                    if (this.isCompact || this.isExpanded) {
                        z7 = true;
                    }
                    // Compact uses items. Every other layout, including expanded, uses groups.
                    List list3 = this.isCompact ? this.items : this.groups;
                    Object Q12 = composer.Q();
                    if (Q12 == Z.n_2.a) {
                        Q12 = new SettingsActionHandler(this.connectionState, this.deviceType, 3);
                        composer.m0(Q12);
                    }
                    Y5.c_2 function13 = (Y5.c_2) Q12;
                    Object Q13 = composer.Q();
                    if (Q13 == Z.n_2.a) {
                        Q13 = new StateUpdateAction(this.isSearching, 15);
                        composer.m0(Q13);
                    }
                    Y5.a_2 function04 = (Y5.a_2) Q13;
                    boolean z10 = this.isCompact;
                    DeviceManager deviceManager2 = this.viewModel;
                    // Tone is rebuilt when composer.g on isCompact or composer.h on the manager
                    // returns true, or when the stored value equals Z.n_2.a.
                    boolean g7 = composer.g(z10);
                    boolean h7 = composer.h(deviceManager2);
                    Object Q14 = composer.Q();
                    if (g7 || h7 || Q14 == Z.n_2.a) {
                        // navController, filter, sort, showDialog, dismissed and connectionState
                        // are captured but not checked above. Passing different holders alone does
                        // not rebuild Tone.
                        Q14 = new Tone(this.isCompact, deviceManager2, this.navController, this.filter, this.sort, this.showDialog, this.dismissed, this.connectionState);
                        composer.m0(Q14);
                    }
                    Y5.a_2 function05 = (Y5.a_2) Q14;
                    MenuState menuState2 = this.navigator;
                    MathUtils.ItemsPanel(z7, list3, this.theme, menuState2, function13, function04, function05, composer, 221184);
                } else {
                    composer.W();
                }
                return G_2.a;
            }
        }
    }
}
//endregion
