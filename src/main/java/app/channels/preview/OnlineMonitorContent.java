package app.channels.preview;

import B.C0_2;
import B.M0_2;
import B.o0_2;

import L0.P_2;

import V.V3_2;
import V.y0_2;

import Z.V0_2;
import Z.X_2;
import Z.l0_2;

import app.chart2.ChartState;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.coachmark2.TooltipKt;
import app.core2.UiHelpers;
import app.datetime.Language;
import app.device.Device;
import app.device.DeviceStatus;
import app.device.DeviceType;
import app.device2.ChannelState;
import app.device2.DeviceManager;
import app.device2.SessionTask;
import app.report.DerivedHygroConfig;
import app.report.screen.AccountInfo;
import app.report.screen.Dimensions;
import app.report.screen.Shapes;
import app.resources.DrawableResources;
import app.session.TimedSamples;
import app.ui.callbacks.CardMode;
import app.ui3.UiComponentsKt;
import app.wizard.ReportWizardState;
import app.wizard.TooltipTarget;

import java.util.List;

import v.v0_2;

/**
 * Builds the online monitoring column: an optional action banner, the status banner, at most one
 * notice and one device hint, then either channel rows, chart and table, or a centered message
 * panel. Values held in V0_2 and X_2 fields are read with getValue() on each call.
 */
public final class OnlineMonitorContent implements Y5.e_2 {
    public final boolean isActive;
    public final DeviceManager viewModel;
    public final l0.q_2 entries;
    public final Device state;
    public final String notice;
    public final AccountInfo colors;
    public final ReportWizardState device;
    public final boolean showPlaceholder;
    public final boolean isCompact;
    public final V0_2 isSessionActive;
    public final X_2 hasDevice;
    public final X_2 summaryState;
    public final List series;
    public final DeviceType chartConfig;
    public final DerivedHygroConfig tableConfig;
    public final l0.q_2 legend;
    public final Language formatter;
    public final V0_2 sessionState;
    public final List summaryItems;
    public final int rowLimit;

    public OnlineMonitorContent(boolean isActive, DeviceManager viewModel, l0.q_2 entries, Device state, String notice,
            AccountInfo colors, ReportWizardState device, boolean showPlaceholder, boolean isCompact,
            X_2 isSessionActive, X_2 hasDevice, X_2 summaryState, List series, DeviceType chartConfig,
            DerivedHygroConfig tableConfig, l0.q_2 legend, Language formatter, X_2 sessionState, List summaryItems,
            int rowLimit) {
        this.isActive = isActive;
        this.viewModel = viewModel;
        this.entries = entries;
        this.state = state;
        this.notice = notice;
        this.colors = colors;
        this.device = device;
        this.showPlaceholder = showPlaceholder;
        this.isCompact = isCompact;
        this.isSessionActive = isSessionActive;
        this.hasDevice = hasDevice;
        this.summaryState = summaryState;
        this.series = series;
        this.chartConfig = chartConfig;
        this.tableConfig = tableConfig;
        this.legend = legend;
        this.formatter = formatter;
        this.sessionState = sessionState;
        this.summaryItems = summaryItems;
        this.rowLimit = rowLimit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.s_2 composer = (Z.s_2) obj;
        int changed = (Integer) obj2;
        // The body is built only when T accepts the caller's low two bits. With changed & 3 == 2
        // its second argument is false, and otherwise W() runs and nothing is emitted.
        if (composer.T(changed & 1, (changed & 3) != 2)) {
            B.H_2 fillMaxSize = M0_2.c;
            B.d_2 topArrangement = B.i_2.c;
            n0.h_2 startAlignment = n0.c_2.m;
            B.z_2 rootPolicy = B.x_2.a(topArrangement, startAlignment, composer, 0);
            int rootKey = Long.hashCode(composer.T);
            l0_2 rootLocals = composer.l();
            n0.r_2 rootModifier = n0.a_2.c(composer, fillMaxSize);
            N0.h_2.s0.getClass();
            N0.f nodeFactory = N0.g_2.b;
            // A node is created with nodeFactory when S is set, and p0() runs otherwise. Every
            // nested container below repeats this step and the setter order that follows, so
            // change all copies together.
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            // Setters run in a fixed order: policy, locals, key, init node, modifier. Nested
            // containers do the key and init steps in one s.a_2.m call.
            N0.e_2 setPolicy = N0.g_2.f_2;
            Z.i_2.L(setPolicy, composer, rootPolicy);
            N0.e_2 setLocals = N0.g_2.e;
            Z.i_2.L(setLocals, composer, rootLocals);
            Integer rootKeyValue = rootKey;
            N0.e_2 setKey = N0.g_2.g;
            Z.i_2.A(composer, rootKeyValue, setKey);
            N0.d_2 initNode = N0.g_2.h;
            Z.i_2.H(initNode, composer);
            N0.e_2 setModifier = N0.g_2.d;
            Z.i_2.L(setModifier, composer, rootModifier);
            boolean active = this.isActive;
            DeviceManager manager = viewModel;
            Z.e_2 empty = Z.n_2.a;
            if (active) {
                // Each conditional section opens its own c0 key in both branches and closes with
                // p(false). This keeps opens and closes balanced whichever branch runs. A new
                // branch needs a key not used elsewhere in this method.
                composer.c0(-2137697658);
                // The action is rebuilt only when h(manager) is true or Q() still returns the
                // empty marker. While manager is unchanged, the cached SessionTask is reused.
                boolean managerChanged = composer.h(manager);
                Object bannerAction = composer.Q();
                if (managerChanged || bannerAction == empty) {
                    bannerAction = new SessionTask(manager, 24);
                    composer.m0(bannerAction);
                }
                UiHelpers.ActionBanner(0, (Y5.a_2) bannerAction, composer, null);
                composer.p(false);
            } else {
                composer.c0(-2137481433);
                composer.p(false);
            }
            ChannelState channelState = (ChannelState) isSessionActive.getValue();
            l0.q_2 channels = entries;
            int channelCount = channels.size();
            Device currentDevice = state;
            DeviceStatus status = currentDevice.status;
            DeviceStatus on = DeviceStatus.ON;
            // Only ON counts as on. WAIT and every other status pass false to the banner.
            boolean isOn;
            if (status == on) {
                isOn = true;
            } else {
                isOn = false;
            }
            // This is a second cached action for the same manager, with tag 25 instead of 24. It
            // is built even when the action banner is hidden, because OnlineBanner always receives
            // it.
            boolean bannerChanged = composer.h(manager);
            Object bannerCallback = composer.Q();
            if (bannerChanged || bannerCallback == empty) {
                bannerCallback = new SessionTask(manager, 25);
                composer.m0(bannerCallback);
            }
            OnlineMonitoringUi.OnlineBanner(channelState, channelCount, isOn, (Y5.a_2) bannerCallback, composer, 0);
            String noticeText = notice;
            AccountInfo palette = this.colors;
            n0.o_2 modifierCompanion = n0.o_2.a;
            // A null notice is rejected before E0 is called, so E0 never sees null.
            if (noticeText != null && !h6.i_2.E0(noticeText)) {
                composer.c0(-2137033638);
                long fontSize = UiHelpers.sp(13);
                long textColor = palette.mutedText;
                V3_2.b(noticeText, B.c_2.B(modifierCompanion, 16, 2), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.p(false);
            } else {
                composer.c0(-2136826713);
                composer.p(false);
            }
            V0_2 deviceFlag = hasDevice;
            // This hint and the one below exclude each other. Both need the device flag, but this
            // one needs WAIT and the next needs a status other than ON and WAIT, so at most one
            // hint line appears.
            if ((Boolean) deviceFlag.getValue() && currentDevice.status == DeviceStatus.WAIT) {
                composer.c0(-2136743633);
                String waitText = StringResources.resolve(StringKey.ONLINE_WAIT_DEVICE_ON, new Object[0], composer);
                long fontSize = UiHelpers.sp(13);
                long textColor = palette.mutedText;
                V3_2.b(waitText, B.c_2.B(modifierCompanion, 16, 2), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.p(false);
            } else {
                composer.c0(-2136526137);
                composer.p(false);
            }
            DeviceStatus currentStatus;
            if ((Boolean) deviceFlag.getValue() && (currentStatus = currentDevice.status) != on
                    && currentStatus != DeviceStatus.WAIT) {
                composer.c0(-2136404090);
                String notOnText = StringResources.literal("Регистратор не в режиме «Включен». Дождитесь готовности.",
                        "Device is not ON. Wait until it is ready.", composer);
                long fontSize = UiHelpers.sp(13);
                long textColor = palette.mutedText;
                V3_2.b(notOnText, B.c_2.B(modifierCompanion, 16, 2), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.p(false);
            } else {
                composer.c0(-2136054937);
                composer.p(false);
            }
            ReportWizardState wizard = device;
            // A null wizard counts as not running, and so does any wizard while the screen is
            // inactive.
            int running = wizard != null && wizard.isRunning() && active ? 1 : 0;
            // Neither active nor marked: the device-off message is shown
            int deviceOff;
            if (!active && !showPlaceholder) {
                deviceOff = 1;
            } else {
                deviceOff = 0;
            }
            // Nothing to show yet: the preparing message is shown
            int preparing = deviceOff == 0 && !((Boolean) deviceFlag.getValue()).booleanValue() && channels.isEmpty()
                    && running == 0 ? 1 : 0;
            // Content is drawn only when neither message applies. Inactive with showPlaceholder
            // false gives the device-off panel. Active, with no device flag, no channels and no
            // running wizard, gives the preparing panel. Any channel, the device flag or a running
            // wizard shows content.
            if (deviceOff == 0 && preparing == 0) {
                composer.c0(-2133385279);
                V0_2 summary = this.summaryState;
                // The summary list needs both a ChartState and at least two channels. With one
                // channel or none, the ToggleSection below is shown instead, enabled only when
                // channels is non-empty.
                int hasSummary = (ChartState) summary.getValue() != null && channels.size() >= 2 ? 1 : 0;
                v0_2 scrollState = v.m_2.q(composer);
                boolean compact = this.isCompact;
                // Chart box height is 200 in compact mode and 272 otherwise.
                float chartHeight = compact ? 200 : 272;
                // Table height: ten rows plus header and padding
                float paddingHeight = Dimensions.resolve(TableDimension.PADDING, composer);
                float headerHeight = Dimensions.resolve(TableDimension.HEADER, composer) + paddingHeight;
                // Example: ROW 30, HEADER 40 and PADDING 8 give 30 * 10 + 40 + 8 = 348. The height
                // does not follow rowLimit.
                float tableHeight = Dimensions.resolve(TableDimension.ROW, composer) * 10 + headerHeight;
                n0.r_2 fillWidth = M0_2.e(modifierCompanion, 1.0F);
                if (!(1.0F > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero");
                }
                n0.r_2 scrollable = v.m_2.r(fillWidth.d(new o0_2(1.0F, true)), scrollState, true);
                float spacing = 8;
                // spacing 8 goes both to B.c_2.B here and to B.i_2.g below, so changing it affects
                // both.
                n0.r_2 padded = B.c_2.B(scrollable, 12, spacing);
                B.z_2 contentPolicy = B.x_2.a(B.i_2.g(spacing), startAlignment, composer, 6);
                int contentKey = Long.hashCode(composer.T);
                l0_2 contentLocals = composer.l();
                n0.r_2 contentModifier = n0.a_2.c(composer, padded);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                Z.i_2.L(setPolicy, composer, contentPolicy);
                Z.i_2.L(setLocals, composer, contentLocals);
                s.a_2.m(contentKey, composer, setKey, composer, initNode);
                Z.i_2.L(setModifier, composer, contentModifier);
                TimedSamples samples = (TimedSamples) sessionState.getValue();
                n0.r_2 miniChartModifier = TooltipKt.tooltipAnchor(M0_2.e(modifierCompanion, 1.0F),
                        TooltipTarget.OnlineWidgetMiniChart, false, composer, 6);
                List columns = series;
                DeviceType deviceType = this.chartConfig;
                DerivedHygroConfig hygroConfig = tableConfig;
                l0.q_2 legendList = this.legend;
                Language appLanguage = formatter;
                OnlineMonitoringUi.ChannelRows(columns, channels, samples, deviceType, hygroConfig, legendList,
                        appLanguage, compact, miniChartModifier, composer, 196608);
                n0.r_2 chartModifier = TooltipKt.tooltipAnchor(M0_2.g(M0_2.e(modifierCompanion, 1.0F), chartHeight),
                        TooltipTarget.OnlineWidgetChartCombined, false, composer, 6);
                n0.j_2 topStart = n0.c_2.a;
                P_2 chartPolicy = B.q_2.d(topStart, false);
                int chartKey = Long.hashCode(composer.T);
                l0_2 chartLocals = composer.l();
                n0.r_2 chartBoxModifier = n0.a_2.c(composer, chartModifier);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                Z.i_2.L(setPolicy, composer, chartPolicy);
                Z.i_2.L(setLocals, composer, chartLocals);
                s.a_2.m(chartKey, composer, setKey, composer, initNode);
                Z.i_2.L(setModifier, composer, chartBoxModifier);
                // The summary is read again here, after hasSummary was computed from an earlier
                // read. Both are checked so ChannelVisibilityList only ever gets a non-null state.
                ChartState chartState = (ChartState) summary.getValue();
                if (hasSummary != 0 && chartState != null) {
                    composer.c0(1973525980);
                    OnlineMonitoringUi.ChannelVisibilityList(chartState, summaryItems, fillMaxSize, composer, 3456);
                    composer.p(false);
                } else {
                    composer.c0(1973864841);
                    CardMode mode = CardMode.COMBINED;
                    OnlineMonitoringUi.ToggleSection(390, composer, fillMaxSize, !channels.isEmpty());
                    composer.p(false);
                }
                // This closes the chart box. The table box that follows is a sibling inside the
                // same column.
                composer.p(true);
                n0.r_2 tableModifier = TooltipKt.tooltipAnchor(M0_2.g(M0_2.e(modifierCompanion, 1.0F), tableHeight),
                        TooltipTarget.OnlineWidgetTable, false, composer, 6);
                P_2 tablePolicy = B.q_2.d(topStart, false);
                int tableKey = Long.hashCode(composer.T);
                l0_2 tableLocals = composer.l();
                n0.r_2 tableBoxModifier = n0.a_2.c(composer, tableModifier);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                Z.i_2.L(setPolicy, composer, tablePolicy);
                Z.i_2.L(setLocals, composer, tableLocals);
                s.a_2.m(tableKey, composer, setKey, composer, initNode);
                Z.i_2.L(setModifier, composer, tableBoxModifier);
                n0.r_2 tableContentModifier = B.c_2.B(
                        v.m_2.f(r0.g_2.b(fillMaxSize, Shapes.card), palette.surface, u0.y_2.b), spacing, 6);
                // rowLimit is passed through unchanged, while the box height above stays sized for
                // ten rows.
                OnlineMonitoringUi.ChannelTable(channels, columns, hygroConfig, rowLimit, deviceType, appLanguage,
                        legendList, tableContentModifier, composer, 14155776);
                // These close, in order, the table box, the content column, and the group opened
                // with c0(-2133385279).
                composer.p(true);
                composer.p(true);
                composer.p(false);
            } else {
                composer.c0(-2135683588);
                composer.c0(-2135641273);
                // Title and body start as the device-off texts. When deviceOff is 0, they are
                // replaced below with the preparing texts.
                String title = StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_TITLE, new Object[0], composer);
                composer.p(false);
                composer.c0(-2135462403);
                String body = StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_BODY, new Object[0], composer) + "\n\n"
                        + StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_HINT, new Object[0], composer);
                composer.p(false);
                n0.r_2 fillWidth = M0_2.e(modifierCompanion, 1.0F);
                if (!(1.0F > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero");
                }
                n0.r_2 weighted = fillWidth.d(new o0_2(1.0F, true));
                float outerPadding = 24;
                n0.r_2 padded = B.c_2.E(weighted, 0.0F, outerPadding, 0.0F, 0.0F, 13);
                n0.h_2 centerAlignment = n0.c_2.n;
                B.z_2 messagePolicy = B.x_2.a(B.i_2.d, centerAlignment, composer, 54);
                int messageKey = Long.hashCode(composer.T);
                l0_2 messageLocals = composer.l();
                n0.r_2 messageModifier = n0.a_2.c(composer, padded);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                Z.i_2.L(setPolicy, composer, messagePolicy);
                Z.i_2.L(setLocals, composer, messageLocals);
                s.a_2.m(messageKey, composer, setKey, composer, initNode);
                Z.i_2.L(setModifier, composer, messageModifier);
                // The icon tile and its 16 spacer appear only for device-off. The preparing panel
                // shows text alone.
                if (deviceOff != 0) {
                    composer.c0(-1591201928);
                    n0.r_2 iconBox = v.m_2.f(M0_2.m(modifierCompanion, 56), u0.y_2.d(4294961366L), H.f.b(14));
                    P_2 iconPolicy = B.q_2.d(n0.c_2.e, false);
                    int iconKey = Long.hashCode(composer.T);
                    l0_2 iconLocals = composer.l();
                    n0.r_2 iconModifier = n0.a_2.c(composer, iconBox);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    Z.i_2.L(setPolicy, composer, iconPolicy);
                    Z.i_2.L(setLocals, composer, iconLocals);
                    s.a_2.m(iconKey, composer, setKey, composer, initNode);
                    Z.i_2.L(setModifier, composer, iconModifier);
                    z0.b_2 painter = v8.l_2.b(DrawableResources.deviceOffIcon(), composer, 0);
                    long tint = u0.y_2.d(4293295650L);
                    y0_2.b(painter, null, M0_2.m(modifierCompanion, 28), tint, composer, 3512, 0);
                    composer.p(true);
                    B.c_2.h(composer, M0_2.g(modifierCompanion, 16));
                    composer.p(false);
                } else {
                    composer.c0(-1590552292);
                    composer.p(false);
                }
                // A c0 group is opened even when the text is kept, so the shared p(false) after
                // each if always has a matching open.
                if (deviceOff != 0) {
                    composer.c0(-1590464252);
                } else {
                    composer.c0(-1590401291);
                    title = StringResources.literal("Подготовка мониторинга…", "Preparing monitoring…", composer);
                }
                composer.p(false);
                if (deviceOff != 0) {
                    composer.c0(-1590248027);
                } else {
                    composer.c0(-1590180571);
                    body = StringResources.literal("Загружаем незавершённую сессию с регистратора в график и таблицу.",
                            "Loading the unfinished session from the logger into the chart and table.", composer);
                }
                composer.p(false);
                n0.r_2 panelModifier = M0_2.e(modifierCompanion, 1.0F);
                float innerPadding = 8;
                UiComponentsKt.MessagePanel(title, body, panelModifier, null, null, null,
                        new C0_2(outerPadding, innerPadding, outerPadding, innerPadding), false, composer, 14156160, 56);
                composer.p(true);
                composer.p(false);
            }
            // Closes the root column node.
            composer.p(true);
        } else {
            composer.W();
        }
        return K5.G_2.a;
    }
}
