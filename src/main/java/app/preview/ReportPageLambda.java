package app.preview;

import C4.AccountInfo;
import T3.DataTableViewModel;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.ui3.UiComponentsKt;
import app.ui4.MultiTypeHolder;

/**
 * Two modes picked by variant. Mode 0 wraps the page in a titled container whose content is a
 * mode-1 instance of this class. Mode 1 lays out the optional header row above the wizard screen.
 */
public final class ReportPageLambda implements kotlin.jvm.functions.Function2 {
    public final AccountInfo info;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onNext;
    public final MultiTypeHolder theme;
    public final boolean showBack;
    public final int variant;
    public final DataTableViewModel strings;
    public final boolean showNext;
    public final boolean compact;

    public ReportPageLambda(AccountInfo info, boolean compact, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onNext, DataTableViewModel strings, MultiTypeHolder theme, boolean showNext, boolean showBack) {
        this.variant = 0;
        this.info = info;
        this.compact = compact;
        this.onBack = onBack;
        this.onNext = onNext;
        this.strings = strings;
        this.theme = theme;
        this.showNext = showNext;
        this.showBack = showBack;
    }

    /**
     * Same parameter types as the other constructor in a different order. The argument order alone
     * picks the mode, so swapping arguments switches behaviour.
     */
    public ReportPageLambda(boolean compact, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onNext, DataTableViewModel strings, MultiTypeHolder theme, boolean showNext, boolean showBack, AccountInfo info) {
        this.variant = 1;
        this.compact = compact;
        this.onBack = onBack;
        this.onNext = onNext;
        this.strings = strings;
        this.theme = theme;
        this.showNext = showNext;
        this.showBack = showBack;
        this.info = info;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                int value = (Integer) arg2;
                if (composer.shouldExecute((value & 3) != 2, value & 1)) {
                    B.H_2 fillMax = layout.Sizes.FillWholeMaxSize;
                    AccountInfo info = this.info;
                    // The content lambda gets every field of this instance, so both modes always
                    // share callbacks, strings, theme and flags. The container title comes from
                    // info.title.
                    V.L3_2.a(fillMax, null, info.title, 0L, 0.0F, 0.0F, null, lambdas.ComposableLambdas.remember(1618487831, new ReportPageLambda(this.compact, this.onBack, this.onNext, this.strings, this.theme, this.showNext, this.showBack, info), composer), composer, 12582918, 122);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                int changed = (Integer) arg2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    androidx.compose.ui.Modifier modifier = layout.Sizes.FillWholeMaxSize;
                    boolean isCompact = this.compact;
                    androidx.compose.ui.Modifier.Companion modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // In compact mode nothing is added to fillMax. Otherwise the modifier is
                    // extended with B.c_2.F.
                    androidx.compose.ui.Modifier modifierD = modifier.d(isCompact ? modifierCompanion : B.c_2.F(modifierCompanion));
                    androidx.compose.ui.layout.MeasurePolicy measurePolicyRemember = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    int iHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap scopeL = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifierC = ui.ModifierMaterializer.materialize(composer, modifierD);
                    N0.h_2.s0.getClass();
                    // The factory and the four updaters read here are reused for the nested row
                    // below, so they are fetched once.
                    kotlin.jvm.functions.Function0 composeNodeFactory = node.NodeSetters.CONSTRUCTOR;
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    N0.e_2 composeNodeUpdater = node.NodeSetters.SET_MEASURE_POLICY;
                    app.dialogs.StateFactory.set(composeNodeUpdater, composer, measurePolicyRemember);
                    N0.e_2 composeNodeUpdater2 = node.NodeSetters.SET_LOCALS;
                    app.dialogs.StateFactory.set(composeNodeUpdater2, composer, scopeL);
                    N0.e_2 composeNodeUpdater3 = node.NodeSetters.SET_KEY_HASH;
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, Integer.valueOf(iHashCode), composeNodeUpdater3);
                    N0.d_2 nodeSetter = node.NodeSetters.APPLY;
                    app.dialogs.StateFactory.initNode(nodeSetter, composer);
                    N0.e_2 composeNodeUpdater4 = node.NodeSetters.SET_MODIFIER;
                    app.dialogs.StateFactory.set(composeNodeUpdater4, composer, modifierC);
                    kotlin.jvm.functions.Function0 callback2 = onNext;
                    // Each branch opens a group under its own key with c0 and closes it with
                    // p(false), so compact and full layouts leave the same nesting.
                    if (!isCompact) {
                        composer.startReplaceGroup(-1384553016);
                        androidx.compose.ui.Modifier then2 = layout.Paddings.paddingSymmetric(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0F), 4, 0.0F, 2);
                        androidx.compose.ui.Alignment.Vertical vertical = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                        androidx.compose.ui.layout.MeasurePolicy measurePolicyPolicy2 = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), vertical, composer, 48);
                        int iHashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
                        androidx.compose.runtime.CompositionLocalMap scopeL2 = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier modifierC2 = ui.ModifierMaterializer.materialize(composer, then2);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(composeNodeFactory);
                        } else {
                            composer.useNode();
                        }
                        app.dialogs.StateFactory.set(composeNodeUpdater, composer, measurePolicyPolicy2);
                        app.dialogs.StateFactory.set(composeNodeUpdater2, composer, scopeL2);
                        s.a_2.m(iHashCode2, composer, composeNodeUpdater3, composer, nodeSetter);
                        app.dialogs.StateFactory.set(composeNodeUpdater4, composer, modifierC2);
                        androidx.compose.ui.graphics.painter.Painter backIcon = v8.l_2.b(B5.c_2.b(), composer, 0);
                        String back = StringResources.getString(StringKey.COMMON_BACK, new Object[0], composer);
                        AccountInfo accountInfo = this.info;
                        long iconColor = accountInfo.iconColor;
                        UiComponentsKt.iconButton(backIcon, back, callback2, null, false, false, new androidx.compose.ui.graphics.Color(iconColor), composer, 8, 56);
                        String title = StringResources.getString(StringKey.REPORT_PREPARE_TITLE, new Object[0], composer);
                        androidx.compose.ui.text.TextStyle textStyle = ((androidx.compose.material3.Typography) composer.consume(material.TypographyLocals.LocalTypography)).getTitleMedium();
                        androidx.compose.ui.text.font.FontWeight fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
                        long textColor = accountInfo.textColor;
                        // rowWeight is fixed at 1.0, so this guard never fires. It keeps the rule
                        // that a weight must be above zero if the value is ever made variable.
                        float rowWeight = 1.0f;
                        if (!(rowWeight > 0.0d)) {
                            C.a_2.a("invalid weight; must be greater than zero");
                        }
                        material.Texts.text(title, layout.Paddings.paddingSymmetric(new B.o0_2(rowWeight, true), 8, 0.0F, 2), textColor, 0L, fontWeight, null, 0L, null, new j1.k(3), 0L, 2, false, 1, 0, textStyle, composer, 1572864, 24960, 109496);
                        layout.Spacers.spacer(composer, layout.Sizes.size(modifierCompanion, 48));
                        // Closes in reverse order of opening: first the row node, then the group
                        // opened by c0.
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1383329663);
                        composer.endReplaceGroup();
                    }
                    // The wizard screen gets the base modifier, not the compact-dependent one, so
                    // compact only affects the outer column.
                    ReportComposables.ReportWizardScreen(modifier, null, this.onBack, callback2, this.strings, this.theme, this.showNext, this.showBack, composer, 54);
                    // Closes the outer column opened before the branch.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
