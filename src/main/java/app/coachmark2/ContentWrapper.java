/*
 * Holds the arguments of a coach-mark footer and, when invoked with a Composer and changed flags,
 * either draws CoachMarkComposablesKt.CoachMarkFooter with a null modifier and zero flags or calls
 * composer.W, depending on what composer.T returns. Each value of kind runs the same steps.
 */
package app.coachmark2;

import app.wizard.AlertState;
import K5.Unit;
import Y5.Function0;
import Y5.Function2;
import Z.Composer;

public final class ContentWrapper implements Function2 {
    public final AlertState alert;
    public final int flags;
    public final int count;
    public final Function0 onSkip;
    public final Function0 onBack;
    public final Function0 onNext;
    public final int kind;

    public ContentWrapper(AlertState alert, int flags, int count, Function0 onSkip, Function0 onBack, Function0 onNext, int kind) {
        this.kind = kind;
        this.alert = alert;
        this.flags = flags;
        this.count = count;
        this.onSkip = onSkip;
        this.onBack = onBack;
        this.onNext = onNext;
    }

    @Override
    public final Object invoke(Object composer1, Object changed) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) composer1;
                // A changed value that is not an Integer fails this unboxing cast.
                int changedFlags = (Integer) changed;
                // T receives the lowest changed bit and whether the low two bits differ from 2;
                // for changed = 6 that is 0 and false, for changed = 1 it is 1 and true.
                if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    CoachMarkComposablesKt.CoachMarkFooter(alert, flags, count,
                            onSkip, onBack, onNext, null, composer, 0);
                } else composer.W();
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composer1;
                int changedFlags2 = (Integer) changed;
                if (composer2.T(changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    CoachMarkComposablesKt.CoachMarkFooter(alert, flags, count,
                            onSkip, onBack, onNext, null, composer2, 0);
                } else composer2.W();
                return Unit.INSTANCE;
        }
    }
}
