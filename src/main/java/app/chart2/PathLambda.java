package app.chart2;

import android.graphics.Path;

import kotlin.Unit;
/* left out of the build with the kind that uses them (README)
import Y0.TextBlock;
import Y0.TextLayoutInput;
*/

import kotlin.jvm.functions.Function1;
/* left out of the build with the kind that uses them (README)
import Z0.LineLayout;
*/

import app.core2.MathUtils;

/* left out of the build with the kind that uses them (README)
import b0.StringBuilders;

import e1.Checks;

import u0.PathWrapper;
*/

/**
 * A Function1 with two uses. Kind 0 clamps a float into start..end and forwards it as an Integer.
 * The other kind adds the text selection path for start..end to target.
 */
public final class PathLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final int start;
    public final int end;

    public PathLambda(Object target, int start, int end, int kind) {
        this.kind = kind;
        this.target = target;
        this.start = start;
        this.end = end;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The float is truncated toward zero before clamping: with start 0, 2.9 gives 2
                // and -0.5 gives 0.
                int clamped = MathUtils.coerceIn((int) ((Float) obj).floatValue(), this.start, this.end);
                ((Function1) this.target).invoke(Integer.valueOf(clamped));
                break;
            default:
                /* left out of the build: kind 1 (Compose text internals: a text layout's selection path; TextLayoutInput, TextBlock,
                   LineLayout, PathWrapper under obfuscated names, in no file) (README)
                PathWrapper destination = (PathWrapper) this.target;
                TextLayoutInput layoutInput = (TextLayoutInput) obj;
                TextBlock block = layoutInput.block;
                // Both offsets are mapped first, so the range check below tests the mapped values.
                int startOffset = layoutInput.mapOffset(this.start);
                int endOffset = layoutInput.mapOffset(this.end);
                CharSequence text = block.text;
                // Fails when the mapped range is reversed or runs past the text length. An empty
                // range, where start equals end, passes.
                if (startOffset < 0 || startOffset > endOffset || endOffset > text.length()) {
                    Checks.fail(StringBuilders.build("start(", ") or end(", ") is out of range [0..", startOffset, endOffset).append(text.length())
                            .append("], or start > end!").toString());
                }
                Path path = new Path();
                LineLayout lineLayout = block.layout;
                lineLayout.layout.getSelectionPath(startOffset, endOffset, path);
                int topPadding = lineLayout.topPadding;
                // The shift by top padding is skipped when padding is zero or the path is empty.
                if (topPadding != 0 && !path.isEmpty()) {
                    path.offset(0.0F, topPadding);
                }
                PathWrapper selection = new PathWrapper(path);
                float offsetY = layoutInput.offsetY;
                // Offset (0, offsetY) packed as two float bit patterns in one long.
                selection.translate((long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(offsetY) & 0xffffffffL);
                PathWrapper.addPath(destination, selection);
                */
                break;
        }
        return Unit.INSTANCE;
    }
}
