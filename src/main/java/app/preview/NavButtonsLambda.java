/*
 * Builds a bottom navigation bar for the report wizard. It is a full-width node padded for the
 * system navigation bar, holding a divider call given info's subtitle and a row with a Back tonal
 * button and, when showNext is true, a Next text button. invoke takes a Composer and a
 * change-flags int, and calls skipToGroupEnd when shouldExecute rejects the flags. The outer node
 * is opened first and closed last, so the row is built while it is still open.
 */
package app.preview;

import app.report.screen.AccountInfo;
import app.theme.Dimens;
import app.chart2.StringResources;
import app.ui3.UiComponentsKt;
import app.wizard.WizardStep;
import app.coachmark2.TooltipAnchors;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;

public final class NavButtonsLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onNext;
    public final boolean showNext;
    public final boolean backEnabled;
    public final boolean compact;
    public final boolean nextEnabled;
    public final AccountInfo info;

    public NavButtonsLambda(boolean compact, AccountInfo info, kotlin.jvm.functions.Function0 onBack, boolean backEnabled, boolean showNext, kotlin.jvm.functions.Function0 onNext, boolean nextEnabled) {
        this.compact = compact;
        this.info = info;
        this.onBack = onBack;
        this.backEnabled = backEnabled;
        this.showNext = showNext;
        this.onNext = onNext;
        this.nextEnabled = nextEnabled;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
        int value = (Integer) arg2;
        // The first argument is true unless the low two bits equal 2: a value of 2 gives false,
        // while 0, 1 or 3 give true. Bit 0 is passed as the second argument.
        if (composer.shouldExecute((value & 3) != 2, value & 1)) {
            androidx.compose.ui.Modifier.Companion modifierCompanion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier modifierBoxLayoutSpacedBy = WindowInsetsPadding_androidKt.navigationBarsPadding(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0F));
            // Compact mode appends an extra padding modifier. Otherwise the bare companion adds
            // nothing to the chain.
            androidx.compose.ui.Modifier modifierD = modifierBoxLayoutSpacedBy.then(this.compact ? layout.Paddings.padding(modifierCompanion, 0.0F, 0.0F, 0.0F, 24, 7) : modifierCompanion);
            androidx.compose.ui.layout.MeasurePolicy measurePolicyRemember = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
            // The key hash, the composition locals and the materialized modifier are read before
            // the node starts. The setters below then write them into the node.
            int iHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap scopeL = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierC = ui.ModifierMaterializer.materialize(composer, modifierD);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 composeNodeFactory = node.NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // On first insertion a node is created from the factory. On recomposition the existing
            // node is reused.
            if (composer.getInserting()) {
                composer.createNode(composeNodeFactory);
            } else {
                composer.useNode();
            }
            kotlin.jvm.functions.Function2 composeNodeUpdater = node.NodeSetters.SET_MEASURE_POLICY;
            // The measure policy, locals, key hash, init and modifier are applied in this order.
            // The row below reuses the same setter functions and the same order.
            app.dialogs.StateFactory.set(composeNodeUpdater, composer, measurePolicyRemember);
            kotlin.jvm.functions.Function2 composeNodeUpdater2 = node.NodeSetters.SET_LOCALS;
            app.dialogs.StateFactory.set(composeNodeUpdater2, composer, scopeL);
            kotlin.jvm.functions.Function2 composeNodeUpdater3 = node.NodeSetters.SET_KEY_HASH;
            app.dialogs.StateFactory.setCompositeKeyHash(composer, Integer.valueOf(iHashCode), composeNodeUpdater3);
            kotlin.jvm.functions.Function1 nodeSetter = node.NodeSetters.APPLY;
            app.dialogs.StateFactory.initNode(nodeSetter, composer);
            kotlin.jvm.functions.Function2 composeNodeUpdater4 = node.NodeSetters.SET_MODIFIER;
            app.dialogs.StateFactory.set(composeNodeUpdater4, composer, modifierC);

            app.ui2.DividerComposable.divider(null, 0.0F, this.info.getSubtitle(), composer, 0, 3);

            androidx.compose.ui.Modifier modifierFillWidth2 = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0F);
            float defaultPadding = Dimens.INSTANCE.getScreenPadding();
            // The first and third values use Dimens screen padding. The second and fourth are 14
            // and 8 in compact mode, and 10 and 12 otherwise.
            androidx.compose.ui.Modifier paddedRow = layout.Paddings.padding(modifierFillWidth2, defaultPadding, this.compact ? (float) 14 : (float) 10, defaultPadding, this.compact ? (float) 8 : (float) 12, 0);
            // Row children are spaced 12 apart and aligned to the top.
            androidx.compose.ui.layout.MeasurePolicy measurePolicyPolicy2 = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(12), androidx.compose.ui.Alignment.Companion.getTop(), composer, 6);
            int iHashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap scopeL2 = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierC2 = ui.ModifierMaterializer.materialize(composer, paddedRow);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(composeNodeFactory);
            } else {
                composer.useNode();
            }
            app.dialogs.StateFactory.set(composeNodeUpdater, composer, measurePolicyPolicy2);
            app.dialogs.StateFactory.set(composeNodeUpdater2, composer, scopeL2);
            app.dialogs.StateFactory.setCompositeKeyHash(composer, iHashCode2, composeNodeUpdater3); app.dialogs.StateFactory.initNode(nodeSetter, composer);
            app.dialogs.StateFactory.set(composeNodeUpdater4, composer, modifierC2);

            String back = StringResources.localized("Назад", "Back", composer);
            float weight1 = 1.0f;
            if (!(weight1 > 0.0d)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }
            // Back gets layout weight 1 and is registered as tooltip anchor ReportWizardBar. When
            // Next is shown with the same weight, the two share the row width equally.
            androidx.compose.ui.Modifier buttonPadding = TooltipAnchors.withTooltip(new LayoutWeightElement(weight1 > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), WizardStep.ReportWizardBar, false, composer, 6);
            float elevation = Dimens.INSTANCE.getButtonHeight();
            // backEnabled decides whether Back can be pressed. Its height is the value read from
            // getButtonHeight.
            UiComponentsKt.tonalButton(back, onBack, buttonPadding, backEnabled, elevation, composer, 24576, 0);

            // Distinct replace-group keys keep the composer's slot layout stable when showNext
            // toggles. The else branch opens and closes an empty group.
            if (showNext) {
                composer.startReplaceGroup(-1280052909);
                String next = StringResources.localized("Далее", "Next", composer);
                if (!(1.0f > 0.0d)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                // Next uses the same weight and is registered as anchor ReportNext. nextEnabled
                // controls it.
                androidx.compose.ui.Modifier nextPadding = TooltipAnchors.withTooltip(new LayoutWeightElement(weight1 > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), WizardStep.ReportNext, false, composer, 6);
                UiComponentsKt.textButton(next, onNext, nextPadding, nextEnabled, elevation, composer, 24576, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1279637757);
                composer.endReplaceGroup();
            }
            // The first endNode closes the row; the second closes the outer node.
            composer.endNode();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
