package app.preview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * kind picks what the holder contains: 0 is a PdfDocument, 1 is a Bitmap, and any other value is a
 * WebView.
 */
public final class ValueDisposable implements Z.G_2 {
    public final Z.X_2 holder;
    public final int kind;

    public ValueDisposable(Z.X_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0: {
                Z.X_2 stateHolder = this.holder;
                // The renderer and the file descriptor are closed in separate try blocks. A
                // failure closing the renderer still lets the descriptor close, and each throwable
                // is passed to g3.a_2.r.
                PdfDocument documentDispose = (PdfDocument) stateHolder.getValue();
                if (documentDispose != null) {
                    try {
                        documentDispose.renderer.close();
                    } catch (Throwable th) {
                        g3.a_2.r(th);
                    }
                    try {
                        documentDispose.fileDescriptor.close();
                    } catch (Throwable th2) {
                        g3.a_2.r(th2);
                    }
                }
                // The holder is always cleared, even when it was already null. A second dispose
                // then finds null and does nothing.
                stateHolder.setValue(null);
                return;
            }
            case 1: {
                Z.X_2 stateHolder2 = this.holder;
                Bitmap bitmapDispose = (Bitmap) stateHolder2.getValue();
                if (bitmapDispose != null) {
                    bitmapDispose.recycle();
                }
                stateHolder2.setValue(null);
                return;
            }
            default: {
                Z.X_2 stateHolder3 = this.holder;
                WebView webViewDispose = (WebView) stateHolder3.getValue();
                if (webViewDispose != null) {
                    // Loading is stopped before the view is destroyed.
                    webViewDispose.stopLoading();
                    webViewDispose.destroy();
                }
                stateHolder3.setValue(null);
                return;
            }
        }
    }
}
