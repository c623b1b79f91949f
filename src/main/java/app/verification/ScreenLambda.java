/*
 * One composable callback class serves four screens, picked by the constructor used. Kind 0 draws
 * a record list with a filter sheet and a dialog, kind 1 wraps captured chart, session and config
 * data in a ScaffoldCard, kind 2 shows online monitoring content, and kind 3 shows report
 * sections. The fields are shared slots whose types differ by kind, and each invoke branch casts
 * them back to what its constructor stored. A change to a constructor's assignments therefore
 * needs the same change in its branch. Every branch runs only when composer.shouldExecute allows
 * it and otherwise calls skipToGroupEnd.
 */
package app.verification;

import app.settings.ComposeContentLambda;

import app.settings.SettingsScreenContent;

import app.ui.callbacks.ButtonColors;
import app.ui.callbacks.ContentAlignment;
import app.ui.callbacks.SizeModifiers;
import app.ui.callbacks.Arrangement;
import app.ui.callbacks.BoxWithConstraintsHolder;
import app.ui.callbacks.MeasurePolicy2;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.PaddingHelper;

import K5.Unit;

import N0.ComposeNodeCompanion;
import N0.ComposeNodeFactory;
import N0.ComposeNodes;

import app.chart2.StringResources;
import app.chart2.ChartState;

import app.ui2.ScaffoldCard;
import app.ui2.ThemeColors;
import app.ui2.ThemeColorsKey;
import app.ui2.TextComposable;
import app.ui2.Typography;
import app.ui2.LocalTypography;
import app.ui2.AlertDialogHost;
import app.ui2.ConfigLambda;

import app.report.StateUpdateAction;
import app.report.ReportSettings;
import app.report.DerivedHygroConfig;

import app.report.screen.DimensionHelper;
import app.report.screen.AccountInfo;

import app.session.SessionSummary;
import app.session.TimedSamples;

import app.device.Device;
import app.device.DeviceType;

import app.datetime.Language;

import app.ui3.UiComponentsKt;

import app.callback.SharedUtils;

import app.dialogs.ReadableState;
import app.dialogs.MutableState;
import app.dialogs.EventSource;
import app.dialogs.ComposerScope;
import app.dialogs.ComposerEmpty;
import app.dialogs.Composer;
import app.dialogs.StateFactory;
import app.dialogs.EmptyMarker;

import app.core2.DataTableLazyList;

import app.ui.config.ListActionHandler;

import app.channels.preview.OnlineMonitoringUi;

import app.preview.ReportComposables;

import app.connection.effects.EffectsLambda;

import app.filters.DialogLambda;

import config.ecl.EclConfigRepository;

import h0.ComposableLambdas;

import java.util.List;

import l0.MutableChannelList;

import n0.Box;
import n0.Alignment;
import n0.ModifierCompanion;
import n0.Modifier;

import Y0.TextStyle;

import Y5.Function0;
import Y5.Function1;
import Y5.Function2;

public final class ScreenLambda implements Function2 {
    /**
     * Set by the constructor to 0, 1, 2 or 3; kind 3 is served by the default branch.
     */
    public final int kind;
    /**
     * Holds the record or item list in kinds 0 and 2, the ChartState in kind 1 and the
     * SessionSummary in kind 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Holds a Boolean state in kinds 0, 2 and 3. In kind 0 it hides the header label when true, in
     * kind 2 it is the enabled flag, and in kind 3 it is passed to ReportSections.
     */
    public final MutableState firstState;
    /**
     * In kind 0 this is the dialog's visibility, in kind 2 the state given to ListActionHandler,
     * and in kind 3 a Boolean for ReportSections.
     */
    public final MutableState secondState;
    /**
     * Typed Object because kind 2 stores a MutableChannelList here, while the other kinds store a
     * MutableState.
     */
    public final Object thirdState;
    public final Object fourthState;
    /**
     * In kind 0 this state drives the filter sheet's visibility; in kind 2 it holds a
     * DerivedHygroConfig.
     */
    public final Object fifthState;

    /**
     * Kind 1: the chart state goes to first but the sixth MutableState goes to second, so slot
     * order differs from parameter order.
     */
    public ScreenLambda(ChartState chartState, SessionSummary sessionSummary, EclConfigRepository eclConfigRepository, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.kind = 1;
        this.first = chartState;
        this.third = sessionSummary;
        this.fourth = eclConfigRepository;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.second = mutableState6;
    }

    /**
     * Kind 2: samplesState lands in fourth and is read back as a ReadableState holding
     * TimedSamples.
     */
    public ScreenLambda(List list, MutableChannelList mutableChannelList, DeviceType deviceType, DerivedHygroConfig derivedHygroConfig, MutableChannelList mutableChannelList2, Language language, MutableState samplesState, MutableState mutableState, MutableState mutableState2) {
        this.kind = 2;
        this.first = list;
        this.thirdState = mutableChannelList;
        this.fourthState = deviceType;
        this.fifthState = derivedHygroConfig;
        this.second = mutableChannelList2;
        this.third = language;
        this.fourth = samplesState;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    /**
     * Kind 0: the list holds the records shown, and the eight states fill firstState through
     * fifthState and then second, third and fourth in parameter order.
     */
    public ScreenLambda(List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.kind = 0;
        this.first = list;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.second = mutableState6;
        this.third = mutableState7;
        this.fourth = mutableState8;
    }

    /**
     * Kind 3: each state from firstState through fifthState must hold a value of the type
     * ReportSections receives for it.
     */
    public ScreenLambda(SessionSummary sessionSummary, ReportSettings reportSettings, Device device, EventSource eventSource, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.kind = 3;
        this.first = sessionSummary;
        this.second = reportSettings;
        this.third = device;
        this.fourth = eventSource;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
    }

    @Override // Y5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // kind is final and the constructors set only 0 to 3, so the default branch is reached
        // only by kind 3.
        switch (this.kind) {
            case 0: {
                List records = (List) this.first;
                MutableState thirdState = (MutableState) this.thirdState;
                MutableState fourthState = (MutableState) this.fourthState;
                MutableState fifthState = (MutableState) this.fifthState;
                MutableState second = (MutableState) this.second;
                MutableState third = (MutableState) this.third;
                MutableState fourth = (MutableState) this.fourth;
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                // The arguments are bit 1 of flags and whether the low two bits differ from 2; a
                // skip jumps past the whole body.
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    ContentAlignment modifier = SizeModifiers.Default;
                    // The box node is built in a fixed order. First the measure policy, key hash
                    // and local map are gathered. Then startNode opens the node, the node is
                    // created or reused, and its setters run; endGroup(true) at the bottom closes
                    // it.
                    MeasurePolicy2 measurePolicy = BoxWithConstraintsHolder.remember(Arrangement.Top, Alignment.Center, composer, 0);
                    // Long.hashCode folds the composer's long key hash into the int that the hash
                    // setter takes.
                    int compositeKeyHash = Long.hashCode(composer.compositeKeyHash);
                    ComposerScope compositionLocalMap = composer.currentCompositionLocalMap();
                    Modifier boxModifier = Box.boxModifier(composer, modifier);
                    ComposeNodeCompanion.Companion.getClass();
                    ComposeNodeFactory composeNodeFactory = ComposeNodes.Constructor;
                    composer.startNode();
                    // While inserting, no node exists yet, so one is created from the factory; on
                    // recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(composeNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    StateFactory.updateSet(ComposeNodes.SetMeasurePolicy, composer, measurePolicy);
                    StateFactory.updateSet(ComposeNodes.SetCompositionLocalMap, composer, compositionLocalMap);
                    StateFactory.updateInt(composer, compositeKeyHash, ComposeNodes.SetHash);
                    StateFactory.updateApply(ComposeNodes.ApplyFlag, composer);
                    StateFactory.updateSet(ComposeNodes.SetModifier, composer, boxModifier);
                    MutableState firstState = this.firstState;
                    // Both outcomes open and close a group with its own key, so the composer can
                    // tell the two layouts apart. The label shows only while firstState is false.
                    if (!((Boolean) firstState.getValue()).booleanValue()) {
                        composer.startReplaceableGroup(2009689458);
                        UiComponentsKt.uppercaseLabel(null, null, AuditScreenKt.auditLambda1, composer, 384, 3);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceableGroup(2010100766);
                        composer.endGroup(false);
                    }
                    MutableState secondState = this.secondState;
                    boolean dialogVisible = ((Boolean) secondState.getValue()).booleanValue();
                    EmptyMarker empty = ComposerEmpty.Empty;
                    if (dialogVisible) {
                        composer.startReplaceableGroup(2010164998);
                        // Empty marks the first pass; the dismiss action is built once and cached,
                        // so every recomposition hands the dialog the same instance.
                        Object onDismiss = composer.rememberedValue();
                        if (onDismiss == empty) {
                            onDismiss = new StateUpdateAction(secondState, 24);
                            composer.updateRememberedValue(onDismiss);
                        }
                        // Shown only while secondState is true; its content lambda receives
                        // secondState, thirdState, firstState and fourthState.
                        AlertDialogHost.show((Function0) onDismiss, ComposableLambdas.composableLambda(-1511278310, new DialogLambda(secondState, thirdState, firstState, fourthState, 1), composer), null, ComposableLambdas.composableLambda(342231196, new SettingsScreenContent(secondState, 14), composer), AuditScreenKt.auditLambda4, AuditScreenKt.auditLambda5, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceableGroup(2011202878);
                        composer.endGroup(false);
                    }
                    // The sheet is always composed and receives its visibility as a value, so its
                    // dismiss action is remembered outside any conditional group.
                    boolean sheetVisible = ((Boolean) fifthState.getValue()).booleanValue();
                    Object onSheetDismiss = composer.rememberedValue();
                    if (onSheetDismiss == empty) {
                        onSheetDismiss = new StateUpdateAction(fifthState, 25);
                        composer.updateRememberedValue(onSheetDismiss);
                    }
                    // The sheet's content gets the second, third and fourth slots plus
                    // fourthState, which the dialog also receives.
                    UiComponentsKt.bottomSheet(sheetVisible, (Function0) onSheetDismiss, StringResources.localized("Фильтр", "Filter", composer), null, false, false, null, ComposableLambdas.composableLambda(-1297491183, new ComposeContentLambda(4, second, third, fourth, fourthState, false), composer), composer, 100663344, 248);
                    // Built from the list size: for example, 3 records give "3 " followed by the
                    // localized word for records.
                    String countText = records.size() + " " + StringResources.localized("записей", "records", composer);
                    TextStyle textStyle = ((Typography) composer.consume(LocalTypography.instance)).body;
                    long secondaryText = ((ThemeColors) composer.consume(ThemeColorsKey.instance)).secondaryText;
                    float horizontalPadding = DimensionHelper.padding;
                    // The same 8 is the count text's vertical padding and the spacing between list
                    // items.
                    float spacing = 8;
                    TextComposable.draw(countText, BoxLayout.paddingModifier(ModifierCompanion.Companion, horizontalPadding, spacing), secondaryText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 48, 0, 131064);
                    // An empty list shows a hint with 24 of top padding in place of the list.
                    if (records.isEmpty()) {
                        composer.startReplaceableGroup(2013832949);
                        UiComponentsKt.labeledTextField(StringResources.localized("Записей нет", "No records", composer), StringResources.localized("Попробуйте сбросить фильтр или подождите появления новых событий.", "Try clearing the filter or wait for new events.", composer), BoxLayout.paddingOf(modifier, 0.0f, 24, 0.0f, 0.0f, 13), null, null, null, null, false, composer, 384, 248);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceableGroup(2014260532);
                        float contentPaddingSize = 16;
                        // The ButtonColors instance is used as the list's content padding, 16 on
                        // all four sides.
                        ButtonColors contentPadding = new ButtonColors(contentPaddingSize, contentPaddingSize, contentPaddingSize, contentPaddingSize);
                        PaddingHelper itemSpacing = Arrangement.spaced(spacing);
                        // changedInstance runs on every pass before the cached value is read. The
                        // item builder is rebuilt whenever a different list instance arrives and
                        // is reused otherwise.
                        boolean recordsChanged = composer.changedInstance(records);
                        Object itemContent = composer.rememberedValue();
                        if (recordsChanged || itemContent == empty) {
                            itemContent = new DataTableLazyList(1, records);
                            composer.updateRememberedValue(itemContent);
                        }
                        SharedUtils.showScreenFrame(null, null, contentPadding, itemSpacing, null, null, false, null, (Function1) itemContent, composer, 24960, 491);
                        composer.endGroup(false);
                    }
                    // Closes the node opened by startNode above.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChartState chartState = (ChartState) this.first;
                SessionSummary sessionSummary = (SessionSummary) this.third;
                EclConfigRepository eclConfigRepository = (EclConfigRepository) this.fourth;
                MutableState thirdState = (MutableState) this.thirdState;
                MutableState fourthState = (MutableState) this.fourthState;
                MutableState fifthState = (MutableState) this.fifthState;
                MutableState second = (MutableState) this.second;
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // The theme is read once per pass; its color becomes the card background, and
                    // the whole theme is passed into the content lambda.
                    AccountInfo theme = UiComponentsKt.currentTheme(composer);
                    long color = theme.color;
                    // Every captured slot and the theme are forwarded to EffectsLambda; kind 1
                    // draws nothing else itself.
                    ScaffoldCard.show(SizeModifiers.Default, null, color, 0L, 0.0f, 0.0f, null, ComposableLambdas.composableLambda(1955228488, new EffectsLambda(chartState, sessionSummary, eclConfigRepository, this.firstState, this.secondState, thirdState, fourthState, fifthState, theme, second), composer), composer, 12582918, 122);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                List list = (List) this.first;
                MutableChannelList channelList = (MutableChannelList) this.thirdState;
                DeviceType deviceType = (DeviceType) this.fourthState;
                DerivedHygroConfig derivedHygroConfig = (DerivedHygroConfig) this.fifthState;
                MutableChannelList otherChannelList = (MutableChannelList) this.second;
                Language language = (Language) this.third;
                ReadableState samplesState = (ReadableState) this.fourth;
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // The samples and the enabled flag are read on every pass and handed to
                    // OnlineMonitoringUi.Content with the remaining captured values.
                    TimedSamples samples = (TimedSamples) samplesState.getValue();
                    boolean enabled = ((Boolean) this.firstState.getValue()).booleanValue();
                    Object onAction = composer.rememberedValue();
                    // The action is cached without a key, so it keeps the secondState seen when it
                    // was first built.
                    if (onAction == ComposerEmpty.Empty) {
                        onAction = new ListActionHandler(this.secondState, 23);
                        composer.updateRememberedValue(onAction);
                    }
                    OnlineMonitoringUi.Content(list, channelList, samples, deviceType, derivedHygroConfig, otherChannelList, language, enabled, (Function0) onAction, composer, 100859904);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                SessionSummary sessionSummary = (SessionSummary) this.first;
                ReportSettings reportSettings = (ReportSettings) this.second;
                Device device = (Device) this.third;
                EventSource eventSource = (EventSource) this.fourth;
                // These slots are declared and cast as MutableState but are only read through
                // ReadableState.
                ReadableState thirdState = (MutableState) this.thirdState;
                ReadableState fourthState = (MutableState) this.fourthState;
                ReadableState fifthState = (MutableState) this.fifthState;
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // The event count is read fresh on each pass, while the select callback built
                    // from eventSource is cached once without a key.
                    int count = eventSource.count();
                    Object onSelect = composer.rememberedValue();
                    if (onSelect == ComposerEmpty.Empty) {
                        onSelect = new ConfigLambda(eventSource, 8);
                        composer.updateRememberedValue(onSelect);
                    }
                    // firstState through fourthState must hold Booleans and fifthState a List, or
                    // these casts throw.
                    ReportComposables.ReportSections(count, (Function1) onSelect, sessionSummary, reportSettings, device, (Boolean) this.firstState.getValue(), (Boolean) this.secondState.getValue(), (Boolean) thirdState.getValue(), (Boolean) fourthState.getValue(), (List) fifthState.getValue(), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
