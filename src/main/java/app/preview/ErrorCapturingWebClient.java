/*
 * Captures WebView load errors into a Compose MutableState that composables can read.
 */
package app.preview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;


public final class ErrorCapturingWebClient extends WebViewClient {
    public final MutableState errorState;

    public ErrorCapturingWebClient(MutableState errorState) {
        super();
        this.errorState = errorState;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // With a null description, errorCode -2 yields the message "WebView error -2".
        String message = description == null ? "WebView error " + errorCode : description;
        errorState.setValue(message);
    }
}
