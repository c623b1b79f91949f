/*
 * Compose content for a time-of-day picker dialog, in two kinds that share one set of fields. Any
 * nonzero kind draws a full-width, 16-padded dialog surface whose content is a new instance with
 * kind 0 and the same fields. Kind 0 lays out a column with a title, a hint, a divider, a row of
 * hour, minute and second pickers backed by three MutableIntStates, and a row of cancel and done
 * buttons. Cancel calls onDone; done runs a ChartAction built from onValueChange, the three states
 * and the minTime and maxTime bounds.
 */
package app.report;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.dialogs.StateFactory;
import app.report.screen.AccountInfo;
import app.trace.AppUtils;
import app.ui.theme.AppShapes;
import app.ui2.DividerComposable;
import app.ui2.TimeFieldCallback;
import layout.Arrangements;
import layout.ColumnPolicies;
import layout.Paddings;
import layout.RowPolicies;
import layout.Sizes;
import layout.Spacers;
import material.Surfaces;
import material.Texts;
import material.TypographyLocals;
import node.NodeSetters;
import ui.ModifierMaterializer;
import java.time.LocalTime;

public final class TimeSettingsContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final boolean dark;
    public final MutableIntState hourState;
    public final MutableIntState minuteState;
    public final MutableIntState secondState;
    public final kotlin.jvm.functions.Function0 onDone;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final LocalTime minTime;
    public final LocalTime maxTime;

    /**
     * Fields are passed straight through to the kind 0 instance, so both kinds see the same states
     * and callbacks; kind only picks the branch in invoke.
     */
    public TimeSettingsContent(boolean z, MutableIntState eventSource, MutableIntState eventSource2, MutableIntState eventSource3, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function1, LocalTime localTime, LocalTime localTime2, int i) {
        this.kind = i;
        this.dark = z;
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
        // obj is the Composer and obj2 the changed bit mask; any nonzero kind takes this branch.
        if (this.kind != 0) {
            Composer composer = (Composer) obj;
            int intValue = (Integer) obj2;
            // Compose changed bits: when the low two bits equal 2 the inputs are known unchanged,
            // and if the composer allows it the group is skipped and its last output kept.
            if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                // The kind 0 instance is created on every pass and handed to
                // ComposableLambdas.remember with a fixed key before the surface receives it.
                Surfaces.surface(Paddings.paddingAll(Sizes.fillMaxWidth(Modifier.Companion, 1.0f), 16), AppShapes.INSTANCE.getDialog(), DatePickers.INSTANCE.getWhite(), 0L, 0, 6, null, lambdas.ComposableLambdas.remember(-284123393, new TimeSettingsContent(this.dark, this.hourState, this.minuteState, this.secondState, this.onDone, this.onValueChange, this.minTime, this.maxTime, 0), composer), composer, 12804534, 72);
            } else {
                // A skipped group must still be consumed, so skipToGroupEnd keeps the slot table
                // aligned.
                composer.skipToGroupEnd();
            }
            return kotlin.Unit.INSTANCE;
        }
        Composer composer2 = (Composer) obj;
        int intValue2 = (Integer) obj2;
        if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
            // Spacing: 16 for the column padding and the gap after the pickers, 8 after the title
            // and between the buttons, 12 on both sides of the divider.
            float f1 = 16;
            Modifier.Companion companion = Modifier.Companion;
            Modifier columnModifier = Paddings.paddingAll(companion, f1);
            // Column children stack from the top and are centred horizontally.
            MeasurePolicy columnMeasurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), composer2, 0);
            int compoundKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ModifierMaterializer.materialize(composer2, columnModifier);
            kotlin.jvm.functions.Function0 constructor = NodeSetters.CONSTRUCTOR;
            // Node emission: startNode, then create a node on first insertion or reuse the
            // existing one, then apply measure policy, locals, key hash, initNode and modifier.
            // Each startNode here is matched by an endNode further down, and the column's node
            // closes last.
            composer2.startNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            // The setter functions are read once into locals and reused for both rows below.
            kotlin.jvm.functions.Function2 setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            StateFactory.set(setMeasurePolicy, composer2, columnMeasurePolicy);
            kotlin.jvm.functions.Function2 setCompositionLocalMap = NodeSetters.SET_LOCALS;
            StateFactory.set(setCompositionLocalMap, composer2, currentCompositionLocalMap);
            Integer keyHash = compoundKeyHash;
            kotlin.jvm.functions.Function2 setCompoundKeyHash = NodeSetters.SET_KEY_HASH;
            StateFactory.setCompositeKeyHash(composer2, keyHash, setCompoundKeyHash);
            kotlin.jvm.functions.Function1 initNode = NodeSetters.APPLY;
            StateFactory.initNode(initNode, composer2);
            kotlin.jvm.functions.Function2 setModifier = NodeSetters.SET_MODIFIER;
            StateFactory.set(setModifier, composer2, materializeModifier);
            // The title uses the primary text colour for the dark flag, titleMedium style and
            // semibold weight.
            String string = StringResources.getString(StringKey.REPORT_TIME_TITLE, new Object[0], composer2);
            ProvidableCompositionLocal localTypography = TypographyLocals.LocalTypography;
            TextStyle titleStyle = ((Typography) composer2.consume(localTypography)).getTitleMedium();
            FontWeight center = FontWeight.Companion.getSemiBold();
            boolean z = this.dark;
            Texts.text(string, null, AccountInfo.Companion.of(z).getTextPrimary(), 0L, center, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer2, 1572864, 0, 131002);
            float f2 = 8;
            Spacers.spacer(composer2, Sizes.height(companion, f2));
            // The hint uses the muted colour and bodySmall style, and the divider uses the accent
            // colour; all three colours come from AccountInfo for the same dark flag.
            String string2 = StringResources.getString(StringKey.REPORT_TIME_HMS_HINT, new Object[0], composer2);
            TextStyle hintStyle = ((Typography) composer2.consume(localTypography)).getBodySmall();
            Texts.text(string2, null, AccountInfo.Companion.of(z).getMuted(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer2, 0, 0, 131066);
            float f3 = 12;
            Spacers.spacer(composer2, Sizes.height(companion, f3));
            DividerComposable.divider(null, 0.0f, AccountInfo.Companion.of(z).getAccent(), composer2, 0, 3);
            Spacers.spacer(composer2, Sizes.height(companion, f3));
            Modifier rowModifier = Sizes.fillMaxWidth(companion, 1.0f);
            // The picker row spans the width with space between the three pickers, vertically
            // centred.
            Arrangement.Horizontal rowArrangement = Arrangement.INSTANCE.getSpaceBetween();
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowMeasurePolicy = RowPolicies.rowMeasurePolicy(rowArrangement, centerVertically, composer2, 54);
            int compoundKeyHash2 = Long.hashCode(composer2.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap2 = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier2 = ModifierMaterializer.materialize(composer2, rowModifier);
            composer2.startNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            StateFactory.set(setMeasurePolicy, composer2, rowMeasurePolicy);
            StateFactory.set(setCompositionLocalMap, composer2, currentCompositionLocalMap2);
            StateFactory.setCompositeKeyHash(composer2, compoundKeyHash2, setCompoundKeyHash); StateFactory.initNode(initNode, composer2);
            StateFactory.set(setModifier, composer2, materializeModifier2);
            String string3 = StringResources.getString(StringKey.COMMON_HOUR_SHORT, new Object[0], composer2);
            // Hours run 0 to 23, minutes and seconds 0 to 59, both ends inclusive.
            kotlin.ranges.IntRange indexRange = new kotlin.ranges.IntRange(0, 23);
            MutableIntState eventSource = this.hourState;
            int value = eventSource.getIntValue();
            // Remembered values are read by position, so the order of these remember calls must
            // stay the same between compositions or the slots would be mixed up.
            Object rememberedValue = composer2.rememberedValue();
            // The callback is built once, on first composition, with no key check, so it keeps the
            // state object seen then.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new TimeFieldCallback(eventSource, 1);
                composer2.updateRememberedValue(rememberedValue);
            }
            // The picker shows the state's current int and reports picks through the remembered
            // callback; dark is passed through.
            DatePickers.INSTANCE.SelectableDateItem(string3, indexRange, value, (kotlin.jvm.functions.Function1) rememberedValue, z, composer2, 3072);
            String string4 = StringResources.getString(StringKey.COMMON_MINUTE_SHORT, new Object[0], composer2);
            kotlin.ranges.IntRange indexRange2 = new kotlin.ranges.IntRange(0, 59);
            MutableIntState eventSource2 = this.minuteState;
            int value2 = eventSource2.getIntValue();
            Object rememberedValue2 = composer2.rememberedValue();
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new TimeFieldCallback(eventSource2, 2);
                composer2.updateRememberedValue(rememberedValue2);
            }
            DatePickers.INSTANCE.SelectableDateItem(string4, indexRange2, value2, (kotlin.jvm.functions.Function1) rememberedValue2, z, composer2, 3072);
            String string5 = StringResources.getString(StringKey.COMMON_SECOND_SHORT, new Object[0], composer2);
            kotlin.ranges.IntRange indexRange3 = new kotlin.ranges.IntRange(0, 59);
            MutableIntState eventSource3 = this.secondState;
            int value3 = eventSource3.getIntValue();
            Object rememberedValue3 = composer2.rememberedValue();
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new TimeFieldCallback(eventSource3, 3);
                composer2.updateRememberedValue(rememberedValue3);
            }
            DatePickers.INSTANCE.SelectableDateItem(string5, indexRange3, value3, (kotlin.jvm.functions.Function1) rememberedValue3, z, composer2, 3072);
            // Closes the picker row node; the column stays open for the button row.
            composer2.endNode();
            Spacers.spacer(composer2, Sizes.height(companion, f1));
            Modifier rowModifier2 = Sizes.fillMaxWidth(companion, 1.0f);
            // The button row spaces its children 8 apart; each button gets weight 1 with fill, so
            // the two split the remaining width equally.
            MeasurePolicy rowMeasurePolicy2 = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(f2), centerVertically, composer2, 6);
            int compoundKeyHash3 = Long.hashCode(composer2.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap3 = composer2.getCurrentCompositionLocalMap();
            Modifier materializeModifier3 = ModifierMaterializer.materialize(composer2, rowModifier2);
            composer2.startNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            StateFactory.set(setMeasurePolicy, composer2, rowMeasurePolicy2);
            StateFactory.set(setCompositionLocalMap, composer2, currentCompositionLocalMap3);
            StateFactory.setCompositeKeyHash(composer2, compoundKeyHash3, setCompoundKeyHash); StateFactory.initNode(initNode, composer2);
            StateFactory.set(setModifier, composer2, materializeModifier3);
            String string6 = StringResources.getString(StringKey.SETTINGS_CANCEL, new Object[0], composer2);
            if (!(1.0F > 0.0)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }
            LayoutWeightElement cancelWeight = new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true);
            // Cancel only calls onDone; it takes the dark flag, while the done button does not.
            AppUtils.SelectableActionButton(string6, this.onDone, z, cancelWeight, false, null, composer2, 0);
            String string7 = StringResources.getString(StringKey.COMMON_DONE, new Object[0], composer2);
            kotlin.jvm.functions.Function1 function1 = this.onValueChange;
            // The done action is rebuilt when onValueChange changes identity or minTime or maxTime
            // changes by equals; the three int states are captured but are not keys. The
            // non-short-circuit | makes every changed call run, so the composer records all three
            // values.
            boolean changedLambda = composer2.changedInstance(function1);
            LocalTime localTime = this.minTime;
            boolean changed = changedLambda | composer2.changed(localTime);
            LocalTime localTime2 = this.maxTime;
            boolean changed2 = changed | composer2.changed(localTime2);
            Object rememberedValue4 = composer2.rememberedValue();
            if (changed2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new ChartAction(function1, eventSource, eventSource2, eventSource3, localTime, localTime2, 0);
                composer2.updateRememberedValue(rememberedValue4);
            }
            kotlin.jvm.functions.Function0 doneAction = (kotlin.jvm.functions.Function0) rememberedValue4;
            if (!(1.0F > 0.0)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }
            AppUtils.ActionButton(string7, doneAction, new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), false, null, composer2, 0);
            // The first endNode closes the button row, the second the column opened at the top of
            // this branch.
            composer2.endNode();
            composer2.endNode();
        } else {
            // Skip path for kind 0, following the same rule as the outer branch.
            composer2.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
