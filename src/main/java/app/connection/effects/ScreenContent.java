/*
 * Builds a screen as three nested composable lambdas of this class, told apart by kind. Kind 0
 * starts the online alert effect and passes a remembered kind 1 instance as the content of
 * SettingsSectionHost.Content. Kind 1 wraps a remembered kind 2 instance in
 * ShellComposables.ProvideLocals. Kind 2 reads the route, tab and search state, lays out
 * MainScaffold.MainScreen, and then lays out MathUtils.ItemsPanel. Each level passes all 25
 * non-kind fields down unchanged, so a new field has to be threaded through both constructor calls
 * in invoke.
 */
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
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import java.util.List;

//region Screen composition
public final class ScreenContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 is the outer host level, 1 is the locals wrapper, and any other value is the
     * scaffold-and-panel level.
     */
    public final int kind;
    public final MenuState navigator;
    public final ChartSelectionModel session;
    public final androidx.compose.material3.SnackbarHostState appSettings;
    public final boolean isCompact;
    public final boolean isExpanded;
    public final List items;
    public final List groups;
    public final ReportWizardState theme;
    public final DeviceManager viewModel;
    public final MutableState deviceType;
    public final MutableState connectionState;
    public final MutableState isSearching;
    public final SettingsHubState hubRepository;
    public final MutableState isBusy;
    public final MutableState isLocked;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onConfirm;
    public final MutableState isRefreshing;
    public final androidx.compose.runtime.State state;
    public final androidx.compose.runtime.MutableIntState navController;
    public final MutableState filter;
    public final MutableState sort;
    public final MutableState showDialog;
    public final MutableState dismissed;

    /**
     * Always sets kind 0. Here the MenuState comes first, while in the second constructor it sits
     * after the ReportWizardState, so the argument order differs between the two.
     */
    public ScreenContent(MenuState menuState, ChartSelectionModel chartSelectionModel, androidx.compose.material3.SnackbarHostState exportOptions, boolean z7, boolean z8, List list, List list2, ReportWizardState reportWizardState, DeviceManager deviceManager, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, SettingsHubState settingsHubState, MutableState mutableState4, MutableState mutableState5, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, MutableState mutableState6, MutableState readableState, androidx.compose.runtime.MutableIntState eventSource, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10) {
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
     * Used only from invoke, with i7 set to 1 by the outer level and to 2 by the wrapper level.
     */
    public ScreenContent(ChartSelectionModel chartSelectionModel, androidx.compose.material3.SnackbarHostState exportOptions, boolean z7, boolean z8, List list, List list2, ReportWizardState reportWizardState, MenuState menuState, DeviceManager deviceManager, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, SettingsHubState settingsHubState, MutableState mutableState4, MutableState mutableState5, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, MutableState mutableState6, androidx.compose.runtime.State readableState, androidx.compose.runtime.MutableIntState eventSource, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, int i7) {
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
                Composer composer = (Composer) a;
                int i7 = (Integer) b;
                // The first argument to shouldExecute is false only when the low two bits equal 2;
                // for example, i7 = 2 gives false and i7 = 3 gives true. When shouldExecute
                // returns false, skipToGroupEnd is called and nothing is composed.
                if (composer.shouldExecute((i7 & 3) != 2, i7 & 1)) {
                    // The alert effect is placed before the host on each run of this level, with 0
                    // as its first argument.
                    AlertHelper.OnlineAlertEffect(0, composer);
                    ChartSelectionModel chartSelectionModel = this.session;
                    androidx.compose.material3.SnackbarHostState exportOptions = this.appSettings;
                    boolean z7 = this.isCompact;
                    boolean z8 = this.isExpanded;
                    List list = this.items;
                    List list2 = this.groups;
                    ReportWizardState reportWizardState = this.theme;
                    MenuState menuState = this.navigator;
                    DeviceManager deviceManager = this.viewModel;
                    MutableState mutableState = this.deviceType;
                    MutableState mutableState2 = this.connectionState;
                    MutableState mutableState3 = this.isSearching;
                    SettingsHubState settingsHubState = this.hubRepository;
                    MutableState mutableState4 = this.isBusy;
                    MutableState mutableState5 = this.isLocked;
                    MutableState mutableState6 = this.showDialog;
                    MutableState mutableState7 = this.dismissed;
                    // A new kind 1 instance is built from the current field values on each run and
                    // handed to ComposableLambdas.remember under key 216677960; the result becomes
                    // the host's content.
                    kotlin.jvm.functions.Function2 h7 = lambdas.ComposableLambdas.remember(216677960, new ScreenContent(chartSelectionModel, exportOptions, z7, z8, list, list2, reportWizardState, menuState, deviceManager, mutableState, mutableState2, mutableState3, settingsHubState, mutableState4, mutableState5, this.onBack, this.onSelect, this.onConfirm, this.isRefreshing, this.state, this.navController, this.filter, this.sort, mutableState6, mutableState7, 1), composer);
                    SettingsSectionHost.Content(menuState, h7, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                Composer composer = (Composer) a;
                int i7 = (Integer) b;
                if (composer.shouldExecute((i7 & 3) != 2, i7 & 1)) {
                    // The same pattern one level down: a kind 2 instance under key 532377732
                    // becomes the content given to ProvideLocals with 6 as its last int.
                    ShellComposables.ProvideLocals((kotlin.jvm.functions.Function2) lambdas.ComposableLambdas.remember(532377732, new ScreenContent(this.session, this.appSettings, this.isCompact, this.isExpanded, this.items, this.groups, this.theme, this.navigator, this.viewModel, this.deviceType, this.connectionState, this.isSearching, this.hubRepository, this.isBusy, this.isLocked, this.onBack, this.onSelect, this.onConfirm, this.isRefreshing, this.state, this.navController, this.filter, this.sort, this.showDialog, this.dismissed, 2), composer), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            default: {
                Composer composer = (Composer) a;
                int i7 = (Integer) b;
                if (composer.shouldExecute((i7 & 3) != 2, i7 & 1)) {
                    // These three values are read during composition, so a change to deviceType,
                    // connectionState or isSearching can make this level run again.
                    SettingsRoute route = (SettingsRoute) this.deviceType.getValue();
                    MainTab tab2 = (MainTab) this.connectionState.getValue();
                    boolean booleanValue = ((Boolean) this.isSearching.getValue()).booleanValue();
                    // Each handler below is built only when the value from composer.rememberedValue() equals
                    // Composer.Companion.getEmpty(), and is then handed to composer.m0. Otherwise the existing object is
                    // reused, so it keeps the state holders it was first built with.
                    Object Q7 = composer.rememberedValue();
                    if (Q7 == Composer.Companion.getEmpty()) {
                        // The trailing ints of SettingsActionHandler, StateUpdateAction and
                        // TaskDispatcher2 pick the behaviour of each handler over the same state
                        // holders, so changing one changes the callback MainScreen receives in
                        // that slot.
                        Q7 = new SettingsActionHandler(this.connectionState, this.deviceType, 1);
                        composer.updateRememberedValue(Q7);
                    }
                    kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) Q7;
                    // Each rememberedValue call reads the next slot in order, so adding, removing
                    // or reordering these blocks changes which stored object each block gets back.
                    Object Q8 = composer.rememberedValue();
                    if (Q8 == Composer.Companion.getEmpty()) {
                        Q8 = new StateUpdateAction(this.isSearching, 7);
                        composer.updateRememberedValue(Q8);
                    }
                    kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) Q8;
                    Object Q9 = composer.rememberedValue();
                    if (Q9 == Composer.Companion.getEmpty()) {
                        Q9 = new StateUpdateAction(this.isSearching, 13);
                        composer.updateRememberedValue(Q9);
                    }
                    kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) Q9;
                    Object Q10 = composer.rememberedValue();
                    if (Q10 == Composer.Companion.getEmpty()) {
                        Q10 = new SettingsActionHandler(this.connectionState, this.isSearching, 2);
                        composer.updateRememberedValue(Q10);
                    }
                    kotlin.jvm.functions.Function1 function12 = (kotlin.jvm.functions.Function1) Q10;
                    Object Q11 = composer.rememberedValue();
                    if (Q11 == Composer.Companion.getEmpty()) {
                        Q11 = new TaskDispatcher2(this.hubRepository, 25, this.connectionState);
                        composer.updateRememberedValue(Q11);
                    }
                    kotlin.jvm.functions.Function0 function03 = (kotlin.jvm.functions.Function0) Q11;
                    boolean z7 = false;
                    // z8 is true only when no tab is set and isBusy, the session controller's busy
                    // flag and isLocked are all false. Example: a null tab with isBusy false but
                    // the controller busy gives false.
                    boolean z8 = ((MainTab) this.connectionState.getValue()) == null && !((Boolean) this.isBusy.getValue()).booleanValue() && !((Boolean) this.session.controller.busy.getValue()).booleanValue() && !((Boolean) this.isLocked.getValue()).booleanValue();
                    // z9 is true when either busy source is true, whatever the tab or lock state;
                    // since z8 needs both busy sources false, z8 and z9 are never both true.
                    boolean z9 = ((Boolean) this.isBusy.getValue()).booleanValue() || ((Boolean) this.session.controller.busy.getValue()).booleanValue();
                    // ScreenLambda receives 11 of the fields; items, groups, theme, navigator,
                    // viewModel, isSearching, navController, filter, sort, showDialog and
                    // dismissed are not passed to it.
                    kotlin.jvm.functions.Function2 content = lambdas.ComposableLambdas.remember(442434520, new ScreenLambda(this.connectionState, this.hubRepository, this.deviceType, this.onBack, this.onSelect, this.onConfirm, this.session, this.isRefreshing, this.isBusy, this.isLocked, this.state), composer);
                    MainScaffold.MainScreen(route, tab2, booleanValue, function1, function0, function02, function12, function03, z8, z9, this.appSettings, null, null, content, composer, 14380032);
                    // z7 is true when either size flag is set; when both are false, the panel
                    // receives false.
                    if (this.isCompact || this.isExpanded) {
                        z7 = true;
                    }
                    // Only isCompact picks the list: items when it is compact, and otherwise
                    // groups, even when isExpanded alone is true.
                    List list3 = this.isCompact ? this.items : this.groups;
                    Object Q12 = composer.rememberedValue();
                    if (Q12 == Composer.Companion.getEmpty()) {
                        Q12 = new SettingsActionHandler(this.connectionState, this.deviceType, 3);
                        composer.updateRememberedValue(Q12);
                    }
                    kotlin.jvm.functions.Function1 function13 = (kotlin.jvm.functions.Function1) Q12;
                    Object Q13 = composer.rememberedValue();
                    if (Q13 == Composer.Companion.getEmpty()) {
                        Q13 = new StateUpdateAction(this.isSearching, 15);
                        composer.updateRememberedValue(Q13);
                    }
                    kotlin.jvm.functions.Function0 function04 = (kotlin.jvm.functions.Function0) Q13;
                    boolean z10 = this.isCompact;
                    DeviceManager deviceManager2 = this.viewModel;
                    // Tone is rebuilt when composer.g on isCompact or composer.h on the manager
                    // returns true, or when the stored value equals Composer.Companion.getEmpty().
                    boolean g7 = composer.changed(z10);
                    boolean h7 = composer.changedInstance(deviceManager2);
                    Object Q14 = composer.rememberedValue();
                    // Example: if isCompact changes from false to true, changed returns true and a
                    // new Tone captures the current states; if neither input changed and a Tone is
                    // already stored, that Tone is kept.
                    if (g7 || h7 || Q14 == Composer.Companion.getEmpty()) {
                        Q14 = new Tone(this.isCompact, deviceManager2, this.navController, this.filter, this.sort, this.showDialog, this.dismissed, this.connectionState);
                        composer.updateRememberedValue(Q14);
                    }
                    kotlin.jvm.functions.Function0 function05 = (kotlin.jvm.functions.Function0) Q14;
                    MenuState menuState2 = this.navigator;
                    // The panel receives the merged size flag, the chosen list, the wizard and
                    // menu states, and the three callbacks built above.
                    MathUtils.ItemsPanel(z7, list3, this.theme, menuState2, function13, function04, function05, composer, 221184);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
//endregion
