package app.settings;

/**
 * Launch handler. It saves the drafts, clears the previous status, marks the page busy and starts
 * the job on the given scope.
 */
public final class AcceptLegalAction implements Y5.a_2 {
   public final k6.y_2 coroutineScope;
   public final int accountId;
   public final Z.X_2 pollSecondsDraft;
   public final Z.X_2 serverUrlDraft;
   public final Z.X_2 dirty;
   public final Z.X_2 accountIdDraft;
   public final Z.X_2 smtpHostDraft;
   public final Z.X_2 smtpPasswordDraft;
   public final Z.X_2 recipientsDraft;
   public final Z.X_2 ccDraft;
   public final Z.X_2 statusMessage;
   public final Z.X_2 busy;

   public AcceptLegalAction(k6.y_2 coroutineScope, int accountId, Z.X_2 pollSecondsDraft, Z.X_2 serverUrlDraft, Z.X_2 dirty, Z.X_2 accountIdDraft, Z.X_2 smtpHostDraft, Z.X_2 smtpPasswordDraft, Z.X_2 recipientsDraft, Z.X_2 ccDraft, Z.X_2 statusMessage, Z.X_2 busy) {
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
      SettingsScreensKt.saveMailSettings(this.accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
      Z.X_2 statusMessage = this.statusMessage;
      // Both updates happen before the job starts. The launch button is therefore already disabled
      // and the indicator shown while the job runs, and the job receives these same holders.
      statusMessage.setValue(null);
      Z.X_2 busy = this.busy;
      busy.setValue(Boolean.TRUE);
      SettingsLoadCoroutine job = new SettingsLoadCoroutine(busy, statusMessage, null, 0);
      k6.A_2.v(coroutineScope, null, job, 3);
      return K5.G_2.a;
   }
}
