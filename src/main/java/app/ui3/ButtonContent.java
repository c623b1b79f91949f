/*
 * Holds every argument of one ScrollbarKt.ScrollArrows call and replays that call when invoked
 * with a Composer. The first invoke argument must be a Composer and the second is ignored. The
 * changed mask handed on comes from StateFactory.updateChangedFlags applied to the constant 1.
 * Each invoke reads the same final fields, so repeated calls draw the same arrows.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import androidx.compose.ui.Modifier;
public final class ButtonContent implements Function2 {
    /**
     * Passed as the first two ScrollArrows arguments, in up-then-down order; swapping them swaps
     * which arrow shows.
     */
    public final boolean upVisible;
    public final boolean downVisible;
    public final long arrowColor;
    public final long backgroundColor;
    public final long pressedColor;
    public final long disabledColor;
    public final long borderColor;
    public final long rippleColor;
    public final Function0 onScrollUp;
    public final Function0 onScrollDown;
    public final float arrowSize;
    public final Function2 content;
    public final Modifier modifier;

    public ButtonContent(boolean upVisible, boolean downVisible, long arrowColor, long backgroundColor, long pressedColor, long disabledColor, long borderColor, long rippleColor, Function0 onScrollUp, Function0 onScrollDown, float arrowSize, Function2 content, Modifier modifier, int changed) {
        this.upVisible = upVisible;
        this.downVisible = downVisible;
        this.arrowColor = arrowColor;
        this.backgroundColor = backgroundColor;
        this.pressedColor = pressedColor;
        this.disabledColor = disabledColor;
        this.borderColor = borderColor;
        this.rippleColor = rippleColor;
        this.onScrollUp = onScrollUp;
        this.onScrollDown = onScrollDown;
        this.arrowSize = arrowSize;
        this.content = content;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = app.dialogs.StateFactory.updateChangedFlags(1);
        // Argument order must match the ScrollArrows signature exactly. Six colors are adjacent
        // long values, so a reordering still compiles but draws the wrong colors.
        ScrollbarKt.ScrollArrows(this.upVisible, this.downVisible, this.arrowColor, this.backgroundColor, this.pressedColor, this.disabledColor, this.borderColor, this.rippleColor, this.onScrollUp, this.onScrollDown, this.arrowSize, this.content, this.modifier, (Composer) obj, flags);
        return Unit.INSTANCE;
    }
}
