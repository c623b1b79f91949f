/*
 * Lays out the erase section of a settings screen as a column whose children are spaced 12 apart.
 * When connected is true it nests a second column, spaced 8, holding two full-width outlined
 * buttons. Their click actions are remembered MutableStateAction instances for titleState and
 * subtitleState, and below them primaryText and secondaryText appear as small primary-coloured
 * text when not null. When not connected, only the SETTINGS_ERASE_ERR_NOT_CONNECTED string is
 * shown in medium body text. Each column is emitted as a layout node by hand: measure policy,
 * locals, key hash and modifier are set between startReusableNode and endNode.
 */
package app.settings;

import androidx.compose.foundation.layout.PaddingValues;
import layout.Sizes;

import material.Texts;
import androidx.compose.material3.Typography;
import material.TypographyLocals;

import androidx.compose.runtime.State;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import layout.Arrangements;
import layout.ColumnPolicies;
import material.Buttons;
import material.ColorRoles;
import material.ColorSchemeLocals;
import material.OutlinedButtons;
import node.NodeSetters;
import ui.ModifierMaterializer;

public final class StatusComposable implements Function2 {
    public final boolean connected;
    public final boolean loading;
    public final State theme;
    public final CoroutineScope scope;
    public final app.device2.DeviceManager viewModel;
    public final MutableState titleState;
    public final MutableState subtitleState;
    public final MutableState primaryText;
    public final MutableState secondaryText;

    /**
     * theme is accepted as a MutableState but stored as a read-only State.
     */
    public StatusComposable(boolean connected, boolean loading, MutableState theme, CoroutineScope scope, app.device2.DeviceManager viewModel, MutableState titleState, MutableState subtitleState, MutableState primaryText, MutableState secondaryText) {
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
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // When shouldExecute says the group need not run, skipToGroupEnd keeps the previous
        // content and nothing below is emitted.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            Arrangement.HorizontalOrVertical spacing = Arrangements.spacedBy(12);
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(spacing, start, composer, 6);
            // The composite key hash is narrowed from long to int with Long.hashCode before it is
            // set on the node.
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier.Companion modifier = Modifier.Companion;
            Modifier materialized = ModifierMaterializer.materialize(composer, modifier);
            Function0 factory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // getInserting is true on first composition, when the node must be created from
            // factory. Later passes reuse the existing node through useNode.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            // The setters run in a fixed order after the node exists: measure policy, composition
            // locals, key hash, initNode, then the modifier.
            StateFactory.set(setMeasurePolicy, composer, columnPolicy);
            Function2 setLocals = NodeSetters.SET_LOCALS;
            StateFactory.set(setLocals, composer, locals);
            Integer hashKey = hashCode;
            Function2 setHash = NodeSetters.SET_KEY_HASH;
            StateFactory.setCompositeKeyHash(composer, hashKey, setHash);
            Function1 applyHash = NodeSetters.APPLY;
            StateFactory.initNode(applyHash, composer);
            Function2 setModifier = NodeSetters.SET_MODIFIER;
            StateFactory.set(setModifier, composer, materialized);
            if (this.connected) {
                // The connected and disconnected branches use different replace-group keys, so the
                // composer does not mix the slots of one branch with the other.
                composer.startReplaceGroup(858161850);
                /* left out of the build: the logger time card (ContentLambda variant 0, out; cards.SectionCards in no file) (README)
                cards.SectionCards.sectionCard(M0_2.e(modifier, 1.0F), h0.j_2.c(-75607856, new ContentLambda(this.loading, theme, scope, viewModel), composer), composer, 3078);
                */
                // Nested column holding the action buttons and status texts
                MeasurePolicy innerPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(8), start, composer, 6);
                int innerHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
                Modifier innerMaterialized = ModifierMaterializer.materialize(composer, modifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                StateFactory.set(setMeasurePolicy, composer, innerPolicy);
                StateFactory.set(setLocals, composer, innerLocals);
                StateFactory.setCompositeKeyHash(composer, innerHashCode, setHash); StateFactory.initNode(applyHash, composer);
                StateFactory.set(setModifier, composer, innerMaterialized);
                // Remembered values are read in call order, so this slot and the one read for the
                // second button must stay in the same sequence. On first composition both are
                // empty and each is created once.
                Object firstAction = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (firstAction == empty) {
                    firstAction = new MutableStateAction(titleState, 2);
                    composer.updateRememberedValue(firstAction);
                }
                Function0 onFirstClick = (Function0) firstAction;
                // Both buttons fill the width of the inner column.
                Modifier buttonModifier = Sizes.fillMaxWidth(modifier, 1.0F);
                PaddingValues contentPadding = ButtonDefaults.INSTANCE.getContentPadding();
                ProvidableCompositionLocal localColorScheme = ColorSchemeLocals.localColorScheme;
                // The first button draws its content in the theme's error colour over transparent
                // colours, unlike the second, which passes null for its colours.
                long contentColor = ColorRoles.error((ColorScheme) composer.consume(localColorScheme));
                long transparent = ColorKt.Color(0x00000000);
                OutlinedButtons.outlinedButton(onFirstClick, buttonModifier, false, null, Buttons.buttonColors(transparent, contentColor, transparent, transparent, composer, 0), null, null, ColumnStats.firstEraseButtonContent, composer,
                        805306422, 492);
                Object secondAction = composer.rememberedValue();
                if (secondAction == empty) {
                    secondAction = new MutableStateAction(subtitleState, 3);
                    composer.updateRememberedValue(secondAction);
                }
                OutlinedButtons.outlinedButton((Function0) secondAction, Sizes.fillMaxWidth(modifier, 1.0F), false, null, null, null, null, ColumnStats.secondEraseButtonContent, composer, 805306422, 508);
                // primaryText and secondaryText are read here during composition, so a change to
                // either state recomposes this block.
                String value = (String) primaryText.getValue();
                // A null message still opens and closes an empty replace group. Its key differs by
                // one from the shown case, so the composer can tell the two apart.
                if (value == null) {
                    composer.startReplaceGroup(-1126555834);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1126555833);
                    TextStyle style = ((Typography) composer.consume(TypographyLocals.LocalTypography)).getBodySmall();
                    Texts.text(value, null, ColorRoles.primary((ColorScheme) composer.consume(localColorScheme)), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                            0, 0, 131066);
                    composer.endReplaceGroup();
                }
                // The second message follows the same null handling, with its own pair of group
                // keys.
                String value1 = (String) secondaryText.getValue();
                if (value1 == null) {
                    composer.startReplaceGroup(-1126372314);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1126372313);
                    TextStyle style = ((Typography) composer.consume(TypographyLocals.LocalTypography)).getBodySmall();
                    Texts.text(value1, null, ColorRoles.primary((ColorScheme) composer.consume(localColorScheme)), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style,
                            composer, 0, 0, 131066);
                    composer.endReplaceGroup();
                }
                // This endNode closes the inner column before its replace group ends. The outer
                // column is closed by the endNode after the if-else.
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(860851658);
                // Without a connection no buttons are drawn, so no erase action can be started
                // from this view.
                String message = app.chart2.StringResources.stringResource(app.chart2.StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED, new Object[0], composer);
                TextStyle style = ((Typography) composer.consume(TypographyLocals.LocalTypography)).getBodyMedium();
                Texts.text(message, null, ColorRoles.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeLocals.localColorScheme)), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                        0, 0, 131066);
                composer.endReplaceGroup();
            }
            // Closes the outer column opened by the first startReusableNode. Each branch above
            // leaves its own groups and nodes closed before this point.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
