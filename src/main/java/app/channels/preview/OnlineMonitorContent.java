/*
 * Lays out the online monitoring screen as one full-size column, emitting nodes directly through
 * the composer. It reads the captured DeviceManager, device, channel list and several State
 * holders. The top always holds the status banner, plus a demo header when isActive, then text
 * lines driven by notice, hasDevice and the device status. Flags derived from isActive,
 * showPlaceholder, hasDevice, the channel list and the wizard's selected step then choose between
 * a scrollable block (channel rows, a fixed-height chart box and a fixed-height table box) and a
 * bottom-aligned message panel. Each startReusableNode is matched by an endNode and each replace
 * group by its end, in strict nesting order.
 */
package app.channels.preview;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.dialogs.StateFactory;
import app.resources.Painters;
import graphics.ColorValues;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import layout.Arrangements;
import layout.BoxPolicies;
import layout.ColumnPolicies;
import layout.Paddings;
import layout.Sizes;
import layout.Spacers;
import material.Icons;
import material.Texts;
import node.NodeSetters;
import ui.Clips;
import ui.ModifierMaterializer;
import units.TextUnits;

import app.chart2.ChartState;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.core2.UiHelpers;
import app.datetime.Language;
import app.device.Device;
import app.device.DeviceStatus;
import app.device.DeviceType;
import app.device2.MonitoringState;
import app.device2.DeviceManager;
import app.device2.SessionTask;
import app.report.DerivedHygroConfig;
import app.report.screen.AccountInfo;
import app.resources.DrawableResources;
import app.session.TimedSamples;
import app.chart2.ChartLayout;
import app.ui.theme.AppShapes;
import app.ui3.UiComponentsKt;
import app.wizard.WizardState;
import app.wizard.WizardStep;

import java.util.List;


/**
 * Builds the online monitoring column: an optional action banner, the status banner, at most one
 * notice and one device hint, then either channel rows, chart and table, or a centered message
 * panel. Values held in State fields are read with getValue() on each call.
 */
public final class OnlineMonitorContent implements Function2 {
    /**
     * When true, the demo header is drawn and a selected wizard step counts as running. When false
     * and showPlaceholder is also false, the device-off panel replaces the content.
     */
    public final boolean isActive;
    /**
     * Source of both remembered SessionTask callbacks; a different instance makes the composer
     * rebuild them.
     */
    public final DeviceManager viewModel;
    /**
     * Its size feeds the banner count and the two-channel summary rule; its emptiness feeds the
     * preparing check and the toggle section.
     */
    public final SnapshotStateList entries;
    /**
     * Only its status is read: ON sets the banner flag, WAIT shows the wait hint, and any other
     * status shows the not-on hint.
     */
    public final Device state;
    /**
     * Shown as a muted 13 sp line under the banner when non-null and not blank.
     */
    public final String notice;
    public final AccountInfo colors;
    /**
     * May be null. It matters only through getSelectedStep(), whose non-null value while isActive
     * prevents the preparing message.
     */
    public final WizardState device;
    /**
     * Read only when isActive is false; true then avoids the device-off panel.
     */
    public final boolean showPlaceholder;
    /**
     * Picks the chart height and is passed on to ChannelRows.
     */
    public final boolean isCompact;
    /**
     * Its value is cast to MonitoringState and handed to OnlineBanner.
     */
    public final State isSessionActive;
    /**
     * Its Boolean value gates both device hints. When false, an empty channel list with no running
     * wizard step shows the preparing message.
     */
    public final State hasDevice;
    /**
     * Holds a nullable ChartState. With two or more channels it puts the channel visibility list
     * into the chart box in place of the toggle section.
     */
    public final State summaryState;
    public final List series;
    public final DeviceType chartConfig;
    public final DerivedHygroConfig tableConfig;
    public final SnapshotStateList legend;
    public final Language formatter;
    /**
     * Read as TimedSamples for ChannelRows, and only when the content block is drawn.
     */
    public final State sessionState;
    public final List summaryItems;
    /**
     * Passed unchanged to ChannelTable.
     */
    public final int rowLimit;

    public OnlineMonitorContent(boolean isActive, DeviceManager viewModel, SnapshotStateList entries, Device state, String notice,
            AccountInfo colors, WizardState device, boolean showPlaceholder, boolean isCompact,
            State isSessionActive, State hasDevice, State summaryState, List series, DeviceType chartConfig,
            DerivedHygroConfig tableConfig, SnapshotStateList legend, Language formatter, State sessionState, List summaryItems,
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
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // With the low two bits equal to 2 and skipping allowed, the whole screen is skipped and
        // the composer moves past the stored group.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            Modifier fillMaxSize = Sizes.FillWholeMaxSize;
            Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
            MeasurePolicy rootPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
            // The root node receives the composite key hash, the current composition locals and a
            // materialized fill-max-size modifier; each nested node below repeats this sequence.
            int rootKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            Modifier rootModifier = ModifierMaterializer.materialize(composer, fillMaxSize);
            Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // A node is created only while the composer is inserting new content. On recomposition
            // the existing node is reused, and only the setters that follow update it.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setPolicy = NodeSetters.SET_MEASURE_POLICY;
            StateFactory.set(setPolicy, composer, rootPolicy);
            Function2 setLocals = NodeSetters.SET_LOCALS;
            StateFactory.set(setLocals, composer, rootLocals);
            Integer rootKeyValue = rootKey;
            Function2 setKey = NodeSetters.SET_KEY_HASH;
            StateFactory.setCompositeKeyHash(composer, rootKeyValue, setKey);
            Function1 initNode = NodeSetters.APPLY;
            StateFactory.initNode(initNode, composer);
            Function2 setModifier = NodeSetters.SET_MODIFIER;
            StateFactory.set(setModifier, composer, rootModifier);
            boolean active = this.isActive;
            DeviceManager manager = viewModel;
            Object empty = Composer.Companion.getEmpty();
            // Each branch opens a replace group with its own key, and the false branch leaves its
            // group empty, so the composer can tell which branch produced the stored slots.
            if (active) {
                composer.startReplaceGroup(-2137697658);
                boolean managerChanged = composer.changedInstance(manager);
                Object bannerAction = composer.rememberedValue();
                // The callback is rebuilt only on first composition or when the manager instance
                // changes. Otherwise the stored SessionTask is reused, keeping its identity stable
                // for OnlineDemoHeader.
                if (managerChanged || bannerAction == empty) {
                    bannerAction = new SessionTask(manager, 24);
                    composer.updateRememberedValue(bannerAction);
                }
                UiHelpers.OnlineDemoHeader(0, (Function0) bannerAction, composer, Modifier.Companion);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2137481433);
                composer.endReplaceGroup();
            }
            MonitoringState channelState = (MonitoringState) isSessionActive.getValue();
            SnapshotStateList channels = entries;
            int channelCount = channels.size();
            Device currentDevice = state;
            DeviceStatus status = currentDevice.status;
            DeviceStatus on = DeviceStatus.ON;
            boolean isOn;
            if (status == on) {
                isOn = true;
            } else {
                isOn = false;
            }
            // The banner callback takes the next remembered slot and is checked against the
            // manager in the same way. Each rememberedValue call reads its own slot in call order.
            boolean bannerChanged = composer.changedInstance(manager);
            Object bannerCallback = composer.rememberedValue();
            if (bannerChanged || bannerCallback == empty) {
                bannerCallback = new SessionTask(manager, 25);
                composer.updateRememberedValue(bannerCallback);
            }
            // OnlineBanner is drawn on every executing pass, whatever isActive is, with the
            // channel count and whether the status is exactly ON.
            OnlineMonitoringUi.OnlineBanner(channelState, channelCount, isOn, (Function0) bannerCallback, composer, 0);
            String noticeText = notice;
            AccountInfo palette = this.colors;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // A null or whitespace-only notice produces no line.
            if (noticeText != null && !kotlin.text.StringsKt.isBlank(noticeText)) {
                composer.startReplaceGroup(-2137033638);
                long fontSize = TextUnits.sp(13);
                long textColor = palette.getMutedText();
                Texts.text(noticeText, Paddings.paddingSymmetric(modifierCompanion, 16, 2, 0), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2136826713);
                composer.endReplaceGroup();
            }
            State deviceFlag = hasDevice;
            // The wait hint needs hasDevice true and status WAIT; with hasDevice false no hint
            // appears, whatever the status.
            if ((Boolean) deviceFlag.getValue() && currentDevice.status == DeviceStatus.WAIT) {
                composer.startReplaceGroup(-2136743633);
                String waitText = StringResources.resolve(StringKey.ONLINE_WAIT_DEVICE_ON, new Object[0], composer);
                long fontSize = TextUnits.sp(13);
                long textColor = palette.getMutedText();
                Texts.text(waitText, Paddings.paddingSymmetric(modifierCompanion, 16, 2, 0), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2136526137);
                composer.endReplaceGroup();
            }
            DeviceStatus currentStatus;
            // This hint covers every status other than ON and WAIT, so it never appears together
            // with the wait hint; with status ON neither appears.
            if ((Boolean) deviceFlag.getValue() && (currentStatus = currentDevice.status) != on
                    && currentStatus != DeviceStatus.WAIT) {
                composer.startReplaceGroup(-2136404090);
                String notOnText = StringResources.literal("Регистратор не в режиме «Включен». Дождитесь готовности.",
                        "Device is not ON. Wait until it is ready.", composer);
                long fontSize = TextUnits.sp(13);
                long textColor = palette.getMutedText();
                Texts.text(notOnText, Paddings.paddingSymmetric(modifierCompanion, 16, 2, 0), textColor, fontSize, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2136054937);
                composer.endReplaceGroup();
            }
            WizardState wizard = device;
            // running is 1 only when a wizard exists, its selected step holds a value and isActive
            // is true.
            int running = wizard != null && wizard.getSelectedStep().getValue() != null && active ? 1 : 0;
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
            // Example: isActive false, showPlaceholder true, hasDevice false, no channels and no
            // wizard give deviceOff 0 and preparing 1, so the message panel shows the preparing
            // text. With one channel, preparing is 0 and the content block is drawn.
            if (deviceOff == 0 && preparing == 0) {
                composer.startReplaceGroup(-2133385279);
                State summary = this.summaryState;
                // The summary case needs at least two channels; with one channel a non-null
                // ChartState is ignored and the toggle section is used.
                int hasSummary = (ChartState) summary.getValue() != null && channels.size() >= 2 ? 1 : 0;
                ScrollState scrollState = foundation.Scrolls.rememberScrollState(composer);
                boolean compact = this.isCompact;
                // Compact layouts use 200 in place of 272.
                float chartHeight = compact ? 200 : 272;
                // Table height: ten rows plus header and padding
                float paddingHeight = 0;
                float headerHeight = TableMetrics.headerHeight + paddingHeight;
                // The row height used is the header height itself, so the total is eleven header
                // heights; a header height of 32 would give 352.
                float tableHeight = TableMetrics.headerHeight * 10 + headerHeight;
                Modifier fillWidth = Sizes.fillMaxWidth(modifierCompanion, 1.0F);
                // Weight 1 with fill true lets the scrolling block take all height left in the
                // root column after the banner lines; the guard repeats the rule that weights must
                // be positive.
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                // Scrolling is enabled, with the default fling behaviour and no reversed
                // direction.
                Modifier scrollable = ScrollKt.verticalScroll(fillWidth.then(new LayoutWeightElement(1.0F, true)), scrollState, true, null, false);
                float spacing = 8;
                Modifier padded = Paddings.paddingSymmetric(scrollable, 12, spacing, 0);
                // Children are spaced by the same spacing value passed to the padding call above.
                MeasurePolicy contentPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(spacing), startAlignment, composer, 6);
                int contentKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap contentLocals = composer.getCurrentCompositionLocalMap();
                Modifier contentModifier = ModifierMaterializer.materialize(composer, padded);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                StateFactory.set(setPolicy, composer, contentPolicy);
                StateFactory.set(setLocals, composer, contentLocals);
                StateFactory.setCompositeKeyHash(composer, contentKey, setKey); StateFactory.initNode(initNode, composer);
                StateFactory.set(setModifier, composer, contentModifier);
                TimedSamples samples = (TimedSamples) sessionState.getValue();
                Modifier miniChartModifier = OnlineScreenPartsKt.uiTag(Sizes.fillMaxWidth(modifierCompanion, 1.0F),
                        WizardStep.OnlineWidgetMiniChart, false);
                List columns = series;
                DeviceType deviceType = this.chartConfig;
                DerivedHygroConfig hygroConfig = tableConfig;
                SnapshotStateList legendList = this.legend;
                Language appLanguage = formatter;
                // ChannelRows gets series as its first list and the channel list second, with a
                // fixed flags constant.
                OnlineMonitoringUi.ChannelRows(columns, channels, samples, deviceType, hygroConfig, legendList,
                        appLanguage, compact, miniChartModifier, composer, 196608);
                // The chart box spans the full width with the fixed chartHeight.
                Modifier chartModifier = OnlineScreenPartsKt.uiTag(Sizes.height(Sizes.fillMaxWidth(modifierCompanion, 1.0F), chartHeight),
                        WizardStep.OnlineWidgetChartCombined, false);
                Alignment topStart = Alignment.Companion.getTopStart();
                MeasurePolicy chartPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int chartKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap chartLocals = composer.getCurrentCompositionLocalMap();
                Modifier chartBoxModifier = ModifierMaterializer.materialize(composer, chartModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                StateFactory.set(setPolicy, composer, chartPolicy);
                StateFactory.set(setLocals, composer, chartLocals);
                StateFactory.setCompositeKeyHash(composer, chartKey, setKey); StateFactory.initNode(initNode, composer);
                StateFactory.set(setModifier, composer, chartBoxModifier);
                ChartState chartState = (ChartState) summary.getValue();
                // Both the earlier flag and a fresh read of the summary must be non-null before
                // the visibility list is used.
                if (hasSummary != 0 && chartState != null) {
                    composer.startReplaceGroup(1973525980);
                    OnlineMonitoringUi.ChannelVisibilityList(chartState, summaryItems, fillMaxSize, composer, 3456);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1973864841);
                    ChartLayout mode = ChartLayout.COMBINED;
                    // The toggle section is told whether any channel exists; an empty list gives
                    // false.
                    OnlineMonitoringUi.ToggleSection(!channels.isEmpty(), fillMaxSize, composer, 390);
                    composer.endReplaceGroup();
                }
                // Closes the chart box, so the table box that follows is a sibling inside the
                // content column.
                composer.endNode();
                Modifier tableModifier = OnlineScreenPartsKt.uiTag(Sizes.height(Sizes.fillMaxWidth(modifierCompanion, 1.0F), tableHeight),
                        WizardStep.OnlineWidgetTable, false);
                MeasurePolicy tablePolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int tableKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap tableLocals = composer.getCurrentCompositionLocalMap();
                Modifier tableBoxModifier = ModifierMaterializer.materialize(composer, tableModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                StateFactory.set(setPolicy, composer, tablePolicy);
                StateFactory.set(setLocals, composer, tableLocals);
                StateFactory.setCompositeKeyHash(composer, tableKey, setKey); StateFactory.initNode(initNode, composer);
                StateFactory.set(setModifier, composer, tableBoxModifier);
                // The table area is clipped to the card shape, filled with the surface colour,
                // then padded, in that order.
                Modifier tableContentModifier = Paddings.paddingSymmetric(
                        foundation.Modifiers.background(Clips.clip(fillMaxSize, AppShapes.INSTANCE.getCard()), palette.getSurface(), RectangleShapeKt.getRectangleShape()), spacing, 6, 0);
                OnlineMonitoringUi.ChannelTable(channels, columns, hygroConfig, rowLimit, deviceType, appLanguage,
                        legendList, tableContentModifier, composer, 14155776);
                // The first endNode closes the table box and the second the content column;
                // removing either would misnest everything emitted after it under the root.
                composer.endNode();
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                // Each string lookup gets its own nested replace group, keeping the resolved
                // strings in separate slots.
                composer.startReplaceGroup(-2135683588);
                composer.startReplaceGroup(-2135641273);
                String title = StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_TITLE, new Object[0], composer);
                composer.endReplaceGroup();
                composer.startReplaceGroup(-2135462403);
                // The body joins the off body and the hint with a blank line between them.
                String body = StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_BODY, new Object[0], composer) + "\n\n"
                        + StringResources.resolve(StringKey.ONLINE_DEVICE_OFF_HINT, new Object[0], composer);
                composer.endReplaceGroup();
                Modifier fillWidth = Sizes.fillMaxWidth(modifierCompanion, 1.0F);
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                // As in the content branch, weight 1 lets the panel fill the remaining height; its
                // content sits at the bottom, centred horizontally.
                Modifier weighted = fillWidth.then(new LayoutWeightElement(1.0F, true));
                float outerPadding = 24;
                Modifier padded = Paddings.padding(weighted, 0.0F, outerPadding, 0.0F, 0.0F, 13);
                Alignment.Horizontal centerAlignment = Alignment.Companion.getCenterHorizontally();
                MeasurePolicy messagePolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.INSTANCE.getBottom(), centerAlignment, composer, 54);
                int messageKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap messageLocals = composer.getCurrentCompositionLocalMap();
                Modifier messageModifier = ModifierMaterializer.materialize(composer, padded);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                StateFactory.set(setPolicy, composer, messagePolicy);
                StateFactory.set(setLocals, composer, messageLocals);
                StateFactory.setCompositeKeyHash(composer, messageKey, setKey); StateFactory.initNode(initNode, composer);
                StateFactory.set(setModifier, composer, messageModifier);
                // Only the device-off case gets the 56-size rounded box holding a 28-size alert
                // icon, followed by a 16-high spacer; both colours are fixed values.
                if (deviceOff != 0) {
                    composer.startReplaceGroup(-1591201928);
                    Modifier iconBox = foundation.Modifiers.background(Sizes.size(modifierCompanion, 56), ColorValues.argb(4294961366L), Clips.rounded(14));
                    MeasurePolicy iconPolicy = BoxPolicies.boxMeasurePolicy(Alignment.Companion.getCenter(), false);
                    int iconKey = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap iconLocals = composer.getCurrentCompositionLocalMap();
                    Modifier iconModifier = ModifierMaterializer.materialize(composer, iconBox);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    StateFactory.set(setPolicy, composer, iconPolicy);
                    StateFactory.set(setLocals, composer, iconLocals);
                    StateFactory.setCompositeKeyHash(composer, iconKey, setKey); StateFactory.initNode(initNode, composer);
                    StateFactory.set(setModifier, composer, iconModifier);
                    androidx.compose.ui.graphics.painter.Painter painter = Painters.painterResource(DrawableResources.getAlertTriangleIcon(), composer, 0);
                    long tint = ColorValues.argb(4293295650L);
                    Icons.icon(painter, null, Sizes.size(modifierCompanion, 28), tint, composer, 3512, 0);
                    composer.endNode();
                    Spacers.spacer(composer, Sizes.height(modifierCompanion, 16));
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1590552292);
                    composer.endReplaceGroup();
                }
                // In the preparing case the title and body resolved above are overwritten with
                // literals. The device-off strings are resolved in both cases, so both cases store
                // the same groups up to this point.
                if (deviceOff != 0) {
                    composer.startReplaceGroup(-1590464252);
                } else {
                    composer.startReplaceGroup(-1590401291);
                    title = StringResources.literal("Подготовка мониторинга…", "Preparing monitoring…", composer);
                }
                composer.endReplaceGroup();
                if (deviceOff != 0) {
                    composer.startReplaceGroup(-1590248027);
                } else {
                    composer.startReplaceGroup(-1590180571);
                    body = StringResources.literal("Загружаем незавершённую сессию с регистратора в график и таблицу.",
                            "Loading the unfinished session from the logger into the chart and table.", composer);
                }
                composer.endReplaceGroup();
                Modifier panelModifier = Sizes.fillMaxWidth(modifierCompanion, 1.0F);
                float innerPadding = 8;
                // EmptyState gets the full-width panel, padding values 24, 8, 24, 8, and whichever
                // title and body were chosen.
                UiComponentsKt.EmptyState(title, body, panelModifier, null, null, null,
                        Paddings.values(outerPadding, innerPadding, outerPadding, innerPadding), false, composer, 14156160, 56);
                // Closes the message column before its replace group ends.
                composer.endNode();
                composer.endReplaceGroup();
            }
            // Closes the root column opened at the start of the executing branch.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
