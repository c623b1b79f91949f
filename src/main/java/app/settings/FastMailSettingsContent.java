package app.settings;

import androidx.compose.ui.layout.MeasurePolicy;
import V.g2_2;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.ProvidableCompositionLocal;
import app.chart2.StringKey;
import app.chart2.StringResources;

import app.ui3.UiComponentsKt;

import android.content.Context;

/**
 * Draws the fast mail settings page. It shows a warning, an enable toggle, four sections, a save
 * button, a launch row with progress, an optional status line and a dialog button. The same draft
 * holders are handed to the sections and to both actions, so they all act on one set of holders.
 */
public final class FastMailSettingsContent implements kotlin.jvm.functions.Function2 {
   public final int accountId;
   public final Context context;
   public final androidx.compose.runtime.MutableState enabledDraft;
   public final boolean legalAccepted;
   public final StringKey titleKey;
   public final androidx.compose.runtime.MutableState serverUrlDraft;
   public final androidx.compose.runtime.MutableState pollSecondsDraft;
   public final androidx.compose.runtime.MutableState dirty;
   public final androidx.compose.runtime.MutableState accountIdDraft;
   public final androidx.compose.runtime.MutableState protocolDraft;
   public final String legalAcceptedKey;
   public final androidx.compose.runtime.MutableState smtpHostDraft;
   public final androidx.compose.runtime.MutableState smtpUserDraft;
   public final androidx.compose.runtime.MutableState smtpPasswordDraft;
   public final androidx.compose.runtime.MutableState recipientsDraft;
   public final androidx.compose.runtime.MutableState ccDraft;
   public final kotlinx.coroutines.CoroutineScope coroutineScope;
   public final androidx.compose.runtime.MutableState statusMessage;
   public final androidx.compose.runtime.MutableState busy;
   public final androidx.compose.runtime.MutableState errorDialogOpen;

   public FastMailSettingsContent(int accountId, Context context, androidx.compose.runtime.MutableState enabledDraft, boolean legalAccepted, StringKey titleKey, androidx.compose.runtime.MutableState serverUrlDraft, androidx.compose.runtime.MutableState pollSecondsDraft, androidx.compose.runtime.MutableState dirty, androidx.compose.runtime.MutableState accountIdDraft, androidx.compose.runtime.MutableState protocolDraft, String legalAcceptedKey, androidx.compose.runtime.MutableState smtpHostDraft, androidx.compose.runtime.MutableState smtpUserDraft, androidx.compose.runtime.MutableState smtpPasswordDraft, androidx.compose.runtime.MutableState recipientsDraft, androidx.compose.runtime.MutableState ccDraft, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState statusMessage, androidx.compose.runtime.MutableState busy, androidx.compose.runtime.MutableState errorDialogOpen) {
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
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
      int changed = (Integer) second;
      // The page is emitted only when this check passes. Otherwise W is called and nothing below
      // runs.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         // Column holding the whole settings page
         androidx.compose.ui.layout.MeasurePolicy columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(16), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
         int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         androidx.compose.ui.Modifier.Companion modifier = androidx.compose.ui.Modifier.Companion;
         androidx.compose.ui.Modifier columnModifier = ui.ModifierMaterializer.materialize(composer, modifier);
         kotlin.jvm.functions.Function0 nodeFactory = node.NodeSetters.CONSTRUCTOR;
         // S picks between creating the node through the factory and calling p0. The setters after
         // it run in both cases.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         N0.e_2 setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY;
         app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy);
         N0.e_2 setLocalMap = node.NodeSetters.SET_LOCALS;
         app.dialogs.StateFactory.set(setLocalMap, composer, localMap);
         N0.e_2 setKeyHash = node.NodeSetters.SET_KEY_HASH;
         app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, setKeyHash);
         N0.d_2 initNode = node.NodeSetters.APPLY;
         app.dialogs.StateFactory.initNode(initNode, composer);
         N0.e_2 setModifier = node.NodeSetters.SET_MODIFIER;
         app.dialogs.StateFactory.set(setModifier, composer, columnModifier);

         String warning = StringResources.localized(StringKey.MOBILE_FAST_MAIL_WARNING, new Object[0], composer);
         ProvidableCompositionLocal typographyLocal = material.TypographyLocals.LocalTypography;
         androidx.compose.ui.text.TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).getBodySmall();
         ProvidableCompositionLocal colorSchemeLocal = material.ColorSchemeLocals.localColorScheme;
         material.Texts.text(warning, null, ((androidx.compose.material3.ColorScheme) composer.consume(colorSchemeLocal)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);

         // Built once and stored. It is only rebuilt when nothing is stored yet, not when
         // enabledDraft changes, so that holder must keep its identity for the life of the page.
         Object toggleAction = composer.rememberedValue();
         androidx.compose.runtime.MutableState enabledDraft = this.enabledDraft;
         Z.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
         if (toggleAction == empty) {
            toggleAction = new StateToggle(enabledDraft, 7);
            composer.updateRememberedValue(toggleAction);
         }

         // The toggle uses this as bottom padding, and the progress indicator uses it as its size
         // argument.
         float spacing = 4;
         V.o_2.p((kotlin.jvm.functions.Function0) toggleAction, layout.Paddings.padding(modifier, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, SettingsScreensKt.toggleButtonLabel, composer, 805306422, 508);

         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.SETTINGS_HUB_FAST_MAIL, new Object[0], composer), null, lambdas.ComposableLambdas.remember(963563285, new DeviceSectionContent(legalAccepted, titleKey, serverUrlDraft, pollSecondsDraft, enabledDraft, 0), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SENDER_SECTION, new Object[0], composer), null, lambdas.ComposableLambdas.remember(1873760830, new SettingsSectionLambda2(dirty, accountIdDraft, protocolDraft, 1), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SMTP_SECTION, new Object[0], composer), null, lambdas.ComposableLambdas.remember(1737733533, new ComposeContentLambda(legalAcceptedKey, smtpHostDraft, smtpUserDraft, smtpPasswordDraft, 0), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_RECIPIENTS_SECTION, new Object[0], composer), null, lambdas.ComposableLambdas.remember(1601706236, new DropdownContent(recipientsDraft, ccDraft, 0), composer), composer, 384, 2);

         String saveLabel = StringResources.localized(StringKey.MOBILE_FAST_MAIL_SAVE, new Object[0], composer);
         int accountId = this.accountId;
         Context context = this.context;
         // The save action is rebuilt only when accountId or context changes, or when nothing is
         // stored yet. The draft holders are not part of this check, so swapping one for a new
         // instance leaves the old one inside the action.
         boolean saveInputsChanged = composer.changed(accountId) | composer.changedInstance(context);
         Object saveAction = composer.rememberedValue();
         if (saveInputsChanged || saveAction == empty) {
            saveAction = new SaveToastAction(context, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
            composer.updateRememberedValue(saveAction);
         }

         UiComponentsKt.ActionButton(saveLabel, (kotlin.jvm.functions.Function0) saveAction, layout.Sizes.fillMaxWidth(modifier, 1.0F), false, 0.0F, composer, 384, 24);

         // Row with the launch button and the progress indicator
         androidx.compose.ui.Modifier rowModifier = layout.Sizes.fillMaxWidth(modifier, 1.0F);
         MeasurePolicy rowPolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(12), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composer, 54);
         int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         androidx.compose.runtime.CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
         androidx.compose.ui.Modifier rowMaterialized = ui.ModifierMaterializer.materialize(composer, rowModifier);
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         app.dialogs.StateFactory.set(setMeasurePolicy, composer, rowPolicy);
         app.dialogs.StateFactory.set(setLocalMap, composer, rowLocalMap);
         s.a_2.m(rowKeyHash, composer, setKeyHash, composer, initNode);
         app.dialogs.StateFactory.set(setModifier, composer, rowMaterialized);

         kotlinx.coroutines.CoroutineScope coroutineScope = this.coroutineScope;
         // Same rule for the launch action, keyed on accountId and coroutineScope.
         boolean launchInputsChanged = composer.changed(accountId) | composer.changedInstance(coroutineScope);
         Object launchAction = composer.rememberedValue();
         androidx.compose.runtime.MutableState statusMessage = this.statusMessage;
         androidx.compose.runtime.MutableState busy = this.busy;
         if (launchInputsChanged || launchAction == empty) {
            launchAction = new AcceptLegalAction(coroutineScope, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft, statusMessage, busy);
            composer.updateRememberedValue(launchAction);
         }

         // Enabled only while legalAccepted is true and busy is false. The same busy value adds
         // the progress indicator beside the button.
         V.o_2.k((kotlin.jvm.functions.Function0) launchAction, null, legalAccepted && !(Boolean) busy.getValue(), null, null, null, null, SettingsScreensKt.launchButtonLabel, composer, 805306368, 506);
         // Each branch keeps its own c0 and p(false) pair, even when it draws nothing. The keys
         // differ per branch.
         if ((Boolean) busy.getValue()) {
            composer.startReplaceGroup(-1867989420);
            g2_2.a(layout.Paddings.paddingAll(modifier, spacing), 0L, 0.0F, 0L, 0, 0.0F, composer, 6, 62);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-1867903891);
            composer.endReplaceGroup();
         }

         // Pairs with the row's f0, so the status text and dialog button that follow sit outside
         // the row. The last p(true) pairs with the column's f0.
         composer.endNode();

         // A null status draws nothing. Any string, including an empty one, is drawn with the same
         // style and colour as the warning.
         String status = (String) statusMessage.getValue();
         if (status == null) {
            composer.startReplaceGroup(-997612859);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-997612858);
            androidx.compose.ui.text.TextStyle statusStyle = ((Typography) composer.consume(typographyLocal)).getBodySmall();
            material.Texts.text(status, null, ((androidx.compose.material3.ColorScheme) composer.consume(colorSchemeLocal)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066);
            composer.endReplaceGroup();
         }

         // Like the toggle, this is created once and never rebuilt, so errorDialogOpen must not be
         // replaced by another holder.
         Object dialogAction = composer.rememberedValue();
         if (dialogAction == empty) {
            dialogAction = new StateToggle(errorDialogOpen, 8);
            composer.updateRememberedValue(dialogAction);
         }

         V.o_2.p((kotlin.jvm.functions.Function0) dialogAction, null, false, null, null, null, SettingsScreensKt.dialogButtonLabel, composer, 805306374, 510);
         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
