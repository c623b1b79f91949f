package app.chart2;

import androidx.compose.ui.layout.MeasurePolicy;
import B.o0_2;

import T.c0_2;

import V.K2_2;
import androidx.compose.material3.Typography;
import V.o3_2;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import components.ScrollContent;

import scroll.Scrollbar;

import theme.ColorProviders;
import theme.ColorScheme;

import v.v0_2;

import widgets.Buttons;

/**
 * Kind 0 draws a dismissable panel with a title, an optional subtitle, a scrolling body and a
 * close button. Any other kind forwards its fields to o3_2.b. The constructor with the unused int
 * gives kind 1.
 */
public final class SectionComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    public final Object fifth;

    public SectionComposable(e6.a_2 range, kotlin.jvm.functions.Function1 onChange, androidx.compose.ui.Modifier modifier, boolean flag, e6.a_2 bounds, K2_2 colors, int unused) {
        this.kind = 1;
        this.first = range;
        this.second = onChange;
        this.third = modifier;
        this.flag = flag;
        this.fourth = bounds;
        this.fifth = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) this.first;
                String title = (String) this.second;
                String subtitle = (String) this.third;
                v0_2 scrollState = (v0_2) this.fourth;
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) this.fifth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // Nothing below is emitted unless this check on the changed bits passes.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Outer box
                    B.H_2 fillMaxSize = layout.Sizes.FillWholeMaxSize;
                    float outerPadding = 4;
                    androidx.compose.ui.Modifier boxModifier = B.c_2.B(fillMaxSize, outerPadding, 10);
                    androidx.compose.ui.layout.MeasurePolicy boxPolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                    // Each layout node repeats one sequence. First the hash, the locals and the
                    // materialized modifier are read. Then the node is opened, using nodeFactory
                    // when composer.getInserting() is true and composer.useNode() otherwise. Finally the policy,
                    // locals, hash and modifier are set, in that order.
                    int boxHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier boxMaterialized = ui.ModifierMaterializer.materialize(composer, boxModifier);
                    N0.h_2.s0.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = node.NodeSetters.CONSTRUCTOR;
                    // Five nodes are opened from here on: box, panel, header row, title column and
                    // body row. Each is closed by one composer.endNode(), innermost first, so adding
                    // or removing a node must keep these pairs balanced.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    N0.e_2 setPolicy = node.NodeSetters.SET_MEASURE_POLICY;
                    app.dialogs.StateFactory.set(setPolicy, composer, boxPolicy);
                    N0.e_2 setLocals = node.NodeSetters.SET_LOCALS;
                    app.dialogs.StateFactory.set(setLocals, composer, boxLocals);
                    Integer boxHashBoxed = boxHash;
                    N0.e_2 setHash = node.NodeSetters.SET_KEY_HASH;
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, boxHashBoxed, setHash);
                    N0.d_2 hashUpdate = node.NodeSetters.APPLY;
                    app.dialogs.StateFactory.initNode(hashUpdate, composer);
                    N0.e_2 setModifier = node.NodeSetters.SET_MODIFIER;
                    app.dialogs.StateFactory.set(setModifier, composer, boxMaterialized);

                    // Panel column
                    androidx.compose.ui.Modifier.Companion baseModifier = androidx.compose.ui.Modifier.Companion;
                    // The panel size combines a two-thirds fraction and a 92 percent fraction with
                    // bounds of 320 and 560.
                    androidx.compose.ui.Modifier panelSize = B.M0_2.r(layout.Sizes.fillMaxSize(layout.Sizes.fillMaxWidth(baseModifier, 0.6666667F), 0.92F), 320, 560);
                    // The flag picks the dark or light colours for the background, border and
                    // text.
                    boolean darkTheme = this.flag;
                    long background = ColorScheme.dialogBackground(darkTheme);
                    androidx.compose.foundation.shape.RoundedCornerShape shape = ColorProviders.shape;
                    androidx.compose.ui.Modifier panelModifier = B.c_2.B(foundation.Modifiers.border(foundation.Modifiers.background(panelSize, background, shape), 1, ColorScheme.dialogBorder(darkTheme), shape), 22, 18);
                    B.d_2 columnArrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
                    androidx.compose.ui.Alignment.Horizontal columnAlignment = androidx.compose.ui.Alignment.Companion.getStart();
                    androidx.compose.ui.layout.MeasurePolicy panelPolicy = layout.ColumnPolicies.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
                    int panelHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap panelLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier panelMaterialized = ui.ModifierMaterializer.materialize(composer, panelModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, panelPolicy);
                    app.dialogs.StateFactory.set(setLocals, composer, panelLocals);
                    // This performs the same hash steps as the box node, merged into one call with
                    // the same setters.
                    s.a_2.m(panelHash, composer, setHash, composer, hashUpdate);
                    app.dialogs.StateFactory.set(setModifier, composer, panelMaterialized);

                    // Header row
                    androidx.compose.ui.Modifier headerModifier = layout.Sizes.fillMaxWidth(baseModifier, 1.0F);
                    androidx.compose.ui.Alignment.Vertical rowAlignment = androidx.compose.ui.Alignment.Companion.getTop();
                    float spacing = 8;
                    MeasurePolicy headerPolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(spacing), rowAlignment, composer, 54);
                    int headerHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier headerMaterialized = ui.ModifierMaterializer.materialize(composer, headerModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, headerPolicy);
                    app.dialogs.StateFactory.set(setLocals, composer, headerLocals);
                    s.a_2.m(headerHash, composer, setHash, composer, hashUpdate);
                    app.dialogs.StateFactory.set(setModifier, composer, headerMaterialized);
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    o0_2 titleWeight = new o0_2(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true);
                    androidx.compose.ui.layout.MeasurePolicy titlePolicy = layout.ColumnPolicies.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
                    int titleHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap titleLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier titleMaterialized = ui.ModifierMaterializer.materialize(composer, titleWeight);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, titlePolicy);
                    app.dialogs.StateFactory.set(setLocals, composer, titleLocals);
                    s.a_2.m(titleHash, composer, setHash, composer, hashUpdate);
                    app.dialogs.StateFactory.set(setModifier, composer, titleMaterialized);
                    ProvidableCompositionLocal typographyLocal = material.TypographyLocals.LocalTypography;
                    androidx.compose.ui.text.TextStyle titleStyle = androidx.compose.ui.text.TextStyle.a(((Typography) composer.consume(typographyLocal)).getTitleLarge(), 0L, 0L, null, null, 0L, units.TextUnits.sp(30), null, null,
                            16646143);
                    androidx.compose.ui.text.font.FontWeight titleWeightFont = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
                    material.Texts.text(title, null, ColorScheme.primaryText(darkTheme), 0L, titleWeightFont, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                            1572864, 0, 131002);
                    // Both branches open and close a group under distinct keys, so the group
                    // structure stays the same whether or not subtitle is null. Only the non-null
                    // branch adds the gap and the second text.
                    if (subtitle != null) {
                        composer.startReplaceGroup(-2092369468);
                        layout.Spacers.spacer(composer, layout.Sizes.height(baseModifier, spacing));
                        androidx.compose.ui.text.TextStyle subtitleStyle = androidx.compose.ui.text.TextStyle.a(((Typography) composer.consume(typographyLocal)).getLabelSmall(), 0L, 0L, null, null, 0L, units.TextUnits.sp(18), null, null,
                                16646143);
                        material.Texts.text(subtitle, null, ColorScheme.secondaryText(darkTheme), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
                                0, 0, 131066);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-2092032157);
                        composer.endReplaceGroup();
                    }
                    // This closes the title column, and the call after the icon button closes the
                    // header row.
                    composer.endNode();
                    // The header icon button and the bottom close button both call onDismiss.
                    V.o_2.g(onDismiss, null, false, null, null, null, lambdas.ComposableLambdas.remember(-1955590057, new IconContent(darkTheme, 0, (byte) 0), composer),
                            composer, 1572864, 62);
                    composer.endNode();
                    layout.Spacers.spacer(composer, layout.Sizes.height(baseModifier, 12));

                    // Scrollable body with scrollbar
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    androidx.compose.ui.Modifier bodyModifier = layout.Sizes.fillMaxWidth(new o0_2(1.0F, true), 1.0F);
                    MeasurePolicy bodyPolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), rowAlignment, composer, 0);
                    int bodyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap bodyLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier bodyMaterialized = ui.ModifierMaterializer.materialize(composer, bodyModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, bodyPolicy);
                    app.dialogs.StateFactory.set(setLocals, composer, bodyLocals);
                    s.a_2.m(bodyHash, composer, setHash, composer, hashUpdate);
                    app.dialogs.StateFactory.set(setModifier, composer, bodyMaterialized);
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    androidx.compose.ui.Modifier contentModifier = layout.Sizes.fillMaxSize(new o0_2(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 1.0F);
                    // The body content and the scrollbar share one scrollState, which keeps the
                    // bar in step with the content.
                    c0_2.b(48, 0, composer, lambdas.ComposableLambdas.remember(-435540581, new ScrollContent(scrollState, 19, content), composer), contentModifier);
                    Scrollbar.draw(layout.Paddings.padding(layout.Sizes.fillMaxSize(baseModifier, 1.0F), outerPadding, 0.0F, 0.0F, 0.0F, 14), scrollState, composer, 6);
                    // This closes the body row, and the last two calls close the panel and the
                    // outer box.
                    composer.endNode();
                    layout.Spacers.spacer(composer, layout.Sizes.height(baseModifier, 14));
                    Buttons.actionButton(StringResources.stringResource(StringKey.DATA_CLOSE, new Object[0], composer), onDismiss, layout.Sizes.fillMaxWidth(baseModifier, 1.0F), false, null, composer, 384);
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Every kind other than 0 lands here and passes a fixed changed value, whatever the
            // caller supplied.
            default: {
                e6.a_2 range = (e6.a_2) this.first;
                kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) this.second;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.third;
                e6.a_2 bounds = (e6.a_2) this.fourth;
                K2_2 colors = (K2_2) this.fifth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed = app.dialogs.StateFactory.updateChangedFlags(385);
                o3_2.b(range, onChange, modifier, this.flag, bounds, colors, composer, changed);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * This constructor gives kind 0, and subtitle may be null.
     */
    public SectionComposable(boolean flag, kotlin.jvm.functions.Function0 onDismiss, String title, String subtitle, v0_2 scrollState, androidx.compose.runtime.internal.ComposableLambda content) {
        this.kind = 0;
        this.flag = flag;
        this.first = onDismiss;
        this.second = title;
        this.third = subtitle;
        this.fourth = scrollState;
        this.fifth = content;
    }
}
