package app.preview;

import java.util.List;

import lambdas.ComposableLambdas;
import app.compose.paint.Shape;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.report.screen.AccountInfo;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.ContentAlignment;
import app.ui.callbacks.SizeModifiers;
import app.ui.modifier.Modifier;
import kotlin.Unit;
/**
 * Composable body that wraps a DragState content lambda in a box whose modifier fills the maximum
 * size.
 */
public final class CardContent implements Function2 {
    public final Modifier modifier;
    public final float elevation;
    public final List labels;
    public final long padding;
    public final AccountInfo colors;
    public final Shape shape;
    public final boolean enabled;
    public final List icons;
    public final long minSize;
    public final long maxSize;
    public final List actions;
    public final boolean visible;
    public final boolean expanded;
    public final Function0 onAction;

    public CardContent(Modifier modifier, float elevation, List labels, long padding, AccountInfo colors,
                       Shape shape, boolean enabled, List icons, long minSize, long maxSize,
                       List actions, boolean visible, boolean expanded, Function0 onAction) {
        this.modifier = modifier;
        this.elevation = elevation;
        this.labels = labels;
        this.padding = padding;
        this.colors = colors;
        this.shape = shape;
        this.enabled = enabled;
        this.icons = icons;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.actions = actions;
        this.visible = visible;
        this.expanded = expanded;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int flags = ((Integer) o2).intValue();
        // Skips the whole body when the low two changed bits equal 2 and the composer allows
        // skipping.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            ContentAlignment alignment = SizeModifiers.fillMaxSize;
            // fillMaxSize is chained after the caller's modifier, so the caller's modifiers come
            // first in the chain.
            Modifier aligned = this.modifier.then(alignment);
            DragState content;
            content = new DragState(elevation, labels, padding, colors, shape, enabled, icons, minSize, maxSize, actions, visible, expanded, onAction);
            // The fixed key identifies this composable lambda group. It must stay the same across
            // recompositions for the lambda to keep its identity.
            BoxLayout.box(aligned, null, lambdas.ComposableLambdas.remember(-665749594, content, composer), composer, 3072);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
