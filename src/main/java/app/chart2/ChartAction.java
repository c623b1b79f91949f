/*
 * Holds the arguments of one of four composable calls in a single Function2: the constructor used
 * sets kind, and invoke switches on kind to call the matching function with the stored values and
 * the given Composer. The fields primary, secondary and callback change type from kind to kind and
 * are cast back in invoke, so each must be read only through the branch of the kind that stored
 * it. Every branch passes the stored changed value, with its low bit set, through
 * StateFactory.updateChangedFlags as the flags argument.
 */
package app.chart2;

import B.PaddingValues;

import K5.Function;
import K5.Unit;

import Y5.Function0;
import Y5.Function1;
import Y5.Function2;

import Z.Composer;
import Z.StateFactory;

import app.trace.AppUtils;

import app.ui3.UiComponentsKt;

import h0.ComposableLambdaImpl;

import n0.Modifier;

import app.preview.ReportScreens;

import z0.ButtonColors;

public final class ChartAction implements Function2 {
    /**
     * 0 builds a dialog, 1 an action button, 2 a tinted icon and 3 a section toggle row; only the
     * constructors set it.
     */
    public final int kind;
    public final String text;
    /**
     * A Function0 for kinds 0 to 2 and a Function1 for kind 3.
     */
    public final Function callback;
    public final boolean enabled;
    /**
     * Message text for kind 0, Modifier for kind 1, ButtonColors for kinds 2 and 3.
     */
    public final Object primary;
    public final int changed;
    /**
     * Content lambda for kind 0, PaddingValues for kind 1, Modifier for kinds 2 and 3.
     */
    public final Object secondary;

    public ChartAction(boolean enabled, String text, Function0 onConfirm, String message, ComposableLambdaImpl content, int changed) {
        this.kind = 0;
        this.enabled = enabled;
        this.text = text;
        this.callback = onConfirm;
        this.primary = message;
        this.secondary = content;
        this.changed = changed;
    }

    public ChartAction(String text, Function0 onClick, Modifier modifier, boolean enabled, PaddingValues paddingValues, int changed) {
        this.kind = 1;
        this.text = text;
        this.callback = onClick;
        this.primary = modifier;
        this.enabled = enabled;
        this.secondary = paddingValues;
        this.changed = changed;
    }

    public ChartAction(ButtonColors buttonColors, String text, Function0 onClick, Modifier modifier, boolean enabled, int changed) {
        this.kind = 2;
        this.primary = buttonColors;
        this.text = text;
        this.callback = onClick;
        this.secondary = modifier;
        this.enabled = enabled;
        this.changed = changed;
    }

    public ChartAction(ButtonColors buttonColors, String text, boolean enabled, Function1 onToggle, Modifier modifier, int changed) {
        this.kind = 3;
        this.primary = buttonColors;
        this.text = text;
        this.enabled = enabled;
        this.callback = onToggle;
        this.secondary = modifier;
        this.changed = changed;
    }

    /**
     * The second argument is unboxed and dropped; only the Composer and the stored fields shape
     * the call.
     */
    @Override // Y5.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Function0 onConfirm = (Function0) this.callback;
                String message = (String) this.primary;
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.secondary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // OR-ing in 1 always sets the lowest bit before the update; for changed = 6 the
                // value passed is 7, and 7 stays 7.
                int flags = StateFactory.updateChangedFlags(this.changed | 1);
                boolean enabled = this.enabled;
                ChartScreen.renderDialog(enabled, this.text, onConfirm, message, content, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Function0 onClick = (Function0) this.callback;
                Modifier modifier = (Modifier) this.primary;
                PaddingValues paddingValues = (PaddingValues) this.secondary;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags2 = StateFactory.updateChangedFlags(this.changed | 1);
                AppUtils.ActionButton(this.text, onClick, modifier, this.enabled, paddingValues, composer2, flags2);
                return Unit.INSTANCE;
            case 2:
                ButtonColors buttonColors = (ButtonColors) this.primary;
                Function0 onIconClick = (Function0) this.callback;
                Modifier modifier2 = (Modifier) this.secondary;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                UiComponentsKt.tintedIcon(buttonColors, this.text, onIconClick, modifier2, this.enabled, composer3, StateFactory.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Reached only by kind 3, since the other constructors set 0, 1 or 2.
            default:
                ButtonColors buttonColors2 = (ButtonColors) this.primary;
                Function1 onToggle = (Function1) this.callback;
                Modifier modifier3 = (Modifier) this.secondary;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                ReportScreens.SectionToggleRow(buttonColors2, this.text, this.enabled, onToggle, modifier3, composer4, StateFactory.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
