/*
 * Holds the observable state of the fast-mail confirmation: busy, dismissed and confirm-visible
 * flags as Compose state, plus the pending recipient list and callback. requestConfirm fills the
 * pending fields and shows the dialog, and ConfirmAction later forwards them to onSendRequest or
 * clears them.
 */
package alert2;

import androidx.compose.runtime.MutableState;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class FastMailController {
    public kotlin.jvm.functions.Function1 pendingCallback;
    public final MutableState isBusy;
    public final MutableState isConfirmVisible;
    public final MutableState isDismissed;
    public Function2 onSendRequest;
    /**
     * Starts as the empty list, and ConfirmAction resets it to the empty list on confirm or
     * cancel.
     */
    public List pendingRecipients;

    public FastMailController() {
        Boolean bool = Boolean.FALSE;
        this.isBusy = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.isDismissed = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.isConfirmVisible = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.pendingRecipients = EmptyList.INSTANCE;
    }

    public final void requestConfirm(List recipients, kotlin.jvm.functions.Function1 callback) {
        // An empty request changes nothing.
        if (recipients.isEmpty()) return;
        if (!AlertSettings.isMailConfigured()) {
            // Without mail configuration the dismissed flag is set to true and nothing is stored,
            // so no confirmation is shown.
            setDismissed(true);
            return;
        }
        this.pendingRecipients = recipients;
        pendingCallback = callback;
        isConfirmVisible.setValue(Boolean.TRUE);
    }

    public final void setDismissed(boolean dismissed) {
        isDismissed.setValue(dismissed);
    }
}
