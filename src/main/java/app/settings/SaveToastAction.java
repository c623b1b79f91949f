package app.settings;

import android.content.Context;
import android.widget.Toast;

import alert2.AlertSettings;
import alert2.NotificationService;

import app.chart2.StringResources;
import app.chart2.StringKey;

import b0.StringBuilderHelper;

/**
 * Save handler. It stores the drafts, checks the stored mail configuration, and reports the
 * outcome in a toast.
 */
public final class SaveToastAction implements Y5.a_2 {
   public final Context context;
   public final int accountId;
   public final Z.X_2 pollSecondsDraft;
   public final Z.X_2 serverUrlDraft;
   public final Z.X_2 dirty;
   public final Z.X_2 accountIdDraft;
   public final Z.X_2 smtpHostDraft;
   public final Z.X_2 smtpPasswordDraft;
   public final Z.X_2 recipientsDraft;
   public final Z.X_2 ccDraft;

   public SaveToastAction(Context context, int accountId, Z.X_2 pollSecondsDraft, Z.X_2 serverUrlDraft, Z.X_2 dirty, Z.X_2 accountIdDraft, Z.X_2 smtpHostDraft, Z.X_2 smtpPasswordDraft, Z.X_2 recipientsDraft, Z.X_2 ccDraft) {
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
      // Must run before the check, which reads AlertSettings rather than the drafts. The legal and
      // STARTTLS flags default to false when unset.
      SettingsScreensKt.saveMailSettings(accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
      // Validate the stored configuration; null means it is complete
      StringKey problem = NotificationService.validateMailConfig(AlertSettings.mailSender(), AlertSettings.getBoolean("mobile.mail.legalAccepted", false), AlertSettings.smtpHost(), AlertSettings.smtpPort(), AlertSettings.smtpUser(), AlertSettings.smtpPassword(), AlertSettings.mailRecipients(), AlertSettings.getBoolean("mobile.mail.smtpStartTls", false));
      // With no problem the text reads "<saved> — <ready>". With a problem key it reads "<saved>:
      // <problem text>".
      String message = problem == null
            ? StringBuilderHelper.concat(StringResources.getText(StringKey.MOBILE_FAST_MAIL_SAVED), " \u2014 ", StringResources.getText(StringKey.MOBILE_FAST_MAIL_STATUS_READY))
            : StringBuilderHelper.concat(StringResources.getText(StringKey.MOBILE_FAST_MAIL_SAVED), ": ", StringResources.getText(problem));
      // 0 is Toast.LENGTH_SHORT.
      Toast.makeText(context, message, 0).show();
      return K5.G_2.a;
   }
}
