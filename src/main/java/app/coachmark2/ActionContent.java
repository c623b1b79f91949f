/*
 * Captures every argument of one coach-mark overlay call and, when invoked with a Composer and an
 * Integer of changed flags, calls CoachMarkComposablesKt.CoachMarkOverlay again with those values
 * and returns Unit. Both switch arms make the same call, so kind does not change the result.
 */
package app.coachmark2;

import app.wizard.AlertState;
import app.wizard.StatisticsRow;
import tooltip.TooltipData;
import n0.Modifier;
import K5.Unit;
import Y5.Function0;
import Y5.Function2;
import Z.Composer;

public final class ActionContent implements Function2 {
    public final StatisticsRow item;
    public final AlertState alert;
    public final int flags;
    public final int count;
    public final TooltipData data;
    public final Function0 onSkip;
    public final Function0 onBack;
    public final Function0 onNext;
    public final Modifier modifier;
    /**
     * Selects the switch arm in invoke; any value other than 0 takes the default arm.
     */
    public final int kind;

    public ActionContent(StatisticsRow item, AlertState alert, int flags, int count, TooltipData data, Function0 onSkip, Function0 onBack, Function0 onNext, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.alert = alert;
        this.flags = flags;
        this.count = count;
        this.data = data;
        this.onSkip = onSkip;
        this.onBack = onBack;
        this.onNext = onNext;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer1, Object changed) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) composer1;
                ((Integer) changed).getClass();
                // The changed bits handed to CoachMarkOverlay come from Z.i_2.O applied to a
                // constant, not from the incoming changed argument, which is only cast to Integer,
                // so a non-Integer value fails with ClassCastException.
                int i = Z.i_2.O(1);
                Modifier materializedModifier = modifier;
                CoachMarkComposablesKt.CoachMarkOverlay(item, alert, flags, count, data, onSkip, onBack, onNext, materializedModifier, composer, i);
                break;
            default:
                Composer composer2 = (Composer) composer1;
                ((Integer) changed).getClass();
                int changedBits = Z.i_2.O(1);
                Modifier materializedModifier2 = modifier;
                CoachMarkComposablesKt.CoachMarkOverlay(item, alert, flags, count, data, onSkip, onBack, onNext, materializedModifier2, composer2, changedBits);
                break;
        }
        return Unit.INSTANCE;
    }
}
