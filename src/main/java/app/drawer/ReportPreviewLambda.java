package app.drawer;

import androidx.compose.runtime.Composer;
import app.dialogs.ComposerScope;
import app.dialogs.StateFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.lambdas.ComposableLambda;
import lambdas.ComposableLambdas;
import kotlin.Unit;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import app.modifier.ModifierCompanion;
import app.modifier.ModifierEmpty;

import app.node.ComposeNodeCompanion;
import app.node.ComposeNodeFactory;
import node.NodeSetters;
import app.report.screen.AccountInfo;

import navigation.MainTab;

import app.ui.callbacks.Arrangements;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.ColumnMeasurePolicy;
import app.ui.callbacks.ColumnPolicies;
import app.ui.callbacks.ModifierExtensions;

import app.ui2.AlertDialogHost;
import app.ui2.SurfaceKt;

import app.ui3.UiComponentsKt;

// Composable lambda for the drawer header; the constructor used picks the branch.
public final class ReportPreviewLambda implements Function2 {
    /**
     * Set only by the constructor. 0 wraps branch 1 in a Surface, 1 lays out the header column,
     * and any other value forwards to DrawerContent.PanelHeader.
     */
    public final int branch;
    /**
     * Holds AccountInfo in branches 0 and 1, and a Modifier in branch 2.
     */
    public final Object selection;
    public final MainTab palette;
    public final Function0 onDismiss;
    public final boolean flag;
    public final boolean enabled;
    public final long duration;
    public final boolean visible;
    public final Function0 onAction;

    /**
     * Branch 1: used by branch 0 as the surface content, with the same header values and colors.
     */
    public ReportPreviewLambda(MainTab palette, Function0 onDismiss, boolean flag, boolean enabled, long duration, boolean visible, Function0 onAction, AccountInfo colors) {
        branch = 1;
        this.palette = palette;
        this.onDismiss = onDismiss;
        this.flag = flag;
        this.enabled = enabled;
        this.duration = duration;
        this.visible = visible;
        this.onAction = onAction;
        selection = colors;
    }

    /**
     * Branch 2: forwards straight to PanelHeader with the given modifier.
     */
    public ReportPreviewLambda(MainTab palette, Function0 onDismiss, boolean flag, boolean enabled, long duration, boolean visible, Function0 onAction, Modifier modifier, int flags) {
        branch = 2;
        this.palette = palette;
        this.onDismiss = onDismiss;
        this.flag = flag;
        this.enabled = enabled;
        this.duration = duration;
        this.visible = visible;
        this.onAction = onAction;
        selection = modifier;
    }

    public ReportPreviewLambda(AccountInfo colors, MainTab palette, Function0 onDismiss, boolean flag, boolean enabled, long duration, boolean visible, Function0 onAction) {
        branch = 0;
        selection = colors;
        this.palette = palette;
        this.onDismiss = onDismiss;
        this.flag = flag;
        this.enabled = enabled;
        this.duration = duration;
        this.visible = visible;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (branch) {
            case 0: {
                AccountInfo colors = (AccountInfo) selection;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    long surfaceColor = colors.surfaceColor;
                    // A new branch 1 instance is built on every render of this branch, copying all
                    // header fields and the same colors.
                    ComposableLambda content = lambdas.ComposableLambdas.remember(1834085580, new ReportPreviewLambda(palette, onDismiss, flag, enabled, duration, visible, onAction, colors), composer);
                    SurfaceKt.Surface(null, null, surfaceColor, 0L, 0, 0, null, content, composer, 12804096, 75);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                AccountInfo colors = (AccountInfo) selection;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ModifierCompanion base = ModifierCompanion.INSTANCE;
                    Modifier columnModifier = BoxLayout.fillColumn(base);
                    ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.columnArrangement, Alignment.columnAlignment, composer, 0);
                    // Long.hashCode gives (int)(k ^ (k >>> 32)). For example, a compoundKey of
                    // 0x1_00000002 gives 3.
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    ComposerScope scope = composer.getRecomposeScope();
                    Modifier materialized = ModifierEmpty.materialize(composer, columnModifier);
                    ComposeNodeCompanion.INSTANCE.getClass();
                    ComposeNodeFactory factory = node.NodeSetters.CONSTRUCTOR;
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, scope);
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH);
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer);
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized);

                    // This header receives !flag, while branch 2 passes flag unchanged.
                    boolean collapsed = !flag;
                    DrawerContent.PanelHeader(palette, onDismiss, collapsed, enabled, duration, visible, onAction, null, composer, 0);

                    AlertDialogHost.Divider(ModifierExtensions.fillWidth(base, 1.0f), 0.5f, colors.dividerColor, composer, 54, 0);
                    UiComponentsKt.BottomGap(0, 1, composer, null);

                    // Closes the column node started above. The divider and gap must be emitted
                    // before this call to land inside the column.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            default: {
                Modifier modifier = (Modifier) selection;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                // The incoming change bits are not used. A fixed value turned by
                // StateFactory.changedFlags is passed instead.
                int flags = app.dialogs.StateFactory.updateChangedFlags(1);
                DrawerContent.PanelHeader(palette, onDismiss, flag, enabled, duration, visible, onAction, modifier, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
