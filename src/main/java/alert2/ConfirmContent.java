/*
 * Builds the composable pieces of the fast-mail confirmation UI, one per kind: confirm and cancel
 * icon buttons, the confirmation body text, buttons that open FastMail settings or clear the
 * dismissed flag, and the sending-status view. Each button's click handler is a ConfirmAction that
 * is remembered in the composition and rebuilt only when the controller instance changes. The body
 * text is built from the controller's pending list and the configured mail recipients each time it
 * composes.
 */
package alert2;

import app.chart2.StringResources;
import app.chart2.StringKey;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConfirmContent implements Function2 {
    public final FastMailController owner;
    public final int kind;

    // The kind argument is ignored; this constructor always builds the sending-status content.
    public ConfirmContent(FastMailController owner, int kind) {
        this.kind = 5;
        this.owner = owner;
    }

    /**
     * The marker byte only tells this overload apart from the other constructor; the given kind is
     * kept as it is.
     */
    public ConfirmContent(FastMailController owner, int kind, byte marker) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        // i carries the Compose changed bits for this lambda.
        int i = (Integer) obj2;
        switch (kind) {
            case 0: {
                // Composes the content when the low two bits are not 2 or when the composer cannot
                // skip; otherwise the whole group is skipped.
                if (c.shouldExecute((i & 3) != 2, i & 1)) {
                    FastMailController controller = owner;
                    boolean changed = c.changedInstance(controller);
                    Object val = c.rememberedValue();
                    // A new ConfirmAction is built only when the controller differs from the one
                    // last seen or nothing is remembered yet, so recomposition reuses the same
                    // click handler.
                    if (changed || val == Composer.Companion.getEmpty()) {
                        // Step 1 confirms and forwards the pending send.
                        val = new ConfirmAction(controller, 1);
                        c.updateRememberedValue(val);
                    }
                    material.IconButtons.iconButton((Function0) val, null, false, null, null, null, AlertHelper.mailHeaderLambda, c, 805306368, 510);
                } else c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 1: {
                if (c.shouldExecute((i & 3) != 2, i & 1)) {
                    FastMailController controller = owner;
                    boolean changed = c.changedInstance(controller);
                    Object val = c.rememberedValue();
                    if (changed || val == Composer.Companion.getEmpty()) {
                        // Step 5 cancels the pending request.
                        val = new ConfirmAction(controller, 5);
                        c.updateRememberedValue(val);
                    }
                    material.IconButtons.iconButton((Function0) val, null, false, null, null, null, AlertHelper.mailBodyLambda, c, 805306368, 510);
                } else c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 2: {
                if (c.shouldExecute((i & 3) != 2, i & 1)) {
                    Iterable list = (Iterable) owner.pendingRecipients;
                    // The capacity is the source's size when it is a collection, and 10 otherwise.
                    List list1 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        list1.add(((MailAttachment) (it.next())).getDisplayName());
                    }
                    // An empty list shows a dash, and up to five names are joined one per line.
                    // More than five shows the first four followed by a count of the rest, so
                    // seven names give four lines and "• … (+3)". A limit of -1 means the "..."
                    // truncation text is never applied.
                    String string = list1.isEmpty() ? "—" : (list1.size() <= 5 ? CollectionsKt.joinToString(list1, "\n", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ActionDispatcher(1)) : (CollectionsKt.joinToString(CollectionsKt.take(list1, 4), "\n", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ActionDispatcher(2)) + "\n• … (+" + (list1.size() - 4) + ")"));
                    Iterable list2 = (Iterable) AlertSettings.getMailRecipients();
                    List list3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list2, 10));
                    Iterator it2 = list2.iterator();
                    while (it2.hasNext()) {
                        // Recipients are normalized first so that entries which become empty can
                        // be dropped below.
                        list3.add(NotificationService.normalizeEmail(((String) (it2.next()))));
                    }
                    List list4 = new ArrayList();
                    Iterator it3 = list3.iterator();
                    while (it3.hasNext()) {
                        String recipient = (String) it3.next();
                        if (recipient.length() > 0) {
                            list4.add(recipient);
                        }
                    }
                    String string2 = CollectionsKt.joinToString(list4, ", ", "", "", -1, "...", null);
                    // Falls back to a dash when no non-empty recipient remains.
                    if (kotlin.text.StringsKt.isBlank(string2)) {
                        string2 = "—";
                    }
                    // The attachment lines and the recipient list fill the confirm-body template
                    // in that order.
                    material.Texts.text(StringResources.getText(StringKey.MOBILE_FAST_MAIL_CONFIRM_BODY, string, string2), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142);
                } else c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 3: {
                if (c.shouldExecute((i & 3) != 2, i & 1)) {
                    FastMailController controller = owner;
                    boolean changed = c.changedInstance(controller);
                    Object val = c.rememberedValue();
                    if (changed || val == Composer.Companion.getEmpty()) {
                        // Step 0 clears the dismissed flag and requests the FastMail settings
                        // page.
                        val = new ConfirmAction(controller, 0);
                        c.updateRememberedValue(val);
                    }
                    material.IconButtons.iconButton((Function0) val, null, false, null, null, null, AlertHelper.openFastMailLambda, c, 805306368, 510);
                } else c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 4: {
                if (c.shouldExecute((i & 3) != 2, i & 1)) {
                    FastMailController controller = owner;
                    boolean changed = c.changedInstance(controller);
                    Object val = c.rememberedValue();
                    if (changed || val == Composer.Companion.getEmpty()) {
                        // Step 2 only clears the dismissed flag.
                        val = new ConfirmAction(controller, 2);
                        c.updateRememberedValue(val);
                    }
                    material.IconButtons.iconButton((Function0) val, null, false, null, null, null, AlertHelper.sendButtonLambda, c, 805306368, 510);
                } else c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            default: // 5
                // Delegates to MailSendingStatus, passing changed flags derived from 1.
                AlertHelper.MailSendingStatus(owner, c, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
