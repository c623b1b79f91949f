/*
 * Captures the arguments of a ScrollbarKt.FastScrollBar call and replays them with the Composer
 * passed to invoke. The captured arguments are the thumb position, visibility and dragging flags,
 * callbacks for position change and for drag start and end, a modifier and content. The second
 * invoke argument is ignored. The lowest bit of the stored changed mask is set before the Compose
 * runtime's updateChangedFlags, and defaults is passed on unchanged.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class OutlinedFieldContent implements Function2 {
    public final float position;
    public final boolean visible;
    public final boolean dragging;
    public final Function1 onPositionChange;
    public final Function0 onDragStart;
    public final Function0 onDragEnd;
    public final Modifier modifier;
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public OutlinedFieldContent(float position, boolean visible, boolean dragging, Function1 onPositionChange, Function0 onDragStart, Function0 onDragEnd, Modifier modifier, Function2 content, int changed, int defaults) {
        this.position = position;
        this.visible = visible;
        this.dragging = dragging;
        this.onPositionChange = onPositionChange;
        this.onDragStart = onDragStart;
        this.onDragEnd = onDragEnd;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // onDragStart and onDragEnd are adjacent Function0 values, so swapping them compiles but
        // reverses the drag events.
        ScrollbarKt.FastScrollBar(this.position, this.visible, this.dragging, this.onPositionChange, this.onDragStart, this.onDragEnd, this.modifier, this.content, (Composer) obj, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
