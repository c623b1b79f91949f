/*
 * Composes the fast mail settings page as one column: a warning text, a toggle button, four titled
 * sections built from the draft states, a save button, a row with the launch button and a busy
 * spinner, an optional status line and a button for the error dialog. The drafts and the status,
 * busy and dialog flags are MutableState objects shared with the click handlers it creates,
 * SaveToastAction and AcceptLegalAction, so their writes drive the next recomposition. Handlers
 * are cached in the composer's remembered slots and rebuilt only when the account id, context or
 * coroutine scope they capture changes.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;

import material.Texts;
import material.ProgressIndicators;
import androidx.compose.material3.Typography;
import material.TypographyLocals;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import lambdas.ComposableLambdas;
import layout.Arrangements;
import layout.ColumnPolicies;
import layout.Paddings;
import layout.RowPolicies;
import layout.Sizes;
import material.ColorSchemes;
import material.TextButtons;
import material.OutlinedButtons;
import node.NodeSetters;
import ui.ModifierMaterializer;

import app.chart2.StringKey;
import app.chart2.StringResources;

import app.ui3.UiComponentsKt;

import android.content.Context;

public final class FastMailSettingsContent implements Function2 {
   public final int accountId;
   public final Context context;
   public final MutableState enabledDraft;
   /**
    * Gates the launch button and is passed to the device section; unlike the drafts, it is a plain
    * value fixed for this instance.
    */
   public final boolean legalAccepted;
   public final StringKey titleKey;
   public final MutableState serverUrlDraft;
   public final MutableState pollSecondsDraft;
   public final MutableState dirty;
   public final MutableState accountIdDraft;
   public final MutableState protocolDraft;
   public final String legalAcceptedKey;
   public final MutableState smtpHostDraft;
   public final MutableState smtpUserDraft;
   public final MutableState smtpPasswordDraft;
   public final MutableState recipientsDraft;
   public final MutableState ccDraft;
   public final CoroutineScope coroutineScope;
   public final MutableState statusMessage;
   public final MutableState busy;
   public final MutableState errorDialogOpen;

   public FastMailSettingsContent(int accountId, Context context, MutableState enabledDraft, boolean legalAccepted, StringKey titleKey, MutableState serverUrlDraft, MutableState pollSecondsDraft, MutableState dirty, MutableState accountIdDraft, MutableState protocolDraft, String legalAcceptedKey, MutableState smtpHostDraft, MutableState smtpUserDraft, MutableState smtpPasswordDraft, MutableState recipientsDraft, MutableState ccDraft, CoroutineScope coroutineScope, MutableState statusMessage, MutableState busy, MutableState errorDialogOpen) {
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
      Composer composer = (Composer) first;
      int changed = (Integer) second;
      // The low two bits of changed equal 2 when the caller reports that nothing changed, and the
      // composer may then skip the body. For example, changed 2 gives false for the first
      // argument, while changed 0 or 1 forces the body to run.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         // Column holding the whole settings page
         MeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(16), Alignment.Companion.getStart(), composer, 6);
         // The key hash and local map are captured before the node starts so they can be written
         // into it below.
         int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         Modifier.Companion modifier = Modifier.Companion;
         Modifier columnModifier = ModifierMaterializer.materialize(composer, modifier);
         Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
         // A new layout node is created only while the composer is inserting new content; on
         // recomposition the existing node is reused. This startReusableNode is closed by the
         // endNode at the bottom of the method.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         // The measure policy, locals, key hash, init and modifier are applied in this order, and
         // the row below repeats the same order.
         Function2 setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
         StateFactory.set(setMeasurePolicy, composer, columnPolicy);
         Function2 setLocalMap = NodeSetters.SET_LOCALS;
         StateFactory.set(setLocalMap, composer, localMap);
         Function2 setKeyHash = NodeSetters.SET_KEY_HASH;
         StateFactory.setCompositeKeyHash(composer, keyHash, setKeyHash);
         Function1 initNode = NodeSetters.APPLY;
         StateFactory.initNode(initNode, composer);
         Function2 setModifier = NodeSetters.SET_MODIFIER;
         StateFactory.set(setModifier, composer, columnModifier);

         // Localized warning text shown first, in the body-small style and the on-surface-variant
         // color taken from the current theme locals.
         String warning = StringResources.localized(StringKey.MOBILE_FAST_MAIL_WARNING, new Object[0], composer);
         ProvidableCompositionLocal typographyLocal = TypographyLocals.LocalTypography;
         androidx.compose.ui.text.TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).getBodySmall();
         ProvidableCompositionLocal colorSchemeLocal = ColorSchemes.LOCAL;
         Texts.text(warning, null, ColorSchemes.onSurfaceVariant(composer, colorSchemeLocal), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);

         // The toggle handler is built only when the slot is empty, so later recompositions reuse
         // the same instance without any keys.
         Object toggleAction = composer.rememberedValue();
         MutableState enabledDraft = this.enabledDraft;
         Object empty = Composer.Companion.getEmpty();
         if (toggleAction == empty) {
            toggleAction = new StateToggle(enabledDraft, 7);
            composer.updateRememberedValue(toggleAction);
         }

         // The same spacing value pads the toggle button and the progress indicator.
         float spacing = 4;
         TextButtons.textButton((Function0) toggleAction, Paddings.padding(modifier, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, SettingsScreensKt.getToggleButtonLabel(), composer, 805306422, 508);

         // Each section's content lambda is remembered under its own fixed integer key, so it
         // keeps its identity across recompositions; the four sections receive different subsets
         // of the drafts.
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.SETTINGS_HUB_FAST_MAIL, new Object[0], composer), null, (Function3) ComposableLambdas.remember(963563285, new DeviceSectionContent(legalAccepted, titleKey, serverUrlDraft, pollSecondsDraft, enabledDraft, 0), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SENDER_SECTION, new Object[0], composer), null, (Function3) ComposableLambdas.remember(1873760830, new SettingsSectionLambda2(dirty, accountIdDraft, protocolDraft, 1), composer), composer, 384, 2);
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_SMTP_SECTION, new Object[0], composer), null, (Function3) ComposableLambdas.remember(1737733533, new SmtpSectionContent(legalAcceptedKey, smtpHostDraft, smtpUserDraft, smtpPasswordDraft, 0), composer), composer, 384, 2);
         // The recipients section gets its content from emailListContent instead of a remembered
         // lambda, and receives recipientsDraft and ccDraft.
         UiComponentsKt.SettingsSection(StringResources.localized(StringKey.MOBILE_FAST_MAIL_RECIPIENTS_SECTION, new Object[0], composer), null, DropdownContentKt.emailListContent(recipientsDraft, ccDraft), composer, 384, 2);

         String saveLabel = StringResources.localized(StringKey.MOBILE_FAST_MAIL_SAVE, new Object[0], composer);
         int accountId = this.accountId;
         Context context = this.context;
         // The single | makes both changed checks always run. Each check records its input in the
         // composer, and short-circuiting would skip recording the context whenever the account id
         // changed.
         boolean saveInputsChanged = composer.changed(accountId) | composer.changedInstance(context);
         Object saveAction = composer.rememberedValue();
         // Rebuilding on a new account id or context keeps the cached handler from saving under an
         // old account or showing its toast on an old context.
         if (saveInputsChanged || saveAction == empty) {
            saveAction = new SaveToastAction(context, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft);
            composer.updateRememberedValue(saveAction);
         }

         UiComponentsKt.ActionButton(saveLabel, (Function0) saveAction, Sizes.fillMaxWidth(modifier, 1.0F), false, 0.0F, composer, 384, 24);

         // Row with the launch button and the progress indicator
         Modifier rowModifier = Sizes.fillMaxWidth(modifier, 1.0F);
         // Row items are spaced 12 apart and centered vertically.
         MeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(12), Alignment.Companion.getCenterVertically(), composer, 54);
         int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
         // The same create-or-reuse step as for the column; this node is closed by the endNode
         // after the progress indicator.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         StateFactory.set(setMeasurePolicy, composer, rowPolicy);
         StateFactory.set(setLocalMap, composer, rowLocalMap);
         StateFactory.setCompositeKeyHash(composer, rowKeyHash, setKeyHash); StateFactory.initNode(initNode, composer);
         StateFactory.set(setModifier, composer, rowMaterialized);

         CoroutineScope coroutineScope = this.coroutineScope;
         // The same non-short-circuit check as for the save handler, this time keyed by account id
         // and coroutine scope.
         boolean launchInputsChanged = composer.changed(accountId) | composer.changedInstance(coroutineScope);
         Object launchAction = composer.rememberedValue();
         MutableState statusMessage = this.statusMessage;
         MutableState busy = this.busy;
         if (launchInputsChanged || launchAction == empty) {
            launchAction = new AcceptLegalAction(coroutineScope, accountId, pollSecondsDraft, serverUrlDraft, dirty, accountIdDraft, smtpHostDraft, smtpPasswordDraft, recipientsDraft, ccDraft, statusMessage, busy);
            composer.updateRememberedValue(launchAction);
         }

         // The button is enabled only when legalAccepted is true and busy is false; for example,
         // accepted with busy true gives a disabled button. Reading busy here makes this scope
         // recompose when the flag changes.
         OutlinedButtons.outlinedButton((Function0) launchAction, null, legalAccepted && !(Boolean) busy.getValue(), null, null, null, null, SettingsScreensKt.getLaunchButtonLabel(), composer, 805306368, 506);
         // The two branches use distinct replace-group keys, so the composer can tell the
         // spinner's presence from its absence across recompositions.
         if ((Boolean) busy.getValue()) {
            composer.startReplaceGroup(-1867989420);
            ProgressIndicators.circular(Paddings.paddingAll(modifier, spacing), 0L, 0.0F, 0L, 0, 0.0F, composer, 6, 62);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-1867903891);
            composer.endReplaceGroup();
         }

         composer.endNode();

         // The status line appears only for a non-null message; AcceptLegalAction sets it to null
         // when a run starts.
         String status = (String) statusMessage.getValue();
         if (status == null) {
            composer.startReplaceGroup(-997612859);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-997612858);
            androidx.compose.ui.text.TextStyle statusStyle = ((Typography) composer.consume(typographyLocal)).getBodySmall();
            Texts.text(status, null, ColorSchemes.onSurfaceVariant(composer, colorSchemeLocal), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066);
            composer.endReplaceGroup();
         }

         // Remembered once, like the toggle handler, and targets errorDialogOpen.
         Object dialogAction = composer.rememberedValue();
         if (dialogAction == empty) {
            dialogAction = new StateToggle(errorDialogOpen, 8);
            composer.updateRememberedValue(dialogAction);
         }

         TextButtons.textButton((Function0) dialogAction, null, false, null, null, null, SettingsScreensKt.getDialogButtonLabel(), composer, 805306374, 510);
         // Closes the column node opened at the top of the method.
         composer.endNode();
      } else {
         // Nothing changed, so the previously composed content is kept as it is.
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
