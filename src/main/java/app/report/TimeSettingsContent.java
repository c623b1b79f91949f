package app.report;

import app.chart2.StringKey;
import app.chart2.StringResources;
import app.checks.Checks;
import app.dialogs.Composer;
import app.dialogs.ComposerEmpty;
import app.dialogs.EventSource;
import app.dialogs.LocalKey;
import app.dialogs.PersistentCompositionLocalMap;
import app.dialogs.Updater;
import app.theme.ColorScheme;
import app.theme.ThemeBrushes;
import app.trace.AppUtils;
import app.ui.callbacks.Arrangement;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.BoxLayoutFactory;
import app.ui.callbacks.BoxWithConstraintsHolder;
import app.ui.callbacks.HorizontalArrangement;
import app.ui.callbacks.MeasurePolicy;
import app.ui.callbacks.MeasurePolicy2;
import app.ui.callbacks.SizeModifiers;
import app.ui.callbacks.WeightModifier;
import app.ui.fonts.ContentAlignment;
import app.ui.lambdas.ComposableLambdas;
import app.ui.modifiers.Alignment;
import app.ui.modifiers.ComposedModifierKt;
import app.ui.modifiers.Modifier;
import app.ui.modifiers.ModifierCompanion;
import app.ui.modifiers.VerticalAlignment;
import app.ui.nodes.ComposeNode;
import app.ui.nodes.ComposeUiNodes;
import app.ui.nodes.NodeFactory;
import app.ui.nodes.NodeInitializer;
import app.ui.nodes.NodeSetter;
import app.ui.nodeupdates.NodeUpdates;
import app.ui.text.TextStyle;
import app.ui2.AlertDialogHost;
import app.ui2.AppTypography;
import app.ui2.LocalTypography;
import app.ui2.ScaffoldCard;
import app.ui2.TextComposable;
import app.ui2.TimeFieldCallback;
import java.time.LocalTime;

/**
 * Composable body for the report time picker. kind 0 draws the content column. Any other kind
 * wraps a kind-0 instance, built from the same fields, in a card.
 */
public final class TimeSettingsContent implements functions.Function2 {
    public final int kind;
    public final boolean is24Hour;
    public final EventSource hourState;
    public final EventSource minuteState;
    public final EventSource secondState;
    public final functions.Function0 onDone;
    public final functions.Function1 onValueChange;
    public final LocalTime minTime;
    public final LocalTime maxTime;

    public TimeSettingsContent(boolean z, EventSource eventSource, EventSource eventSource2, EventSource eventSource3, functions.Function0 function0, functions.Function1 function1, LocalTime localTime, LocalTime localTime2, int i) {
        this.kind = i;
        this.is24Hour = z;
        this.hourState = eventSource;
        this.minuteState = eventSource2;
        this.secondState = eventSource3;
        this.onDone = function0;
        this.onValueChange = function1;
        this.minTime = localTime;
        this.maxTime = localTime2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        if (this.kind != 0) {
            Composer composer = (Composer) obj;
            int intValue = (Integer) obj2;
            // Bit 0 of the change mask is passed through. When bits 0-1 equal 2 the group may be
            // skipped, and skipToGroupEnd keeps the composer in step.
            if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                // The card fills the full width and is 16 high.
                ScaffoldCard.show(BoxLayout.height(SizeModifiers.fillMaxWidth(ModifierCompanion.companion, 1.0f), 16), ThemeBrushes.surface, DatePickers.maxUnsignedInt, 0L, 0, 6, null, ComposableLambdas.composableLambda(-284123393, new TimeSettingsContent(this.is24Hour, this.hourState, this.minuteState, this.secondState, this.onDone, this.onValueChange, this.minTime, this.maxTime, 0), composer), composer, 12804534, 72);
            } else {
                composer.skipToGroupEnd();
            }
            return units.Unit.INSTANCE;
        }
        Composer composer2 = (Composer) obj;
        int intValue2 = (Integer) obj2;
        if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
            float f1 = 16;
            ModifierCompanion companion = ModifierCompanion.companion;
            Modifier columnModifier = BoxLayout.height(companion, f1);
            // Column layout: children are stacked from the top and centered horizontally.
            MeasurePolicy columnMeasurePolicy = BoxWithConstraintsHolder.remember(Arrangement.Top, Alignment.CenterHorizontally, composer2, 0);
            int compoundKeyHash = Long.hashCode(composer2.compoundKey);
            PersistentCompositionLocalMap currentCompositionLocalMap = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer2, columnModifier);
            ComposeNode.Constructor.getClass();
            NodeFactory constructor = ComposeUiNodes.Constructor;
            // Node setup follows a fixed order: start the node, create it on first composition or
            // reuse it otherwise, then set the measure policy, composition locals, key hash, init
            // and modifier. Every startNode needs a matching endNode(true).
            composer2.startNode();
            if (composer2.inserting) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            NodeSetter setMeasurePolicy = ComposeUiNodes.SetMeasurePolicy;
            Updater.set(setMeasurePolicy, composer2, columnMeasurePolicy);
            NodeSetter setCompositionLocalMap = ComposeUiNodes.SetCompositionLocalMap;
            Updater.set(setCompositionLocalMap, composer2, currentCompositionLocalMap);
            Integer keyHash = compoundKeyHash;
            NodeSetter setCompoundKeyHash = ComposeUiNodes.SetCompoundKeyHash;
            Updater.update(composer2, keyHash, setCompoundKeyHash);
            NodeInitializer initNode = ComposeUiNodes.InitNode;
            Updater.init(initNode, composer2);
            NodeSetter setModifier = ComposeUiNodes.SetModifier;
            Updater.set(setModifier, composer2, materializeModifier);
            String string = StringResources.getString(StringKey.REPORT_TIME_TITLE, new Object[0], composer2);
            LocalKey localTypography = LocalTypography.key;
            TextStyle titleStyle = ((AppTypography) composer2.consume(localTypography)).titleStyle;
            ContentAlignment center = ContentAlignment.Center;
            boolean z = this.is24Hour;
            // The same flag goes to the color lookups and to each picker, so the title, hint,
            // divider and fields change together.
            TextComposable.Text(string, null, ColorScheme.activeColor(z), 0L, center, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer2, 1572864, 0, 131002);
            float f2 = 8;
            BoxLayout.Spacer(composer2, SizeModifiers.padding(companion, f2));
            String string2 = StringResources.getString(StringKey.REPORT_TIME_HMS_HINT, new Object[0], composer2);
            TextStyle hintStyle = ((AppTypography) composer2.consume(localTypography)).hintStyle;
            TextComposable.Text(string2, null, ColorScheme.inactiveColor(z), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer2, 0, 0, 131066);
            float f3 = 12;
            BoxLayout.Spacer(composer2, SizeModifiers.padding(companion, f3));
            AlertDialogHost.Divider(null, 0.0f, ColorScheme.selectedColor(z), composer2, 0, 3);
            BoxLayout.Spacer(composer2, SizeModifiers.padding(companion, f3));
            Modifier rowModifier = SizeModifiers.fillMaxWidth(companion, 1.0f);
            HorizontalArrangement rowArrangement = Arrangement.SpaceBetween;
            VerticalAlignment centerVertically = Alignment.CenterVertically;
            // The hour, minute and second pickers are spread across the full width and centered
            // vertically.
            MeasurePolicy2 rowMeasurePolicy = BoxLayoutFactory.rowMeasurePolicy(rowArrangement, centerVertically, composer2, 54);
            int compoundKeyHash2 = Long.hashCode(composer2.compoundKey);
            PersistentCompositionLocalMap currentCompositionLocalMap2 = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier2 = ComposedModifierKt.materializeModifier(composer2, rowModifier);
            composer2.startNode();
            if (composer2.inserting) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            Updater.set(setMeasurePolicy, composer2, rowMeasurePolicy);
            Updater.set(setCompositionLocalMap, composer2, currentCompositionLocalMap2);
            NodeUpdates.setKeyHash(compoundKeyHash2, composer2, setCompoundKeyHash, composer2, initNode);
            Updater.set(setModifier, composer2, materializeModifier2);
            String string3 = StringResources.getString(StringKey.COMMON_HOUR_SHORT, new Object[0], composer2);
            // Hours run from 0 to 23 in steps of 1. Minutes and seconds below run from 0 to 59.
            ranges.IndexRange indexRange = new ranges.IndexRange(0, 23, 1);
            EventSource eventSource = this.hourState;
            int value = eventSource.getValue();
            // rememberedValue takes no key, so remembered slots are matched by call order. Keep
            // these calls in this order and unconditional. Each field callback is created only
            // when its slot is still Empty.
            Object rememberedValue = composer2.rememberedValue();
            if (rememberedValue == ComposerEmpty.Empty) {
                rememberedValue = new TimeFieldCallback(eventSource, 1);
                composer2.updateRememberedValue(rememberedValue);
            }
            DatePickers.SelectableDateItem(string3, indexRange, value, (functions.Function1) rememberedValue, z, composer2, 3072);
            String string4 = StringResources.getString(StringKey.COMMON_MINUTE_SHORT, new Object[0], composer2);
            ranges.IndexRange indexRange2 = new ranges.IndexRange(0, 59, 1);
            EventSource eventSource2 = this.minuteState;
            int value2 = eventSource2.getValue();
            Object rememberedValue2 = composer2.rememberedValue();
            if (rememberedValue2 == ComposerEmpty.Empty) {
                rememberedValue2 = new TimeFieldCallback(eventSource2, 2);
                composer2.updateRememberedValue(rememberedValue2);
            }
            DatePickers.SelectableDateItem(string4, indexRange2, value2, (functions.Function1) rememberedValue2, z, composer2, 3072);
            String string5 = StringResources.getString(StringKey.COMMON_SECOND_SHORT, new Object[0], composer2);
            ranges.IndexRange indexRange3 = new ranges.IndexRange(0, 59, 1);
            EventSource eventSource3 = this.secondState;
            int value3 = eventSource3.getValue();
            Object rememberedValue3 = composer2.rememberedValue();
            if (rememberedValue3 == ComposerEmpty.Empty) {
                rememberedValue3 = new TimeFieldCallback(eventSource3, 3);
                composer2.updateRememberedValue(rememberedValue3);
            }
            DatePickers.SelectableDateItem(string5, indexRange3, value3, (functions.Function1) rememberedValue3, z, composer2, 3072);
            // Closes the picker row. The column stays open until the final endNode.
            composer2.endNode(true);
            BoxLayout.Spacer(composer2, SizeModifiers.padding(companion, f1));
            Modifier rowModifier2 = SizeModifiers.fillMaxWidth(companion, 1.0f);
            // The buttons are spaced 8 apart and each has weight 1, so they split the free width
            // equally.
            MeasurePolicy2 rowMeasurePolicy2 = BoxLayoutFactory.rowMeasurePolicy(Arrangement.spacedBy(f2), centerVertically, composer2, 6);
            int compoundKeyHash3 = Long.hashCode(composer2.compoundKey);
            PersistentCompositionLocalMap currentCompositionLocalMap3 = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier3 = ComposedModifierKt.materializeModifier(composer2, rowModifier2);
            composer2.startNode();
            if (composer2.inserting) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            Updater.set(setMeasurePolicy, composer2, rowMeasurePolicy2);
            Updater.set(setCompositionLocalMap, composer2, currentCompositionLocalMap3);
            NodeUpdates.setKeyHash(compoundKeyHash3, composer2, setCompoundKeyHash, composer2, initNode);
            Updater.set(setModifier, composer2, materializeModifier3);
            String string6 = StringResources.getString(StringKey.SETTINGS_CANCEL, new Object[0], composer2);
            // This check always passes for 1.0. A weight above Float.MAX_VALUE would be clamped to
            // it.
            if (!(1.0F > 0.0)) {
                Checks.invalidArgument("invalid weight; must be greater than zero");
            }
            WeightModifier cancelWeight = new WeightModifier(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true);
            // The cancel button receives onDone directly.
            AppUtils.StatefulActionButton(string6, this.onDone, z, cancelWeight, false, null, composer2, 0);
            String string7 = StringResources.getString(StringKey.COMMON_DONE, new Object[0], composer2);
            functions.Function1 function1 = this.onValueChange;
            // The done action is rebuilt only when onValueChange, minTime or maxTime changes. The
            // three field states are not part of this check.
            boolean changedLambda = composer2.changedLambda(function1);
            LocalTime localTime = this.minTime;
            boolean changed = changedLambda | composer2.changed(localTime);
            LocalTime localTime2 = this.maxTime;
            boolean changed2 = changed | composer2.changed(localTime2);
            Object rememberedValue4 = composer2.rememberedValue();
            if (changed2 || rememberedValue4 == ComposerEmpty.Empty) {
                rememberedValue4 = new ChartAction(function1, eventSource, eventSource2, eventSource3, localTime, localTime2, 0);
                composer2.updateRememberedValue(rememberedValue4);
            }
            functions.Function0 doneAction = (functions.Function0) rememberedValue4;
            if (!(1.0F > 0.0)) {
                Checks.invalidArgument("invalid weight; must be greater than zero");
            }
            AppUtils.ActionButton(string7, doneAction, new WeightModifier(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), false, null, composer2, 0);
            // Closes the button row first, then the outer column.
            composer2.endNode(true);
            composer2.endNode(true);
        } else {
            composer2.skipToGroupEnd();
        }
        return units.Unit.INSTANCE;
    }
}
