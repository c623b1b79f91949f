package app.settings;

import B.G0_2;
import B.I0_2;
import B.M0_2;

import V.V3_2;
import V.g2_2;
import V.i4_2;
import V.j4_2;

import Z.W0_2;

import app.chart2.StringKey;
import app.chart2.StringResources;

import app.ui3.UiComponentsKt;

import android.content.Context;

/**
 * Draws the fast mail settings page. It shows a warning, an enable toggle, four sections, a save
 * button, a launch row with progress, an optional status line and a dialog button. The same draft
 * holders are handed to the sections and to both actions, so they all act on one set of holders.
 */
public final class FastMailSettingsContent implements Y5.e_2 {
   public final int accountId;
   public final Context context;
   public final Z.X_2 enabledDraft;
   public final boolean legalAccepted;
   public final StringKey titleKey;
   public final Z.X_2 serverUrlDraft;
   public final Z.X_2 pollSecondsDraft;
   public final Z.X_2 dirty;
   public final Z.X_2 accountIdDraft;
   public final Z.X_2 protocolDraft;
   public final String legalAcceptedKey;
   public final Z.X_2 smtpHostDraft;
   public final Z.X_2 smtpUserDraft;
   public final Z.X_2 smtpPasswordDraft;
   public final Z.X_2 recipientsDraft;
   public final Z.X_2 ccDraft;
   public final k6.y_2 coroutineScope;
   public final Z.X_2 statusMessage;
   public final Z.X_2 busy;
   public final Z.X_2 errorDialogOpen;

   public FastMailSettingsContent(int accountId, Context context, Z.X_2 enabledDraft, boolean legalAccepted, StringKey titleKey, Z.X_2 serverUrlDraft, Z.X_2 pollSecondsDraft, Z.X_2 dirty, Z.X_2 accountIdDraft, Z.X_2 protocolDraft, String legalAcceptedKey, Z.X_2 smtpHostDraft, Z.X_2 smtpUserDraft, Z.X_2 smtpPasswordDraft, Z.X_2 recipientsDraft, Z.X_2 ccDraft, k6.y_2 coroutineScope, Z.X_2 statusMessage, Z.X_2 busy, Z.X_2 errorDialogOpen) {
      this.accountId = accountId;
      this.context = context;
      this.enabledDraft = enabledDraft;
      this.legalAccepted = legalAccepted;
      this.titleKey = titleKey;
      this.serverUrlDraft = serverUrlDraft;
      this.pollSecondsDraft = pollSecondsDraft;
      this.dirty = dirty;
      this.accountIdDraft = accountIdDraft;
      this.protocolDraft = protocolDraft;
      this.legalAcceptedKey = legalAcceptedKey;
      this.smtpHostDraft = smtpHostDraft;
      this.smtpUserDraft = smtpUserDraft;
      this.smtpPasswordDraft = smtpPasswordDraft;
      this.recipientsDraft = recipientsDraft;
      this.ccDraft = ccDraft;
      this.coroutineScope = coroutineScope;
      this.statusMessage = statusMessage;
      this.busy = busy;
      this.errorDialogOpen = errorDialogOpen;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Z.s_2 composer = (Z.s_2) first;
      int changed = (Integer) second;
      // The page is emitted only when this check passes. Otherwise W is called and nothing below
      // runs.
      if (composer.T(changed & 1, (changed & 3) != 2)) {
         // Column holding the whole settings page
         B.z_2 columnPolicy = B.x_2.a(B.i_2.g(16), n0.c_2.m, composer, 6);
         int keyHash = Long.hashCode(composer.T);
         Z.l0_2 localMap = composer.l();
         n0.o_2 modifier = n0.o_2.a;
         n0.r_2 columnModifier = n0.a_2.c(composer, modifier);
         N0.f nodeFactory = N0.g_2.b;
         // S picks between creating the node through the factory and calling p0. The setters after
         // it run in both cases.
         composer.f0();
         if (composer.S) {
            composer.k(nodeFactory);
         } else {
            composer.p0();
         }

         N0.e_2 setMeasurePolicy = N0.g_2.f_2;
         Z.i_2.L(setMeasurePolicy, composer, columnPolicy);
         N0.e_2 setLocalMap = N0.g_2.e;
         Z.i_2.L(setLocalMap, composer, localMap);
         N0.e_2 setKeyHash = N0.g_2.g;
         Z.i_2.A(composer, keyHash, setKeyHash);
         N0.d_2 initNode = N0.g_2.h;
         Z.i_2.H(initNode, composer);
         N0.e_2 setModifier = N0.g_2.d;
         Z.i_2.L(setModifier, composer, columnModifier);

         String warning = StringResources.localized(StringKey.MOBILE_FAST_MAIL_WARNING, new Object[0], composer);
         W0_2 typographyLocal = j4_2.a;
         Y0.O_2 bodyStyle = ((i4_2) composer.j(typographyLocal)).l;
         W0_2 colorSchemeLocal = V.N_2.a;
         V3_2.b(warning, null, ((V.M_2) composer.j(colorSchemeLocal)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);

         // Built once and stored. It is only rebuilt when nothing is stored yet, not when
         // enabledDraft changes, so that holder must keep its identity for the life of the page.
         Object toggleAction = composer.Q();
         Z.X_2 enabledDraft = this.enabledDraft;
         Z.e_2 empty = Z.n_2.a;
         if (toggleAction == empty) {
            toggleAction = new StateToggle(enabledDraft, 7);
            composer.m0(toggleAction);
         }

         // The toggle uses this as bottom padding, and the progress indicator uses it as its size
         // argument.
         float spacing = 4;
         V.o_2.p((Y5.a_2) toggleAction, B.c_2.E(modifier, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, SettingsScreensKt.toggleButtonLabel, composer, 805306422, 508);

         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.SETTINGS_HUB_FAST_MAIL, new Object[0], composer), null, h0.j_2.c(963563285, new DeviceSectionContent(legalAccepted, titleKey, serverUrlDraft, pollSecondsDraft, enabledDraft, 0), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SENDER_SECTION, new Object[0], composer), null, h0.j_2.c(1873760830, new SettingsSectionLambda2(dirty, accountIdDraft, protocolDraft, 1), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SMTP_SECTION, new Object[0], composer), null, h0.j_2.c(1737733533, new ComposeContentLambda(legalAcceptedKey, smtpHostDraft, smtpUserDraft, smtpPasswordDraft, 0), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_RECIPIENTS_SECTION, new Object[0], composer), null, h0.j_2.c(1601706236, new DropdownContent(recipientsDraft, ccDraft, 0), composer), composer, 384, 2);

         String saveLabel = StringResources.localized(StringKey.MOBILE_FAST_MAIL_SAVE, new Object[0], composer);
         int accountId = this.accountId;
         Context context = this.context;
         // The save action is rebuilt only when accountId or context changes, or when nothing is
         // stored yet. The draft holders are not part of this check, so swapping one for a new
         // instance leaves the old one inside the action.
         boolean saveInputsChanged = composer.d(accountId) | composer.h(context);
         Object saveAction = composer.Q();
         if (saveInputsChanged || saveAction == empty) {
            saveAction = new SaveToastAction(context, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
            composer.m0(saveAction);
         }

         UiComponentsKt.ActionButton(saveLabel, (Y5.a_2) saveAction, M0_2.e(modifier, 1.0F), false, 0.0F, composer, 384, 24);

         // Row with the launch button and the progress indicator
         n0.r_2 rowModifier = M0_2.e(modifier, 1.0F);
         I0_2 rowPolicy = G0_2.a(B.i_2.g(12), n0.c_2.k, composer, 54);
         int rowKeyHash = Long.hashCode(composer.T);
         Z.l0_2 rowLocalMap = composer.l();
         n0.r_2 rowMaterialized = n0.a_2.c(composer, rowModifier);
         composer.f0();
         if (composer.S) {
            composer.k(nodeFactory);
         } else {
            composer.p0();
         }

         Z.i_2.L(setMeasurePolicy, composer, rowPolicy);
         Z.i_2.L(setLocalMap, composer, rowLocalMap);
         s.a_2.m(rowKeyHash, composer, setKeyHash, composer, initNode);
         Z.i_2.L(setModifier, composer, rowMaterialized);

         k6.y_2 coroutineScope = this.coroutineScope;
         // Same rule for the launch action, keyed on accountId and coroutineScope.
         boolean launchInputsChanged = composer.d(accountId) | composer.h(coroutineScope);
         Object launchAction = composer.Q();
         Z.X_2 statusMessage = this.statusMessage;
         Z.X_2 busy = this.busy;
         if (launchInputsChanged || launchAction == empty) {
            launchAction = new AcceptLegalAction(coroutineScope, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft, statusMessage, busy);
            composer.m0(launchAction);
         }

         // Enabled only while legalAccepted is true and busy is false. The same busy value adds
         // the progress indicator beside the button.
         V.o_2.k((Y5.a_2) launchAction, null, legalAccepted && !(Boolean) busy.getValue(), null, null, null, null, SettingsScreensKt.launchButtonLabel, composer, 805306368, 506);
         // Each branch keeps its own c0 and p(false) pair, even when it draws nothing. The keys
         // differ per branch.
         if ((Boolean) busy.getValue()) {
            composer.c0(-1867989420);
            g2_2.a(B.c_2.A(modifier, spacing), 0L, 0.0F, 0L, 0, 0.0F, composer, 6, 62);
            composer.p(false);
         } else {
            composer.c0(-1867903891);
            composer.p(false);
         }

         // Pairs with the row's f0, so the status text and dialog button that follow sit outside
         // the row. The last p(true) pairs with the column's f0.
         composer.p(true);

         // A null status draws nothing. Any string, including an empty one, is drawn with the same
         // style and colour as the warning.
         String status = (String) statusMessage.getValue();
         if (status == null) {
            composer.c0(-997612859);
            composer.p(false);
         } else {
            composer.c0(-997612858);
            Y0.O_2 statusStyle = ((i4_2) composer.j(typographyLocal)).l;
            V3_2.b(status, null, ((V.M_2) composer.j(colorSchemeLocal)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066);
            composer.p(false);
         }

         // Like the toggle, this is created once and never rebuilt, so errorDialogOpen must not be
         // replaced by another holder.
         Object dialogAction = composer.Q();
         if (dialogAction == empty) {
            dialogAction = new StateToggle(errorDialogOpen, 8);
            composer.m0(dialogAction);
         }

         V.o_2.p((Y5.a_2) dialogAction, null, false, null, null, null, SettingsScreensKt.dialogButtonLabel, composer, 805306374, 510);
         composer.p(true);
      } else {
         composer.W();
      }

      return K5.G_2.a;
   }
}
