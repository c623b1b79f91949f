/*
 * Composable lambda that renders ReportScreens.ReportSectionsSection from thirteen captured
 * values. They are seven booleans, enabledA to enabledG, and six one-argument callbacks, onChangeA
 * to onChangeF, each placed right after the boolean with the same letter. enabledG has no paired
 * callback. The incoming changed flags are only null-checked, and the section always receives
 * StateFactory.updateChangedFlags(12782641).
 */
package app.preview;

import app.dialogs.Composer;
import app.dialogs.StateFactory;
import app.functions.Function1;
import app.functions.Function2;
import app.util.Unit;

public final class ToggleRow implements Function2 {
    public final boolean enabledA;
    public final Function1 onChangeA;
    public final boolean enabledB;
    public final Function1 onChangeB;
    public final boolean enabledC;
    public final Function1 onChangeC;
    public final boolean enabledD;
    public final Function1 onChangeD;
    public final boolean enabledE;
    public final Function1 onChangeE;
    public final boolean enabledF;
    public final Function1 onChangeF;
    public final boolean enabledG;

    public ToggleRow(boolean enabledA, Function1 onChangeA, boolean enabledB, Function1 onChangeB,
                     boolean enabledC, Function1 onChangeC, boolean enabledD, Function1 onChangeD,
                     boolean enabledE, Function1 onChangeE, boolean enabledF, Function1 onChangeF,
                     boolean enabledG, int unused) {
        this.enabledA = enabledA;
        this.onChangeA = onChangeA;
        this.enabledB = enabledB;
        this.onChangeB = onChangeB;
        this.enabledC = enabledC;
        this.onChangeC = onChangeC;
        this.enabledD = enabledD;
        this.onChangeD = onChangeD;
        this.enabledE = enabledE;
        this.onChangeE = onChangeE;
        this.enabledF = enabledF;
        this.onChangeF = onChangeF;
        this.enabledG = enabledG;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        int changedFlags = StateFactory.updateChangedFlags(12782641);
        // Values keep the constructor's alternating boolean and callback order, so each callback
        // stays beside the boolean with its letter.
        ReportScreens.ReportSectionsSection(this.enabledA, this.onChangeA, this.enabledB, this.onChangeB,
                this.enabledC, this.onChangeC, this.enabledD, this.onChangeD, this.enabledE, this.onChangeE,
                this.enabledF, this.onChangeF, this.enabledG, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
