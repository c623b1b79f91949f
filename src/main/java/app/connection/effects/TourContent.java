package app.connection.effects;

import screens.SnackbarLocal;

import app.chart2.ChartScreen;
import app.chart2.ChartSelectionModel;
import app.chart2.StringKey;
import app.chart2.StringResources;

import androidx.compose.material3.SnackbarHostState;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.Composer;

import app.ui.datatable.Destination;
/* left out of the build: TopBarKt is in no file (README)
import app.ui.datatable.TopBarKt;
*/

import app.ui.config.ConfigScreensKt;
import app.ui.config.ConfigSection;

import app.device.Device;
import app.datetime.Language;
import app.device2.DeviceManager;
import app.device2.SessionRegistry;
import app.wizard.ReportWizardState;
import app.wizard.TourLocals;
import app.coachmark2.MenuState;
import app.settings2.SettingsHubState;
import app.core2.AppHelpers;
import app.core2.MathUtils;
import app.update.UpdateStatusStore;
import alert.AlertDispatcher;
import app.tour.InstructionTour;
import app.wizard.WizardStep;
import app.wizard.WizardStepItem;
/* left out of the build: these are ConfigSection, ChartStep and DialogStep (NAMES)
import app.wizard.DeviceSection;
import app.wizard.ChartStyle;
import app.wizard.ItemStyle;
*/
import app.wizard.SelectDataWorkView;
import app.wizard.SelectDeviceSubTab;
import app.wizard.SetReportWizardStep;
import app.wizard.ChartStep;
import app.wizard.DialogStep;
import app.session.SessionSummary;
import navigation.SettingsRoute;
import app.settings.DeviceTaskCoroutine;
/* left out of the build: in no file (README)
import app.launch.ResetStatesAction;
*/
import app.dispatch.FileImportCoroutine;
/* left out of the build: in no file (README)
import app.dispatch.SuspendTask;
*/
import app.audit.AppTask;
/* left out of the build: SessionTask (session3) is out (README)
import app.session3.SessionTask;
*/
import app.session3.StateHolder;
import app.startup.StartupTask;

import com.russhwolf.settings.NoArgKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds every value the tour screen body needs, stored as given. a(...) starts the side tasks,
 * draws the top bar, builds the onboarding and section tour step lists, and hands everything to
 * ScreenContent.
 */
public final class TourContent implements kotlin.jvm.functions.Function4 {

    public final ChartSelectionModel host;

    public final Device session;

    public final boolean isConnected;

    public final boolean isTrainingMode;

    public final List devices;

    public final DeviceManager tabState;

    public final Language mode;

    public final String screenTitle;

    public final ReportWizardState tourScreen;

    public final MutableState onFinish;

    public final MutableState onSkip;

    public final MutableState settingsState;

    public final MutableState demoState;

    public final MenuState tourProgress;

    public final boolean isOnline;

    public final boolean isDemo;

    public final MutableState navState;

    public final SettingsHubState contentSource;

    public final MutableState resultState;

    public final MutableState stepsState;

    public final kotlin.jvm.functions.Function0 onComplete;

    public final kotlin.jvm.functions.Function1 onStepChanged;

    public final kotlin.jvm.functions.Function1 onDismiss;

    public final MutableState celebrateState;

    public final MutableIntState stepsScope;

    public final MutableState sessionState;

    public final MutableState extraState;

    /**
     * Only stores the arguments. Nothing is checked or copied here, so null lists or holders
     * surface later, when a(...) reads them.
     */
    public TourContent(ChartSelectionModel host, Device session, boolean isConnected, boolean isTrainingMode, List devices, DeviceManager tabState, Language mode, String screenTitle, ReportWizardState tourScreen, MutableState onFinish, MutableState onSkip, MutableState settingsState, MutableState demoState, MenuState tourProgress, boolean isOnline, boolean isDemo, MutableState navState, SettingsHubState contentSource, MutableState resultState, MutableState stepsState, kotlin.jvm.functions.Function0 onComplete, kotlin.jvm.functions.Function1 onStepChanged, kotlin.jvm.functions.Function1 onDismiss, MutableState celebrateState, MutableIntState stepsScope, MutableState sessionState, MutableState extraState) {
        this.host = host;
        this.session = session;
        this.isConnected = isConnected;
        this.isTrainingMode = isTrainingMode;
        this.devices = devices;
        this.tabState = tabState;
        this.mode = mode;
        this.screenTitle = screenTitle;
        this.tourScreen = tourScreen;
        this.onFinish = onFinish;
        this.onSkip = onSkip;
        this.settingsState = settingsState;
        this.demoState = demoState;
        this.tourProgress = tourProgress;
        this.isOnline = isOnline;
        this.isDemo = isDemo;
        this.navState = navState;
        this.contentSource = contentSource;
        this.resultState = resultState;
        this.stepsState = stepsState;
        this.onComplete = onComplete;
        this.onStepChanged = onStepChanged;
        this.onDismiss = onDismiss;
        this.celebrateState = celebrateState;
        this.stepsScope = stepsScope;
        this.sessionState = sessionState;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke(Object indexArg, Object summaryArg, Object composerArg, Object changedArg) {
        // Arguments arrive untyped. A value of the wrong type throws ClassCastException, and a
        // null index or null change flags throw NullPointerException when unboxed.
        Integer index = (Integer) indexArg;
        int indexValue = index;
        SessionSummary summary = (SessionSummary) summaryArg;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Compose change flags for the step index and the session summary
        int dirty;
        // When bits 6 of changed are clear, the index is compared here: 4 marks it changed, 2
        // marks it unchanged. Otherwise the caller's bits are kept as they are.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(indexValue) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 0x30 work the same way for the summary: 32 means changed, 16 means unchanged.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(summary) ? 32 : 16;
        }
        // 0x93 masks bits 1, 4 and 7 plus bit 0. The second argument is false only for the exact
        // value 146, for example 2|16|128 with bit 0 clear. Any change bit or bit 0 makes it true.
        boolean shouldExecute = composer.shouldExecute((dirty & 0x93) != 146, dirty & 1);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (shouldExecute) {
            ChartSelectionModel chartSelectionModel = this.host;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            boolean hostChanged = composer.f(chartSelectionModel);
            // Each Q()/m0 pair below follows one rule. A stored object is reused unless its listed
            // keys changed or the slot read back is empty. Reordering these pairs shifts which
            // object each slot returns.
            Object hostTask = composer.Q();
*/
            Object empty = Composer.Companion.getEmpty();
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            if (hostChanged || hostTask == empty) {
                hostTask = new DeviceTaskCoroutine(chartSelectionModel, null, 9);
                composer.m0(hostTask);
            }
            Z.i_2.g((Y5.e_2) hostTask, composer, chartSelectionModel);
*/
            Device device = this.session;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            // A null session gives a null id, so the keys and the effect see null instead of
            // throwing.
            Integer deviceId = device != null ? Integer.valueOf(device.id) : null;
            Object[] stepKeys = new Object[4];
            stepKeys[0] = deviceId;
            boolean connected = this.isConnected;
            stepKeys[1] = connected;
            stepKeys[2] = index;
*/
            boolean trainingMode = this.isTrainingMode;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            stepKeys[3] = trainingMode;
            // (dirty & 0xe) == 4 is true only when the index was marked changed above.
            boolean stepChanged = composer.g(trainingMode) | composer.h(device) | (dirty & 0xe) == 4;
            List list = this.devices;
            boolean stepChanged2 = stepChanged | composer.h(list) | composer.g(connected);
*/
            DeviceManager deviceManager = this.tabState;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            boolean stepChanged3 = stepChanged2 | composer.h(deviceManager);
            Object stepUpdater = composer.Q();
            if (stepChanged3 || stepUpdater == empty) {
                // StepUpdater is rebuilt whenever training mode, device, index, device list,
                // connection state or tab state changes. Its run keys are the four stepKeys.
                stepUpdater = new StepUpdater(trainingMode, device, indexValue, list, connected, deviceManager, null);
                composer.m0(stepUpdater);
            }
            Z.i_2.j(stepKeys, (Y5.e_2) stepUpdater, composer);
            Integer deviceId2 = device != null ? Integer.valueOf(device.id) : null;
            List sessionOrder;
            Integer sessionCount;
            // sessionCount stays null when there is no summary or when its sessionOrder is null,
            // which is different from an empty order (0).
            if (summary != null && (sessionOrder = summary.sessionOrder) != null) {
                sessionCount = sessionOrder.size();
            } else {
                sessionCount = null;
            }
            boolean managerChanged = composer.h(deviceManager);
*/
            Language language = this.mode;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            // The language is compared by ordinal, so only a switch to a different Language value
            // rebuilds modeTask.
            boolean modeTaskChanged = managerChanged | composer.d(language.ordinal());
            Object modeTask = composer.Q();
            if (modeTaskChanged || modeTask == empty) {
                modeTask = new SuspendTask(deviceManager, language, null, 12);
                composer.m0(modeTask);
            }
            Z.i_2.i(language, deviceId2, sessionCount, (Y5.e_2) modeTask, composer);
            Object importTask = composer.Q();
            // Built once and never rebuilt. Its run key is the constant unit, so it is not
            // restarted by later passes.
            if (importTask == empty) {
                importTask = new FileImportCoroutine(2, null, 6);
                composer.m0(importTask);
            }
            Z.i_2.g((Y5.e_2) importTask, composer, unit);
            Object resetAction = composer.Q();
*/
            MutableState finishState = this.onFinish;
            MutableState skipState = this.onSkip;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            // Built once. It keeps the onFinish and onSkip holders seen on the first pass, even if
            // later instances pass different ones.
            if (resetAction == empty) {
                resetAction = new ResetStatesAction(finishState, skipState, 6);
                composer.m0(resetAction);
            }
            Y5.a_2 topBarAction = (Y5.a_2) resetAction;
            TopBarKt.TopBar(chartSelectionModel, device, trainingMode, this.screenTitle, topBarAction, composer, 24576);
*/
            MutableState tourState = this.settingsState;
            InstructionTour instructionTour = (InstructionTour) tourState.getValue();
            MutableState demoFlagState = this.demoState;
            Boolean demoFlag = (Boolean) demoFlagState.getValue();
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            boolean hostChanged2 = composer.f(chartSelectionModel);
            Object tourTask = composer.Q();
            // Rebuilt only when the host changes. It also captures demoFlagState and tourState.
            // Its run keys are the current tour and demo flag values.
            if (hostChanged2 || tourTask == empty) {
                tourTask = new AppTask(chartSelectionModel, demoFlagState, tourState, null, 8);
                composer.m0(tourTask);
            }
            Z.i_2.h(instructionTour, demoFlag, (Y5.e_2) tourTask, composer);
*/
            Object exportOptionsValue = composer.rememberedValue();
            // exportOptions is created once. The same instance is shared by the update, error and
            // startup tasks, the DrawerSection.local entry and ScreenContent.
            if (exportOptionsValue == empty) {
                exportOptionsValue = new SnackbarHostState();
                composer.updateRememberedValue(exportOptionsValue);
            }
            SnackbarHostState exportOptions = (SnackbarHostState) exportOptionsValue;
/* left out of the build: the root's side tasks over classes in no file or constructors that match none (README)
            V0_2 updateInProgress = MathUtils.observe(UpdateStatusStore.inProgressFlow, composer);
            String readyMessage = StringResources.text(StringKey.UPDATE_FLEXIBLE_READY, new Object[0], composer);
            String installMessage = StringResources.text(StringKey.UPDATE_FLEXIBLE_INSTALL, new Object[0], composer);
            Boolean updating = (Boolean) updateInProgress.getValue();
            // The update task is rebuilt when the observed progress holder or either message text
            // changes, and it is restarted when the progress value changes.
            boolean updateChanged = composer.f(updateInProgress) | composer.f(readyMessage) | composer.f(installMessage);
            Object updateTask = composer.Q();
            if (updateChanged || updateTask == empty) {
                updateTask = new SessionTask(exportOptions, readyMessage, installMessage, updateInProgress, null, 11);
                composer.m0(updateTask);
            }
            Z.i_2.g((Y5.e_2) updateTask, composer, updating);
            boolean modeChanged = composer.d(language.ordinal());
            Object errorTask = composer.Q();
            // The error task depends only on the language ordinal. Its run key is the shared
            // exportOptions instance.
            if (modeChanged || errorTask == empty) {
                errorTask = new ReportErrorLambda(language, exportOptions, null);
                composer.m0(errorTask);
            }
            Z.i_2.g((Y5.e_2) errorTask, composer, exportOptions);
            Object startupTask = composer.Q();
            if (startupTask == empty) {
                startupTask = new StartupTask(exportOptions, null, 17);
                composer.m0(startupTask);
            }
            Z.i_2.g((Y5.e_2) startupTask, composer, exportOptions);
*/
            MutableState alertState = runtime.Effects.collectAsState(AlertDispatcher.INSTANCE.getAlertFlow(), composer);
            Boolean trainingKey = trainingMode;
            SettingsRoute route = (SettingsRoute) skipState.getValue();
            boolean trainingChanged = composer.changed(trainingMode);
            Object routeTask = composer.rememberedValue();
            // Restarted when training mode or the route held by onSkip changes. It is rebuilt only
            // on a training mode change.
            if (trainingChanged || routeTask == empty) {
                routeTask = new OnlineDeviceEffect(trainingMode, skipState, null, 0);
                composer.updateRememberedValue(routeTask);
            }
            app.dialogs.StateFactory.launchedEffect(trainingKey, route, (kotlin.jvm.functions.Function2) routeTask, composer);
            // The demo flag is read from settings on every pass with false as default. The
            // onboarding list is rebuilt when this value, training mode or the language changes.
            boolean demoActive = NoArgKt.Settings().getBoolean("online_demo_active", false);
            androidx.compose.runtime.ProvidableCompositionLocal languageLocal = StringResources.LocalLanguage;
            Language currentLanguage = (Language) composer.consume(languageLocal);
            boolean onboardingChanged = composer.changed(trainingMode) | composer.changed(demoActive) | composer.changed(currentLanguage.ordinal());
            Object onboarding = composer.rememberedValue();
            if (onboardingChanged || onboarding == empty) {
                // The online tab step is shown outside training mode or while the online demo runs
                List onboardingBuilder = new ArrayList();
                // The order here is the onboarding order: intro, drawer, top bar, device tab,
                // optional online tab, data, report, celebration, finish. Inserting a step shifts
                // every later position.
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.Intro, StringResources.localized(currentLanguage, StringKey.ONBOARD_INTRO_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_INTRO_BODY), null, null, 56));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.DrawerMenu, StringResources.localized(currentLanguage, StringKey.ONBOARD_DRAWER_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_DRAWER_BODY), SettingsRoute.Device, null, 112));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.TopBar, StringResources.localized(currentLanguage, StringKey.ONBOARD_TOPBAR_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_TOPBAR_BODY), SettingsRoute.Device, null, 112));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.BottomTabDevice, StringResources.localized(currentLanguage, StringKey.ONBOARD_DEVICE_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_DEVICE_BODY), SettingsRoute.Device, null, 112));
                if (!trainingMode || demoActive) {
                    onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.BottomTabOnline, StringResources.localized(currentLanguage, StringKey.ONBOARD_ONLINE_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_ONLINE_BODY), SettingsRoute.Online, null, 112));
                }
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.BottomTabData, StringResources.localized(currentLanguage, StringKey.ONBOARD_DATA_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_DATA_BODY), SettingsRoute.Data, null, 112));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.BottomTabReport, StringResources.localized(currentLanguage, StringKey.ONBOARD_REPORT_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_REPORT_BODY), SettingsRoute.Report, null, 112));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.Celebration, StringResources.localized(currentLanguage, StringKey.ONBOARD_CELEBRATE_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_CELEBRATE_BODY), null, null, 120));
                onboardingBuilder.add(AppHelpers.createTourItem(WizardStep.Finish, StringResources.localized(currentLanguage, StringKey.ONBOARD_FINISH_TITLE), StringResources.localized(currentLanguage, StringKey.ONBOARD_FINISH_BODY), null, null, 120));
                onboarding = onboardingBuilder;
                composer.updateRememberedValue(onboarding);
            }
            List onboardingSteps = (List) onboarding;
            // The section tour is built only while a tour is selected. A null tour takes the else
            // branch and uses L5.u_2.a.
            InstructionTour currentTour = (InstructionTour) tourState.getValue();
            List tourSteps;
            if (currentTour != null) {
                // Every c0 call below is closed by exactly one p(false) on the same path,
                // including the branches that add nothing. Each branch uses its own number. Keep
                // the pairs balanced when adding or moving steps.
                composer.startReplaceGroup(643082755);
                Language tourLanguage = (Language) composer.consume(languageLocal);
                DeviceManager registryManager = SessionRegistry.session;
                State configAvailable = runtime.Effects.mutableStateOf(Boolean.FALSE);
                // The device is looked up twice. The second lookup falls back to the last device
                // held by deviceHolder, so the hazard steps can appear with no current device
                // while the sync and write steps cannot.
                boolean hasCurrentDevice = registryManager.currentDevice() != null;
                Device tourDevice = registryManager.currentDevice();
/* left out of the build: the last-device fallback (facade.deviceHolder) is in no file (README)
                if (tourDevice == null) {
                    tourDevice = (Device) ((StateHolder) registryManager.facade.deviceHolder).lastDevice.getValue();
                }
*/
                boolean supportsHazard = tourDevice != null && tourDevice.supportsHazard();
                composer.startReplaceGroup(885574931);
                List deviceBuilder = new ArrayList();
                deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceSubTabInfo, ConfigScreensKt.tabTitle(ConfigSection.Info, tourLanguage), StringResources.text(StringKey.INSTR_STEP_DEVICE_SUBTAB_INFO_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Info), 96));
                deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceInfo, StringResources.localized("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0435", "Logger information", composer), StringResources.text(StringKey.INSTR_STEP_DEVICE_INFO_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Info), 96));
                // The sync step needs a current device. The last known device is not enough.
                if (hasCurrentDevice) {
                    composer.startReplaceGroup(1465083123);
                    deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceSyncTime, StringResources.localized("\u0421\u0438\u043d\u0445\u0440. \u0441 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043e\u043c", "Sync with phone", composer), StringResources.text(StringKey.INSTR_STEP_DEVICE_SYNC_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Info), 96));
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1465528066);
                    composer.endReplaceGroup();
                }
                // The config tab step is skipped only when there is no current device, config is
                // unavailable and the online demo is off. Any one of the three is enough to show
                // it.
                if (!hasCurrentDevice && !((Boolean) configAvailable.getValue()).booleanValue() && !NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                    composer.startReplaceGroup(1466691682);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1465670139);
                    deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceSubTabConfig, ConfigScreensKt.tabTitle(ConfigSection.Config, tourLanguage), StringResources.text(StringKey.INSTR_STEP_DEVICE_CONFIG_TAB_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Config), 96));
                    // The config write step needs a current device or the online demo. Config
                    // availability alone shows the tab step but not this step.
                    if (hasCurrentDevice || NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        composer.startReplaceGroup(1466201138);
                        deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceConfigWrite, StringResources.localized("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c", "Save", composer), StringResources.text(StringKey.INSTR_STEP_DEVICE_CONFIG_WRITE_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Config), 96));
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1466677794);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                }
                // The hazard tab depends on the current or last device supporting it. Its write
                // step adds the same device-or-demo rule as config write.
                if (supportsHazard) {
                    composer.startReplaceGroup(1466752969);
                    deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceSubTabHazard, ConfigScreensKt.tabTitle(ConfigSection.Hazard, tourLanguage), StringResources.text(StringKey.INSTR_STEP_DEVICE_HAZARD_TAB_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Hazard), 96));
                    if (hasCurrentDevice || NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        composer.startReplaceGroup(1467283968);
                        deviceBuilder.add(AppHelpers.createTourItem(WizardStep.DeviceHazardWrite, StringResources.localized("\u0417\u0430\u043f\u0438\u0441\u0430\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438", "Write thresholds", composer), StringResources.text(StringKey.INSTR_STEP_DEVICE_HAZARD_WRITE_BODY, new Object[0], composer), SettingsRoute.Device, new SelectDeviceSubTab(ConfigSection.Hazard), 96));
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1467777922);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1467791810);
                    composer.endReplaceGroup();
                }
                List deviceStepList = deviceBuilder;
                composer.endReplaceGroup();
                // Each section tour is built from its own step list and the celebration steps for
                // that section. All five are built on every pass, though only one is selected
                // below.
                List deviceTour = kotlin.collections.CollectionsKt.plus(deviceStepList, (Iterable) AppHelpers.createOnboardingSteps(tourLanguage, StringKey.INSTR_TOUR_CELEBRATE_DEVICE_TITLE, StringKey.INSTR_TOUR_CELEBRATE_DEVICE_BODY));
                // The online steps all target SettingsRoute.Online. The overflow and menu steps
                // carry DialogStep.INSTANCE, while the first four carry no action.
                List onlineTour = kotlin.collections.CollectionsKt.plus((Collection) java.util.Arrays.asList(new WizardStepItem[]{AppHelpers.createTourItem(WizardStep.OnlineDemoIntro, StringResources.localized("\u0414\u0435\u043c\u043e-\u0440\u0435\u0436\u0438\u043c \u043e\u0431\u0443\u0447\u0435\u043d\u0438\u044f", "Training demo mode", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_DEMO_INTRO_BODY, new Object[0], composer), SettingsRoute.Online, null, 112), AppHelpers.createTourItem(WizardStep.OnlineStatusIndicator, StringResources.localized("\u0421\u0442\u0430\u0442\u0443\u0441 \u0441\u0435\u0441\u0441\u0438\u0438", "Session status", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_STATUS_BODY, new Object[0], composer), SettingsRoute.Online, null, 112), AppHelpers.createTourItem(WizardStep.OnlineWidgetMiniChart, StringResources.localized("\u0422\u0435\u043a\u0443\u0449\u0438\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f", "Current values", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_WIDGET_MINICHART_BODY, new Object[0], composer), SettingsRoute.Online, null, 112), AppHelpers.createTourItem(WizardStep.OnlineWidgetChartCombined, StringResources.localized("\u0413\u0440\u0430\u0444\u0438\u043a", "Chart", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_WIDGET_CHART_BODY, new Object[0], composer), SettingsRoute.Online, null, 112), AppHelpers.createTourItem(WizardStep.OnlineWidgetTable, StringResources.localized("\u0422\u0430\u0431\u043b\u0438\u0446\u0430 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u0439", "Measurements table", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_WIDGET_TABLE_BODY, new Object[0], composer), SettingsRoute.Online, null, 112), AppHelpers.createTourItem(WizardStep.OnlineOverflowButton, StringResources.localized("\u041c\u0435\u043d\u044e \u22ee", "Menu \u22ee", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_OVERFLOW_BODY, new Object[0], composer), SettingsRoute.Online, DialogStep.INSTANCE, 96), AppHelpers.createTourItem(WizardStep.OnlineMenuFilter, StringResources.text(StringKey.ONLINE_THRESHOLDS_SHORT, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_MENU_FILTER_BODY, new Object[0], composer), SettingsRoute.Online, DialogStep.INSTANCE, 96), AppHelpers.createTourItem(WizardStep.OnlineMenuAlerts, StringResources.localized("\u041e\u043f\u043e\u0432\u0435\u0449\u0435\u043d\u0438\u044f", "Alerts", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_MENU_ALERTS_BODY, new Object[0], composer), SettingsRoute.Online, DialogStep.INSTANCE, 96), AppHelpers.createTourItem(WizardStep.OnlineMenuClear, StringResources.localized("\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c", "Clear", composer), StringResources.text(StringKey.INSTR_STEP_ONLINE_MENU_CLEAR_BODY, new Object[0], composer), SettingsRoute.Online, DialogStep.INSTANCE, 96)}), (Iterable) AppHelpers.createOnboardingSteps(tourLanguage, StringKey.INSTR_TOUR_CELEBRATE_ONLINE_TITLE, StringKey.INSTR_TOUR_CELEBRATE_ONLINE_BODY));
                // Only the first data step switches the work view to the table. The later data
                // steps carry no action.
                List dataTour = kotlin.collections.CollectionsKt.plus((Collection) java.util.Arrays.asList(new WizardStepItem[]{AppHelpers.createTourItem(WizardStep.DataSearch, StringResources.localized("\u0422\u0430\u0431\u043b\u0438\u0446\u0430 / \u0413\u0440\u0430\u0444\u0438\u043a / \u041e\u0442\u0447\u0451\u0442", "Table / Chart / Report", composer), StringResources.text(StringKey.INSTR_STEP_DATA_SEARCH_BODY, new Object[0], composer), SettingsRoute.Data, new SelectDataWorkView(Destination.Table), 96), AppHelpers.createTourItem(WizardStep.DataAnalysis, StringResources.text(StringKey.DATA_ANALYSIS, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_DATA_ANALYSIS_BODY, new Object[0], composer), SettingsRoute.Data, null, 112), AppHelpers.createTourItem(WizardStep.DataSessions, StringResources.text(StringKey.DATA_SELECT_SESSIONS, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_DATA_SESSIONS_BODY, new Object[0], composer), SettingsRoute.Data, null, 112), AppHelpers.createTourItem(WizardStep.DataTableMenu, StringResources.text(StringKey.DATA_TABLE_MENU_TITLE, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_DATA_TABLE_MENU_BODY, new Object[0], composer), SettingsRoute.Data, null, 112), AppHelpers.createTourItem(WizardStep.DataTable, StringResources.text(StringKey.DATA_TITLE, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_DATA_TABLE_BODY, new Object[0], composer), SettingsRoute.Data, null, 112)}), (Iterable) AppHelpers.createOnboardingSteps(tourLanguage, StringKey.INSTR_TOUR_CELEBRATE_DATA_TITLE, StringKey.INSTR_TOUR_CELEBRATE_DATA_BODY));
                // The chart steps target the Data route. The first three switch to the chart view,
                // and the menu steps carry ChartStep.INSTANCE.
                List chartTour = kotlin.collections.CollectionsKt.plus((Collection) java.util.Arrays.asList(new WizardStepItem[]{AppHelpers.createTourItem(WizardStep.ChartFullscreen, StringResources.localized("\u041f\u043e\u043b\u043d\u044b\u0439 \u044d\u043a\u0440\u0430\u043d", "Fullscreen", composer), StringResources.text(StringKey.INSTR_STEP_CHART_FULLSCREEN_BODY, new Object[0], composer), SettingsRoute.Data, new SelectDataWorkView(Destination.Chart), 96), AppHelpers.createTourItem(WizardStep.ChartSessions, StringResources.localized("\u0421\u0435\u0441\u0441\u0438\u0438", "Sessions", composer), StringResources.text(StringKey.INSTR_STEP_CHART_SESSIONS_BODY, new Object[0], composer), SettingsRoute.Data, new SelectDataWorkView(Destination.Chart), 96), AppHelpers.createTourItem(WizardStep.ChartOverflowButton, StringResources.localized("\u041c\u0435\u043d\u044e \u22ee", "Menu \u22ee", composer), StringResources.text(StringKey.INSTR_STEP_CHART_OVERFLOW_BODY, new Object[0], composer), SettingsRoute.Data, new SelectDataWorkView(Destination.Chart), 96), AppHelpers.createTourItem(WizardStep.ChartMenuThresholds, StringResources.localized("\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438", "Configure thresholds", composer), StringResources.localized("\u041f\u0443\u043d\u043a\u0442 \u00ab\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438\u00bb: \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u043f\u043e\u0434\u0441\u0432\u0435\u0442\u043a\u0438 \u043a\u0430\u043d\u0430\u043b\u043e\u0432 \u043d\u0430 \u0433\u0440\u0430\u0444\u0438\u043a\u0435. \u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u044f \u043e\u0442\u043c\u0435\u0447\u0430\u044e\u0442\u0441\u044f \u0446\u0432\u0435\u0442\u043e\u043c.", "\u00abConfigure thresholds\u00bb: channel highlight bounds on the chart. Violations are marked in color.", composer), SettingsRoute.Data, ChartStep.INSTANCE, 96), AppHelpers.createTourItem(WizardStep.ChartSettings, StringResources.text(StringKey.CHART_SETTINGS_MENU, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_CHART_SETTINGS_BODY, new Object[0], composer), SettingsRoute.Data, ChartStep.INSTANCE, 96), AppHelpers.createTourItem(WizardStep.ChartMenuSavePng, StringResources.localized("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c PNG", "Save PNG", composer), StringResources.text(StringKey.INSTR_STEP_CHART_SAVE_PNG_BODY, new Object[0], composer), SettingsRoute.Data, ChartStep.INSTANCE, 96)}), (Iterable) AppHelpers.createOnboardingSteps(tourLanguage, StringKey.INSTR_TOUR_CELEBRATE_CHART_TITLE, StringKey.INSTR_TOUR_CELEBRATE_CHART_BODY));
                // Every report wizard page shares WizardStep.ReportWizardContent and differs only
                // in its SetReportWizardStep index, 0 to 6. The bar and the requisites step both
                // use 0.
                List reportTour = kotlin.collections.CollectionsKt.plus((Collection) java.util.Arrays.asList(new WizardStepItem[]{AppHelpers.createTourItem(WizardStep.ReportArchiveList, StringResources.text(StringKey.NAV_REPORT_ARCHIVE, new Object[0], composer), StringResources.localized("\u0421\u043f\u0438\u0441\u043e\u043a \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0445 \u043e\u0442\u0447\u0451\u0442\u043e\u0432 (\u00ab\u041c\u043e\u0438 \u043e\u0442\u0447\u0451\u0442\u044b\u00bb). \u041e\u0442\u0441\u044e\u0434\u0430 \u043e\u0442\u043a\u0440\u044b\u0432\u0430\u0435\u0442\u0435 \u0444\u0430\u0439\u043b\u044b \u0438 \u0441\u043e\u0437\u0434\u0430\u0451\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043e\u0442\u0447\u0451\u0442 \u043a\u043d\u043e\u043f\u043a\u043e\u0439 \u00ab+\u00bb.", "Saved reports list (\u00abMy reports\u00bb). Open files here or create a new report with \u00ab+\u00bb.", composer), SettingsRoute.Report, null, 112), AppHelpers.createTourItem(WizardStep.ReportWizardBar, StringResources.text(StringKey.REPORT_PREPARE_TITLE, new Object[0], composer), StringResources.text(StringKey.INSTR_STEP_REPORT_WIZARD_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(0), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u0420\u0435\u043a\u0432\u0438\u0437\u0438\u0442\u044b", "Requisites", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_REQUISITES_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(0), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u0421\u0435\u0441\u0441\u0438\u0438", "Sessions", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_SESSIONS_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(1), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u041f\u043e\u0440\u043e\u0433\u0438", "Thresholds", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_THRESHOLDS_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(2), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u0418\u043d\u0442\u0435\u0440\u0432\u0430\u043b", "Interval", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_INTERVAL_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(3), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u0420\u0430\u0437\u0434\u0435\u043b\u044b", "Sections", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_SECTIONS_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(4), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u041f\u0440\u0435\u0434\u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440", "Preview", composer), StringResources.text(StringKey.INSTR_STEP_REPORT_STEP_PREVIEW_BODY, new Object[0], composer), SettingsRoute.Report, new SetReportWizardStep(5), 96), AppHelpers.createTourItem(WizardStep.ReportWizardContent, StringResources.localized("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435", "Save", composer), StringResources.localized("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0444\u043e\u0440\u043c\u0430\u0442 \u0444\u0430\u0439\u043b\u0430 \u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435 \u043e\u0442\u0447\u0451\u0442 \u043d\u0430 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e.", "Choose a file format and save the report to your device.", composer), SettingsRoute.Report, new SetReportWizardStep(6), 96)}), (Iterable) AppHelpers.createOnboardingSteps(tourLanguage, StringKey.INSTR_TOUR_CELEBRATE_REPORT_TITLE, StringKey.INSTR_TOUR_CELEBRATE_REPORT_BODY));
                boolean configAvailableValue = (Boolean) configAvailable.getValue();
                boolean tourChanged = composer.changed(currentTour.ordinal());
                // The selection is reused until the tour, config availability, current device
                // presence, hazard support, online demo setting or language changes.
                boolean tourKeysChanged = composer.changed(configAvailableValue) | tourChanged | composer.changed(hasCurrentDevice) | composer.changed(supportsHazard) | composer.changed(demoActive);
                boolean selectionChanged = composer.changed(tourLanguage.ordinal()) | tourKeysChanged;
                Object selected = composer.rememberedValue();
                if (selectionChanged || selected == empty) {
                    // Picks the step list of the tour section being shown
                    switch (currentTour.ordinal()) {
                        case 0:
                            selected = deviceTour;
                            break;
                        case 1:
                            selected = onlineTour;
                            break;
                        case 2:
                            selected = dataTour;
                            break;
                        case 3:
                            selected = chartTour;
                            break;
                        case 4:
                            selected = reportTour;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    composer.updateRememberedValue(selected);
                }
                tourSteps = (List) selected;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(643168346);
                composer.endReplaceGroup();
                tourSteps = kotlin.collections.CollectionsKt.emptyList();
            }
            ProvidedValue[] providedValues = new ProvidedValue[2];
            // exportOptions is paired with DrawerSection.local and the wizard state with
            // TourLocals.local, and both are passed with ScreenContent.
            providedValues[0] = SnackbarLocal.LOCAL.provides(exportOptions);
            androidx.compose.runtime.ProvidableCompositionLocal tourLocal = TourLocals.local;
            ReportWizardState reportWizardState = this.tourScreen;
            providedValues[1] = tourLocal.provides(reportWizardState);
            // ScreenContent receives both the onboarding list and the section list. tourSteps
            // comes from L5.u_2.a whenever no tour is selected.
            app.dialogs.StateFactory.provideLocals(providedValues, lambdas.ComposableLambdas.remember(1111745165, new ScreenContent(tourProgress, chartSelectionModel, exportOptions, this.isOnline, isDemo, onboardingSteps, tourSteps, reportWizardState, deviceManager, skipState, finishState, navState, contentSource, this.resultState, stepsState, onComplete, onStepChanged, onDismiss, celebrateState, alertState, stepsScope, this.sessionState, tourState, demoFlagState, extraState), composer), composer, 56);
            return unit;
        }
        // This path runs only when shouldExecute is false. Both paths return the same unit value.
        composer.skipToGroupEnd();
        return unit;
    }
}
