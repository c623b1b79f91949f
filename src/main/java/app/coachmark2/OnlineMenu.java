/*
 * Lays out a nearly transparent column of the three online-menu steps, placed below the status bar
 * and header. Each row is a full-width box passed through TooltipKt.withTooltip, and only the row
 * equal to the selected step is flagged. measureHeight converts the status-bar inset to
 * density-independent units and adds the header height and the gap.
 */
package app.coachmark2;

import app.wizard.WizardStep;
import app.theme.Dimens;
import androidx.compose.ui.unit.Density;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.List;
import java.util.WeakHashMap;

public abstract class OnlineMenu {
    public static final float gap = 4f;
    /**
     * Fixed order of the rows: filter, alerts, clear.
     */
    public static final List onlineMenuItems = kotlin.collections.CollectionsKt.listOf(new WizardStep[]{WizardStep.OnlineMenuFilter, WizardStep.OnlineMenuAlerts, WizardStep.OnlineMenuClear});
    public static final float minHeight = 48f;
    public static final float padding = 8f;

    // Column of the online menu entries, with the selected entry highlighted.
    public static final void OnlineMenuRow(WizardStep selectedItem, final Modifier modifier, Composer composer, final int $changed) {
        composer.startRestartGroup(1660215075);


        // Changed bits: 4 when the selected ordinal differs, else 2, plus 32 when modifier
        // differs, else 16; a null selection counts as ordinal -1. With nothing changed and
        // $changed = 0, i is 18, so (i & 19) == 18 and the composer may skip.
        final int i = (composer.changed(selectedItem == null ? -1 : selectedItem.ordinal()) ? 4 : 2) | $changed
                | (composer.changed(modifier) ? 32 : 16);

        if (composer.shouldExecute((i & 19) != 18, i & 1)) {
            // The column starts measureHeight + 48 down from the top with the padding constant in
            // the next slot, is at least 200 wide, and is drawn at alpha 0.01, so it is nearly
            // invisible but still measured and laid out.
            Modifier heightModifier = androidx.compose.ui.draw.AlphaKt.alpha(layout.Sizes.widthIn(layout.Paddings.padding(modifier, 0.0F, measureHeight(composer) + 48, padding, 0.0F, 9), 200, 0.0F, 2), 0.01F);


            androidx.compose.ui.layout.MeasurePolicy measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());

            androidx.compose.runtime.CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();

            Modifier combinedModifier = ui.ModifierMaterializer.materialize(composer, heightModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 factory = node.NodeSetters.CONSTRUCTOR;

            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, currentCompositionLocalMap);
            app.dialogs.StateFactory.setCompositeKeyHash(composer, compositeKeyHash, node.NodeSetters.SET_KEY_HASH);
            app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, combinedModifier);

            composer.startReplaceGroup(-1090638484);
            List definedItems = onlineMenuItems;

            for (WizardStep item : (Iterable<WizardStep>) definedItems) {

                // Compared by identity; a null selection matches no row, so no tooltip is flagged.
                boolean shouldAddModifier = item == selectedItem;

                Modifier statModifier = layout.Sizes.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1f);
                // Each row spans the full width at minHeight, 48 units tall.
                Modifier finalModifier = layout.Sizes.height(statModifier, OnlineMenu.minHeight);


                Modifier action = TooltipKt.withTooltip(finalModifier, item, shouldAddModifier, composer, 2, 0);


                androidx.compose.foundation.layout.BoxKt.Box(action, composer, 0);
            }

            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope recomposeScope = composer.endRestartGroup();

        // When a recompose scope exists it re-calls this method with the same arguments and bit 1
        // set in $changed.
        if (recomposeScope != null) {
            recomposeScope.updateScope((c, f) -> { OnlineMenuRow(selectedItem, modifier, (Composer) c, $changed | 1); return kotlin.Unit.INSTANCE; });
        }
    }

    public static final float measureHeight(Composer composer) {

        androidx.compose.foundation.layout.WindowInsets layoutMetrics = androidx.compose.foundation.layout.WindowInsets_androidKt.getStatusBars(androidx.compose.foundation.layout.WindowInsets.Companion, composer, 6);

        Object obj = composer.consume(androidx.compose.ui.platform.CompositionLocalsKt.getLocalDensity());
        Density d = (Density) obj;
        // For a 72 px status bar at density 3 the inset is 24, plus the header height, plus 4;
        // with a header of 56 the result is 84.
        return (layoutMetrics.getTop(d) / d.getDensity() + Dimens.INSTANCE.getHeaderHeight()) + OnlineMenu.gap;
    }
}
