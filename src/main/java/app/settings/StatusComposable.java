package app.settings;

import B.C0_2;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ProvidableCompositionLocal;
/**
 * When connected, this shows a content card, two erase buttons and up to two status texts. When
 * disconnected, it shows only the not-connected message.
 */
public final class StatusComposable implements kotlin.jvm.functions.Function2 {
    public final boolean connected;
    public final boolean loading;
    public final State theme;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final app.device2.DeviceManager viewModel;
    public final androidx.compose.runtime.MutableState titleState;
    public final androidx.compose.runtime.MutableState subtitleState;
    public final androidx.compose.runtime.MutableState primaryText;
    public final androidx.compose.runtime.MutableState secondaryText;

    public StatusComposable(boolean connected, boolean loading, androidx.compose.runtime.MutableState theme, kotlinx.coroutines.CoroutineScope scope, app.device2.DeviceManager viewModel, androidx.compose.runtime.MutableState titleState, androidx.compose.runtime.MutableState subtitleState, androidx.compose.runtime.MutableState primaryText, androidx.compose.runtime.MutableState secondaryText) {
        this.connected = connected;
        this.loading = loading;
        this.theme = theme;
        this.scope = scope;
        this.viewModel = viewModel;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // The outer column spaces children 12 apart and aligns them to the start. The inner
            // column below uses 8 with the same alignment.
            androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical spacing = layout.Arrangements.spacedBy(12);
            androidx.compose.ui.Alignment.Horizontal start = androidx.compose.ui.Alignment.Companion.getStart();
            androidx.compose.ui.layout.MeasurePolicy columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(spacing, start, composer, 6);
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier.Companion modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier materialized = ui.ModifierMaterializer.materialize(composer, modifier);
            N0.h_2.s0.getClass();
            kotlin.jvm.functions.Function0 factory = node.NodeSetters.CONSTRUCTOR;
            // Every f0() here is closed by a later p(true), and every c0(...) by a p(false) on the
            // same path. Adding or removing one side breaks the nesting.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            N0.e_2 setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY;
            // The setters run in a fixed order: measure policy, locals, hash, then modifier. The
            // inner column repeats this order.
            app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy);
            N0.e_2 setLocals = node.NodeSetters.SET_LOCALS;
            app.dialogs.StateFactory.set(setLocals, composer, locals);
            Integer hashKey = hashCode;
            N0.e_2 setHash = node.NodeSetters.SET_KEY_HASH;
            app.dialogs.StateFactory.setCompositeKeyHash(composer, hashKey, setHash);
            N0.d_2 applyHash = node.NodeSetters.APPLY;
            app.dialogs.StateFactory.initNode(applyHash, composer);
            N0.e_2 setModifier = node.NodeSetters.SET_MODIFIER;
            app.dialogs.StateFactory.set(setModifier, composer, materialized);
            if (this.connected) {
                composer.startReplaceGroup(858161850);
                cards.SectionCards.sectionCard(layout.Sizes.fillMaxWidth(modifier, 1.0F), lambdas.ComposableLambdas.remember(-75607856, new ContentLambda(this.loading, theme, scope, viewModel), composer), composer, 3078);
                // Nested column holding the action buttons and status texts
                androidx.compose.ui.layout.MeasurePolicy innerPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(8), start, composer, 6);
                int innerHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                androidx.compose.runtime.CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier innerMaterialized = ui.ModifierMaterializer.materialize(composer, modifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                app.dialogs.StateFactory.set(setMeasurePolicy, composer, innerPolicy);
                app.dialogs.StateFactory.set(setLocals, composer, innerLocals);
                s.a_2.m(innerHashCode, composer, setHash, composer, applyHash);
                app.dialogs.StateFactory.set(setModifier, composer, innerMaterialized);
                // Both button actions are built only when their slot still holds androidx.compose.runtime.Composer.Companion.getEmpty(). After
                // that they are reused and never rebuilt for a new titleState or subtitleState.
                Object firstAction = composer.rememberedValue();
                Z.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                if (firstAction == empty) {
                    // MutableStateAction variant 2 is bound to titleState here. The second button
                    // uses variant 3 with subtitleState.
                    firstAction = new MutableStateAction(titleState, 2);
                    composer.updateRememberedValue(firstAction);
                }
                kotlin.jvm.functions.Function0 onFirstClick = (kotlin.jvm.functions.Function0) firstAction;
                androidx.compose.ui.Modifier buttonModifier = layout.Sizes.fillMaxWidth(modifier, 1.0F);
                C0_2 contentPadding = V.v_2.a;
                ProvidableCompositionLocal localColorScheme = material.ColorSchemeLocals.localColorScheme;
                long contentColor = ((androidx.compose.material3.ColorScheme) composer.consume(localColorScheme)).w;
                // The first button gets transparent container colours with the scheme's w colour
                // as content. The second button passes null and keeps default colours.
                long transparent = androidx.compose.ui.graphics.Color.h;
                V.o_2.k(onFirstClick, buttonModifier, false, null, V.v_2.d((androidx.compose.material3.ColorScheme) composer.consume(localColorScheme)).a(transparent, contentColor, transparent, transparent), null, null, ColumnStats.firstEraseButtonContent, composer,
                        805306422, 492);
                Object secondAction = composer.rememberedValue();
                if (secondAction == empty) {
                    secondAction = new MutableStateAction(subtitleState, 3);
                    composer.updateRememberedValue(secondAction);
                }
                V.o_2.k((kotlin.jvm.functions.Function0) secondAction, layout.Sizes.fillMaxWidth(modifier, 1.0F), false, null, null, null, null, ColumnStats.secondEraseButtonContent, composer, 805306422, 508);
                String value = (String) primaryText.getValue();
                // A null text draws nothing, but both branches still open and close a group. The
                // numbers passed to c0 in the two branches differ by one.
                if (value == null) {
                    composer.startReplaceGroup(-1126555834);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1126555833);
                    androidx.compose.ui.text.TextStyle style = ((Typography) composer.consume(material.TypographyLocals.LocalTypography)).getBodySmall();
                    material.Texts.text(value, null, ((androidx.compose.material3.ColorScheme) composer.consume(localColorScheme)).a, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                            0, 0, 131066);
                    composer.endReplaceGroup();
                }
                // secondaryText follows the same null rule as primaryText, with its own pair of c0
                // numbers.
                String value1 = (String) secondaryText.getValue();
                if (value1 == null) {
                    composer.startReplaceGroup(-1126372314);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1126372313);
                    androidx.compose.ui.text.TextStyle style = ((Typography) composer.consume(material.TypographyLocals.LocalTypography)).getBodySmall();
                    material.Texts.text(value1, null, ((androidx.compose.material3.ColorScheme) composer.consume(localColorScheme)).a, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style,
                            composer, 0, 0, 131066);
                    composer.endReplaceGroup();
                }
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(860851658);
                // When disconnected, only the localised not-connected message is shown, using
                // style k and colour s_3 instead of style l and colour a.
                String message = app.chart2.StringResources.stringResource(app.chart2.StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED, new Object[0], composer);
                androidx.compose.ui.text.TextStyle style = ((Typography) composer.consume(material.TypographyLocals.LocalTypography)).getBodyMedium();
                material.Texts.text(message, null, ((androidx.compose.material3.ColorScheme) composer.consume(material.ColorSchemeLocals.localColorScheme)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                        0, 0, 131066);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
