/*
 * Renders a report prompt as composable content, and the instance's caseIndex picks one of two
 * layers. Case 0 builds a full-width, padded modifier and hands it to L3_2.a, along with the card
 * shape, settings.background and a remembered copy of this class with caseIndex 1. That copy runs
 * the default branch. It emits a padded column holding a header row with the report icon and
 * label, the title as body text, and a row of two buttons wired to onLater and onCreateReport. All
 * captured fields pass unchanged from the outer instance to the inner one, and every node opened
 * must be closed by endNode in reverse order.
 */
package app.ui.logger;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasurePolicy;
import V.L3_2;
import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Composer;
import app.chart2.HashCombiner;
import app.chart2.StringResources;
import app.report.screen.AccountInfo;
import app.report.screen.ReportColors;
import app.ui3.ButtonUiKt;

import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;
public final class ReportDialogContent implements Function2 {
    /**
     * Every field is set once in the constructor; caseIndex 0 selects the outer layer and any
     * other value selects the inner one.
     */
    public final int caseIndex;
    public final AccountInfo settings;
    public final String title;
    public final boolean expanded;
    public final String label;
    public final Function0 onLater;
    public final Function0 onCreateReport;

    /**
     * Case 0 creates a new instance through this constructor with the same argument order and
     * caseIndex 1, so any change to the parameters must be mirrored there.
     */
    public ReportDialogContent(AccountInfo accountInfo, String str, boolean z, String str2, Function0 function0, Function0 function02, int i) {
        this.caseIndex = i;
        this.settings = accountInfo;
        this.title = str;
        this.expanded = z;
        this.label = str2;
        this.onLater = function0;
        this.onCreateReport = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // The first argument is false only when the low two bits of changedFlags equal 2;
                // flags 2 give 2 & 3 = 2 and pass false, while flags 0 give 0 and pass true. When
                // shouldExecute refuses, the group is skipped through skipToGroupEnd.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // fillMaxWidth is applied before paddingSymmetric with 20, so the padding sits
                    // inside the full-width bounds.
                    Modifier paddedModifier = layout.Paddings.paddingSymmetric(layout.Sizes.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 20, 0.0F, 2);
                    androidx.compose.foundation.shape.RoundedCornerShape shape = ReportColors.cardShape;
                    AccountInfo settings = this.settings;
                    // The remembered content is keyed by -1775095283 and builds an inner instance
                    // with caseIndex 1, so the default branch below supplies what L3_2.a draws;
                    // passing this.caseIndex instead would lead back into case 0.
                    L3_2.a(paddedModifier, shape, settings.background, 0L, 0.0F, 0.0F, null, lambdas.ComposableLambdas.remember(-1775095283, new ReportDialogContent(settings, this.title, this.expanded, this.label, this.onLater, this.onCreateReport, 1), composer), composer, 12582966, 120);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // Same skip rule as in case 0.
                if (composer2.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    androidx.compose.ui.Modifier.Companion modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // Unlike case 0, paddingAll applies 20 on every side of the full-width column.
                    Modifier paddedModifier = layout.Paddings.paddingAll(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0F), 20);
                    // The same spacing of 12 goes through spacedBy to the column, the header row
                    // and the button row.
                    float spacing = 12;
                    MeasurePolicy columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(spacing), androidx.compose.ui.Alignment.Companion.getStart(), composer2, 6);
                    // Long.hashCode folds the 64-bit key hash into an int by XORing its two
                    // halves, so a key of 1L << 32 gives 1. This value is set on the column node
                    // through setCompositeKeyHash.
                    int columnHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap columnLocalMap = composer2.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ui.ModifierMaterializer.materialize(composer2, paddedModifier);
                    N0.h_2.s0.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = node.NodeSetters.CONSTRUCTOR;
                    // startReusableNode opens the column node. createNode runs only while the
                    // composer is inserting; otherwise useNode reuses the existing node. The
                    // setters below must follow either path, and the last endNode of the branch
                    // closes this node.
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    // Setters run in a fixed order: measure policy, composition locals, key hash,
                    // initNode, then modifier. The two rows repeat this order with their own
                    // values.
                    N0.e_2 setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY;
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer2, columnPolicy);
                    N0.e_2 setLocalMap = node.NodeSetters.SET_LOCALS;
                    app.dialogs.StateFactory.set(setLocalMap, composer2, columnLocalMap);
                    Integer compositeHash = columnHash;
                    N0.e_2 setCompositeHash = node.NodeSetters.SET_KEY_HASH;
                    app.dialogs.StateFactory.setCompositeKeyHash(composer2, compositeHash, setCompositeHash);
                    N0.d_2 reuseNode = node.NodeSetters.APPLY;
                    app.dialogs.StateFactory.initNode(reuseNode, composer2);
                    N0.e_2 setModifier = node.NodeSetters.SET_MODIFIER;
                    app.dialogs.StateFactory.set(setModifier, composer2, columnModifier);
                    androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    // Header children are centered vertically, while the button row below is
                    // aligned to the top.
                    MeasurePolicy headerPolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(spacing), centerVertically, composer2, 54);
                    int headerHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap headerLocalMap = composer2.getCurrentCompositionLocalMap();
                    // The header row materializes the bare Modifier.Companion, so it gets no
                    // padding or size of its own.
                    Modifier headerModifier = ui.ModifierMaterializer.materialize(composer2, modifierCompanion);
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer2, headerPolicy);
                    app.dialogs.StateFactory.set(setLocalMap, composer2, headerLocalMap);
                    // Same sequence as the app.dialogs.StateFactory.setCompositeKeyHash and app.dialogs.StateFactory.initNode calls made for the column, using
                    // the row's own hash.
                    HashCombiner.updateCompositeHash(headerHash, composer2, setCompositeHash, composer2, reuseNode);
                    app.dialogs.StateFactory.set(setModifier, composer2, headerModifier);
                    // The icon depends only on expanded and is the first child of the header row.
                    DeviceDialogsKt.reportIcon(0, composer2, this.expanded);
                    ProvidableCompositionLocal localTypography = material.TypographyLocals.LocalTypography;
                    // Typography is read from the LocalTypography composition local, and read
                    // again later for the body text.
                    TextStyle titleStyle = ((Typography) composer2.consume(localTypography)).getTitleMedium();
                    FontWeight fontWeight = FontWeight.h;
                    AccountInfo settings = this.settings;
                    long titleColor = settings.titleColor;
                    K0_2 rowScope = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
                    Modifier titleModifier = rowScope.a(modifierCompanion, 1.0F);
                    // The header shows label, not title, using titleColor, FontWeight.h and the
                    // titleMedium style.
                    material.Texts.text(this.label, titleModifier, titleColor, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer2, 1572864, 0, 131000);
                    // Closes the header row so that the body text becomes a child of the column,
                    // not of the row.
                    composer2.endNode();
                    TextStyle bodyStyle = ((Typography) composer2.consume(localTypography)).getBodyMedium();
                    long textColor = settings.textColor;
                    // The title string is the body line, drawn in textColor with bodyMedium and no
                    // modifier.
                    material.Texts.text(this.title, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer2, 0, 0, 131066);
                    Modifier fullWidth = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0F);
                    // The button row is laid out with androidx.compose.ui.Alignment.Companion.getTop() and fills the width.
                    MeasurePolicy buttonRowPolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(spacing), androidx.compose.ui.Alignment.Companion.getTop(), composer2, 6);
                    int buttonRowHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap buttonRowLocalMap = composer2.getCurrentCompositionLocalMap();
                    Modifier buttonRowModifier = ui.ModifierMaterializer.materialize(composer2, fullWidth);
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer2, buttonRowPolicy);
                    app.dialogs.StateFactory.set(setLocalMap, composer2, buttonRowLocalMap);
                    HashCombiner.updateCompositeHash(buttonRowHash, composer2, setCompositeHash, composer2, reuseNode);
                    app.dialogs.StateFactory.set(setModifier, composer2, buttonRowModifier);
                    // localized receives both a Russian and an English text for each button label.
                    String a2 = StringResources.localized("Позже", "Later", composer2);
                    Modifier laterModifier = rowScope.a(modifierCompanion, 1.0F);
                    // Later uses SecondaryButton with onLater and the other button uses
                    // PrimaryButton with onCreateReport. Each gets a modifier from rowScope.a with
                    // 1.0F, and neither callback is invoked here.
                    ButtonUiKt.SecondaryButton(a2, this.onLater, laterModifier, false, 0.0F, composer2, 0, 24);
                    String a = StringResources.localized("Подготовить отчёт", "Create report", composer2);
                    Modifier createModifier = rowScope.a(modifierCompanion, 1.0F);
                    ButtonUiKt.PrimaryButton(a, this.onCreateReport, createModifier, false, 0.0F, composer2, 0, 24);
                    // The first endNode closes the button row and the second closes the column
                    // opened at the top of the branch; dropping either one misaligns the
                    // composer's node nesting.
                    composer2.endNode();
                    composer2.endNode();
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
