/*
 * Handles the save button. It writes the mail drafts through saveMailSettings, checks the stored
 * fast mail configuration with NotificationService.validateFastMail and shows a short toast. The
 * toast always begins with the saved text, then adds either the ready status or the text of the
 * returned problem key.
 */
package app.settings;

import android.content.Context;
import android.widget.Toast;

import alert2.AlertSettings;
import alert2.NotificationService;

import app.chart2.StringResources;
import app.chart2.StringKey;

import b0.StringBuilderHelper;

public final class SaveToastAction implements kotlin.jvm.functions.Function0 {
   public final Context context;
   public final int accountId;
   public final androidx.compose.runtime.MutableState pollSecondsDraft;
   public final androidx.compose.runtime.MutableState serverUrlDraft;
   public final androidx.compose.runtime.MutableState dirty;
   public final androidx.compose.runtime.MutableState accountIdDraft;
   public final androidx.compose.runtime.MutableState smtpHostDraft;
   public final androidx.compose.runtime.MutableState smtpPasswordDraft;
   public final androidx.compose.runtime.MutableState recipientsDraft;
   public final androidx.compose.runtime.MutableState ccDraft;

   public SaveToastAction(Context context, int accountId, androidx.compose.runtime.MutableState pollSecondsDraft, androidx.compose.runtime.MutableState serverUrlDraft, androidx.compose.runtime.MutableState dirty, androidx.compose.runtime.MutableState accountIdDraft, androidx.compose.runtime.MutableState smtpHostDraft, androidx.compose.runtime.MutableState smtpPasswordDraft, androidx.compose.runtime.MutableState recipientsDraft, androidx.compose.runtime.MutableState ccDraft) {
      this.context = context;
      this.accountId = accountId;
      this.pollSecondsDraft = pollSecondsDraft;
      this.serverUrlDraft = serverUrlDraft;
      this.dirty = dirty;
      this.accountIdDraft = accountIdDraft;
      this.smtpHostDraft = smtpHostDraft;
      this.smtpPasswordDraft = smtpPasswordDraft;
      this.recipientsDraft = recipientsDraft;
      this.ccDraft = ccDraft;
   }

   @Override
   public final Object invoke() {
      // Saving comes first because the check below reads its values from AlertSettings, not from
      // the drafts.
      SettingsScreensKt.saveMailSettings(accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
      // Validate the stored configuration; null means it is complete
      StringKey problem = NotificationService.validateFastMail(AlertSettings.isFastMail(), AlertSettings.getCachedBoolean("mobile.mail.legalAccepted", false), AlertSettings.getMailUser(), AlertSettings.getMailPassword(), AlertSettings.getMailRecipients(), AlertSettings.getSmtpHost(), AlertSettings.getSmtpPort(), AlertSettings.getCachedBoolean("mobile.mail.smtpStartTls", false));
      // Example: a null problem yields the saved text, a spaced em dash, then the ready text; a
      // non-null key yields the saved text, a colon and space, then that key's text.
      String message = problem == null
            ? StringBuilderHelper.concat(StringResources.getText(StringKey.MOBILE_FAST_MAIL_SAVED), " \u2014 ", StringResources.getText(StringKey.MOBILE_FAST_MAIL_STATUS_READY))
            : StringBuilderHelper.concat(StringResources.getText(StringKey.MOBILE_FAST_MAIL_SAVED), ": ", StringResources.getText(problem));
      // Duration 0 is Toast.LENGTH_SHORT. The toast needs the captured context, which is why the
      // screen rebuilds this handler when the context changes.
      Toast.makeText(context, message, 0).show();
      return kotlin.Unit.INSTANCE;
   }
}
