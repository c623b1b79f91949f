/*
 * Holds the arguments of one of two composable calls and runs it when invoked with a Composer:
 * kind 0 calls ChartScreen.renderCollapsibleSection and kind 1 calls DataScreenKt.TabContent. The
 * fields subject and payload change type with kind and are cast back in the matching branch.
 * Neither constructor keeps its changed argument, so each branch uses its own fixed flags value.
 */
package app.chart2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.ui.datatable.DataScreenKt;

import androidx.compose.ui.Modifier;
import java.util.List;

public final class ChartLambdaU implements Function2 {
    public final int kind;
    public final boolean visible;
    /**
     * Title string for kind 0, Modifier for kind 1.
     */
    public final Object subject;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean selected;
    /**
     * Item list for kind 0, dismiss callback for kind 1.
     */
    public final Object payload;

    public ChartLambdaU(boolean visible, String title, boolean enabled, Function0 onClick, boolean selected, List items, int changed) {
        this.kind = 0;
        this.visible = visible;
        this.subject = title;
        this.enabled = enabled;
        this.onClick = onClick;
        this.selected = selected;
        this.payload = items;
    }

    public ChartLambdaU(boolean visible, boolean enabled, boolean selected, Modifier modifier, Function0 onClick, Function0 onDismiss, int changed) {
        this.kind = 1;
        this.visible = visible;
        this.enabled = enabled;
        this.selected = selected;
        this.subject = modifier;
        this.onClick = onClick;
        this.payload = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String title = (String) this.subject;
                List items = (List) this.payload;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Fixed flags from the constant 1; the changed value given to the constructor has
                // no influence.
                int flags = app.dialogs.StateFactory.updateChangedFlags(1);
                ChartScreen.renderCollapsibleSection(this.visible, title, this.enabled, this.onClick, this.selected, items, composer, flags);
                return Unit.INSTANCE;
            // Any kind but 0 lands here, and only the second constructor sets a kind other than 0.
            default:
                Modifier modifier = (Modifier) this.subject;
                Function0 onDismiss = (Function0) this.payload;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags2 = app.dialogs.StateFactory.updateChangedFlags(1572913);
                DataScreenKt.TabContent(this.visible, this.enabled, this.selected, modifier, this.onClick, onDismiss, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
