/*
 * Runs one of the fast-mail dialog's button actions on a FastMailController, chosen by the step
 * fixed at construction. Steps 0, 2 and 4 clear the dismissed flag, and step 0 also asks the
 * settings hub to open the FastMail page. Step 1 confirms and forwards the pending send, while 3,
 * 5 and any other value cancel the pending confirmation.
 */
package alert2;

import app.settings2.SettingsHubPage;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ConfirmAction implements Function0 {
    public final FastMailController owner;
    public final int step;

    public ConfirmAction(FastMailController owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.step;
        EmptyList empty = EmptyList.INSTANCE;
        Unit unit = Unit.INSTANCE;
        FastMailController controller = owner;
        switch (i) {
            case 0:
                controller.setDismissed(false);
                kotlinx.coroutines.flow.MutableSharedFlow flow = EventFlows.mutableEvents;
                SettingsHubPage state = SettingsHubPage.FastMail;
                // tryEmit never suspends: with no subscribers it succeeds and the page is dropped,
                // and when subscribers exist and the four-slot buffer is full it returns false and
                // the event is lost.
                flow.tryEmit(state);
                return unit;
            case 1:
                // Recipients and callback are read before the pending fields are reset, so the
                // send still receives them. The request is forwarded only when the list is
                // non-empty, the callback exists and onSendRequest is set.
                List recipients = controller.pendingRecipients;
                kotlin.jvm.functions.Function1 callback = controller.pendingCallback;
                controller.isConfirmVisible.setValue(Boolean.FALSE);
                controller.pendingRecipients = empty;
                controller.pendingCallback = null;
                if (!recipients.isEmpty() && callback != null) {
                    Function2 function2 = controller.onSendRequest;
                    if (function2 != null) {
                        function2.invoke(recipients, callback);
                    }
                }
                return unit;
            case 2:
                controller.setDismissed(false);
                return unit;
            case 3:
                // Cancel: hides the dialog and discards the pending request without sending
                // anything.
                controller.isConfirmVisible.setValue(Boolean.FALSE);
                controller.pendingRecipients = empty;
                controller.pendingCallback = null;
                return unit;
            case 4:
                controller.setDismissed(false);
                return unit;
            default: // 5
                controller.isConfirmVisible.setValue(Boolean.FALSE);
                controller.pendingRecipients = empty;
                controller.pendingCallback = null;
                return unit;
        }
    }
}
