/*
 * Replays one of two composables, chosen by the constructor used. The String constructor sets
 * variant 0 and draws captionText, and the DataTableViewModel constructor sets variant 1 and draws
 * DataScreenKt.TimeFilterSection. subject holds whichever of the two was given and is cast back in
 * invoke. Both branches take their changed flags from StateFactory.updateChangedFlags(1).
 */
package app.ui3;

import app.chart2.DataTableViewModel;
import core.Unit;
import app.ui.datatable.DataScreenKt;
import functions.Function2;
import app.dialogs.Composer;
import app.dialogs.StateFactory;

import ui.Modifier;

public final class LabelContent implements Function2 {
    public final int variant;
    public final Object subject;
    public final long color;
    public final long secondaryColor;
    public final Modifier modifier;

    public LabelContent(DataTableViewModel viewModel, long color, long secondaryColor, Modifier modifier, int changed) {
        this.variant = 1;
        this.subject = viewModel;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.modifier = modifier;
    }

    public LabelContent(String text, Modifier modifier, long color, long secondaryColor, int changed) {
        this.variant = 0;
        this.subject = text;
        this.modifier = modifier;
        this.color = color;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int flags = StateFactory.updateChangedFlags(1);
                UiComponentsKt.captionText((String) this.subject, this.modifier, this.color, this.secondaryColor, (Composer) obj, flags);
                return Unit.INSTANCE;
            default:
                // TimeFilterSection takes the modifier last, after both colors, whereas
                // captionText takes it second; the arguments must follow each callee's order.
                DataScreenKt.TimeFilterSection((DataTableViewModel) this.subject, this.color, this.secondaryColor, this.modifier, (Composer) obj, StateFactory.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
