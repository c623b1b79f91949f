/*
 * Handles the launch button's click. It first stores the current mail drafts through
 * saveMailSettings, then resets the on-screen status, raises the busy flag and starts a
 * SettingsLoadCoroutine on the given scope. The MutableState objects are the same instances the
 * settings screen reads, so changes made here and by the coroutine appear on the next
 * recomposition.
 */
package app.settings;

public final class AcceptLegalAction implements kotlin.jvm.functions.Function0 {
   public final kotlinx.coroutines.CoroutineScope coroutineScope;
   public final int accountId;
   public final androidx.compose.runtime.MutableState pollSecondsDraft;
   public final androidx.compose.runtime.MutableState serverUrlDraft;
   public final androidx.compose.runtime.MutableState dirty;
   public final androidx.compose.runtime.MutableState accountIdDraft;
   public final androidx.compose.runtime.MutableState smtpHostDraft;
   public final androidx.compose.runtime.MutableState smtpPasswordDraft;
   public final androidx.compose.runtime.MutableState recipientsDraft;
   public final androidx.compose.runtime.MutableState ccDraft;
   public final androidx.compose.runtime.MutableState statusMessage;
   public final androidx.compose.runtime.MutableState busy;

   public AcceptLegalAction(kotlinx.coroutines.CoroutineScope coroutineScope, int accountId, androidx.compose.runtime.MutableState pollSecondsDraft, androidx.compose.runtime.MutableState serverUrlDraft, androidx.compose.runtime.MutableState dirty, androidx.compose.runtime.MutableState accountIdDraft, androidx.compose.runtime.MutableState smtpHostDraft, androidx.compose.runtime.MutableState smtpPasswordDraft, androidx.compose.runtime.MutableState recipientsDraft, androidx.compose.runtime.MutableState ccDraft, androidx.compose.runtime.MutableState statusMessage, androidx.compose.runtime.MutableState busy) {
      this.coroutineScope = coroutineScope;
      this.accountId = accountId;
      this.pollSecondsDraft = pollSecondsDraft;
      this.serverUrlDraft = serverUrlDraft;
      this.dirty = dirty;
      this.accountIdDraft = accountIdDraft;
      this.smtpHostDraft = smtpHostDraft;
      this.smtpPasswordDraft = smtpPasswordDraft;
      this.recipientsDraft = recipientsDraft;
      this.ccDraft = ccDraft;
      this.statusMessage = statusMessage;
      this.busy = busy;
   }

   @Override
   public final Object invoke() {
      // The save runs synchronously on the clicking thread, before any coroutine is launched.
      SettingsScreensKt.saveMailSettings(this.accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
      androidx.compose.runtime.MutableState statusMessage = this.statusMessage;
      // A null status makes the screen drop its status text, so an earlier result does not stay
      // visible during the new run.
      statusMessage.setValue(null);
      androidx.compose.runtime.MutableState busy = this.busy;
      // While busy is true the screen disables the launch button and shows a progress indicator,
      // so a second click cannot start another run.
      busy.setValue(Boolean.TRUE);
      // The coroutine receives the same busy and status states, so it can update both once it
      // runs.
      SettingsLoadCoroutine job = new SettingsLoadCoroutine(busy, statusMessage, 0);
      app.coroutines.CoroutineHelper.launch(coroutineScope, null, job, 3);
      return kotlin.Unit.INSTANCE;
   }
}
