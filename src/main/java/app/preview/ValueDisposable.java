/*
 * Releases the object a Compose state holder points to when a disposable effect ends, choosing the
 * action by kind. Kind 0 closes a PdfDocument's renderer and file descriptor, 1 recycles a Bitmap,
 * and any other value stops and destroys a WebView. Every branch then writes null to the holder,
 * so later readers never see the released object. A holder that is already null only receives that
 * null write.
 */
package app.preview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public final class ValueDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final androidx.compose.runtime.MutableState holder;
    public final int kind;

    public ValueDisposable(androidx.compose.runtime.MutableState holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.MutableState stateHolder = this.holder;
                // The renderer and the file descriptor are closed in separate try blocks. A
                // failure closing the renderer still lets the descriptor close, and each throwable
                // is passed to kotlin.ResultKt.createFailure.
                PdfDocument documentDispose = (PdfDocument) stateHolder.getValue();
                if (documentDispose != null) {
                    try {
                        documentDispose.renderer.close();
                    } catch (Throwable th) {
                        kotlin.ResultKt.createFailure(th);
                    }
                    try {
                        documentDispose.fileDescriptor.close();
                    } catch (Throwable th2) {
                        kotlin.ResultKt.createFailure(th2);
                    }
                }
                // The holder is cleared even when a close failed, because the caught throwables
                // are wrapped and not rethrown.
                stateHolder.setValue(null);
                return;
            }
            case 1: {
                androidx.compose.runtime.MutableState stateHolder2 = this.holder;
                Bitmap bitmapDispose = (Bitmap) stateHolder2.getValue();
                if (bitmapDispose != null) {
                    // recycle frees the bitmap's pixel memory. Nulling the holder right after
                    // keeps anyone from drawing the recycled bitmap.
                    bitmapDispose.recycle();
                }
                stateHolder2.setValue(null);
                return;
            }
            default: {
                androidx.compose.runtime.MutableState stateHolder3 = this.holder;
                WebView webViewDispose = (WebView) stateHolder3.getValue();
                if (webViewDispose != null) {
                    // Loading is stopped before the WebView is destroyed, and both calls go to the
                    // same instance.
                    webViewDispose.stopLoading();
                    webViewDispose.destroy();
                }
                stateHolder3.setValue(null);
                return;
            }
        }
    }
}
