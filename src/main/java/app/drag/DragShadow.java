/*
 * Supplies the Android drag shadow. onProvideShadowMetrics turns the packed size into a pixel
 * shadow size whose touch point is its centre. onDrawShadow runs the draw callback on a wrapper
 * around the platform Canvas. While the callback runs, the draw context's density, layout
 * direction, canvas and size hold this shadow's values, and the earlier values are put back
 * afterwards.
 */
package app.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import k1.m_2;

import u0.q_2;

public final class DragShadow extends View.DragShadowBuilder {
    public final k1.d_2 density;
    public final kotlin.jvm.functions.Function1 drawCallback;
    /**
     * Holds the width's float bits in the high 32 bits and the height's float bits in the low 32
     * bits.
     */
    public final long size;

    public DragShadow(k1.d_2 density, long size, kotlin.jvm.functions.Function1 drawCallback) {
        this.density = density;
        this.size = size;
        this.drawCallback = drawCallback;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        w0.b_2 drawContext = new w0.b_2();
        m_2 layoutDirection = m_2.Ltr;
        Canvas sharedCanvas = u0.c_2.a;
        u0.b_2 composeCanvas = new u0.b_2();
        composeCanvas.a = canvas;
        // Swap in the shadow's draw parameters, draw, then put the previous ones back
        w0.a_2 drawParams = drawContext.a;
        k1.c_2 previousDensity = drawParams.a;
        m_2 previousLayoutDirection = drawParams.b;
        q_2 previousCanvas = drawParams.c;
        long previousSize = drawParams.d;
        drawParams.a = this.density;
        drawParams.b = layoutDirection;
        drawParams.c = composeCanvas;
        drawParams.d = this.size;
        composeCanvas.c();
        this.drawCallback.invoke(drawContext);
        composeCanvas.o();
        drawParams.a = previousDensity;
        drawParams.b = previousLayoutDirection;
        drawParams.c = previousCanvas;
        drawParams.d = previousSize;
    }

    @Override
    public final void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
        long packedSize = this.size;
        // Example: a packed width of 200f with a() returning 2 gives 100, which j0 then turns into
        // whole pixels.
        float scaledWidth = Float.intBitsToFloat((int) (packedSize >> 32)) / this.density.a();
        k1.d_2 densityScope = this.density;
        int widthPx = densityScope.j0(scaledWidth);
        int heightPx = densityScope.j0(Float.intBitsToFloat((int) (packedSize & 4294967295L)) / densityScope.a());
        shadowSize.set(widthPx, heightPx);
        // Integer division rounds the centre down, so a 101 by 50 shadow is touched at (50, 25).
        touchPoint.set(widthPx / 2, heightPx / 2);
    }
}
