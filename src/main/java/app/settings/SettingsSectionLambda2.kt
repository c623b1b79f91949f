@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import androidx.compose.ui.layout.MeasurePolicy
import V.V1_2
import V.a1_2
import androidx.compose.material3.Typography
import V.y0_2
import androidx.compose.runtime.ProvidableCompositionLocal
import android.content.Context
import app.chart2.StringKey
import app.chart2.StringResources
import app.coachmark.CoachmarkFilters
import app.coachmark2.OnlineMenu
import app.coachmark2.TooltipKt
import app.controls.Switches
import app.datetime.Language
import app.drawer.DispatchLambda
import app.mail.MailTab
import app.overlay2.CoachMarkController
import app.report.screen.AccountInfo
import app.report.screen.CardDefaults
import app.session.SessionInfo
import app.sessions.SessionRows
import app.sessions.SessionToggleLambda
import app.text2.DispatchLambda2
import app.tour.CardStyle
import kotlinx.coroutines.CoroutineScope
import app.ui3.UiComponentsKt
import app.wizard.CoachmarkTarget
import navigation.MainTab
import app.wizard.ReportWizardState

// Shared composable body; [branch] selects which section content is emitted.
@Suppress("UNCHECKED_CAST")
class SettingsSectionLambda2(
    @JvmField val leftArg: Any?,
    @JvmField val rightArg: Any?,
    @JvmField val contextArg: Any?,
    @JvmField val branch: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes branch 2. The parameter order differs from the primary constructor: state goes to
     * rightArg and context to contextArg, which is where branch 2 reads them.
     */
    constructor(accountInfo: AccountInfo, context: Context, state: androidx.compose.runtime.MutableState<*>) : this(
        leftArg = accountInfo,
        rightArg = state,
        contextArg = context,
        branch = 2,
    )

    /**
     * Branch 7 has no case of its own and lands in the else arm. Any branch outside 0..6 does the
     * same, and casts contextArg to Context.
     */
    constructor(context: Context, left: androidx.compose.runtime.MutableState<*>, right: androidx.compose.runtime.MutableState<*>) : this(
        leftArg = left,
        rightArg = right,
        contextArg = context,
        branch = 7,
    )

    /**
     * p1 is a column scope in most branches, but an Int index in branch 4 and a
     * CoachMarkController in branch 6. p2 is always cast to androidx.compose.runtime.Composer and p3 to Int. A mismatch throws
     * ClassCastException at the cast. Generic casts such as Function1<Any?, Unit> are unchecked,
     * so a wrong lambda type only fails when it is called.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (branch) {
            0 -> {
                val toast = leftArg as CoroutineScope
                val language = rightArg as Language
                val context = contextArg as Context
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The second argument is false only when the 0x11 bits of changed are exactly 16.
                // For example, changed = 16 gives false, while 17 or 0 gives true.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val padded = layout.Paddings.paddingSymmetric(fillWidth, 0.0f, spacing, 1)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(spacing), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(composer, padded)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, columnPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                    val saveHint = StringResources.get(StringKey.SETTINGS_DIAG_SAVE_HINT, emptyArray<Any>(), composer)
                    val typographyKey: ProvidableCompositionLocal = material.TypographyLocals.LocalTypography
                    val saveHintStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    val colorsKey: ProvidableCompositionLocal = material.ColorSchemeLocals.localColorScheme
                    material.Texts.text(saveHint, null, (composer.consume(colorsKey) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        saveHintStyle, composer, 0, 0, 131066)
                    // Remembered callbacks are rebuilt only when their inputs change.
                    val saveChanged = composer.changedInstance(toast) or composer.changed(language.ordinal)
                    var onSave = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // The test against androidx.compose.runtime.Composer.Empty uses identity (===), not equals. The new lambda is
                    // passed to composer.m0 before it is used below.
                    if (saveChanged || onSave === empty) {
                        onSave = SettingsClickLambda(toast, language, 0)
                        composer.updateRememberedValue(onSave)
                    }
                    V.o_2.k(onSave as Function0<Unit>, layout.Sizes.fillMaxWidth(modifier, 1.0f), false, null, null, null, null,
                        SettingsSectionLambda2Holder.saveDiagnosticsContent, composer, 805306416, 508)
                    val bundleHint = StringResources.get(StringKey.SETTINGS_DIAG_BUNDLE_HINT, emptyArray<Any>(), composer)
                    val bundleHintStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    material.Texts.text(bundleHint, null, (composer.consume(colorsKey) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        bundleHintStyle, composer, 0, 0, 131066)
                    // Language is not part of this check, because the bundle lambda captures only
                    // toast and context.
                    val bundleChanged = composer.changedInstance(toast) or composer.changedInstance(context)
                    var onBundle = composer.rememberedValue()
                    if (bundleChanged || onBundle === empty) {
                        onBundle = SettingsContextClickLambda(toast, 0, context)
                        composer.updateRememberedValue(onBundle)
                    }
                    V.o_2.k(onBundle as Function0<Unit>, layout.Sizes.fillMaxWidth(modifier, 1.0f), false, null, null, null, null,
                        SettingsSectionLambda2Holder.bundleDiagnosticsContent, composer, 805306416, 508)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val email = leftArg as androidx.compose.runtime.MutableState<*>
                val password = rightArg as androidx.compose.runtime.MutableState<*>
                val isGoogle = contextArg as androidx.compose.runtime.MutableState<*>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val emailValue = email.value as String
                    val emailOptions = I.e0_2(6, 123)
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val emailModifier = layout.Paddings.padding(fillWidth, 0.0f, 0.0f, 0.0f, spacing, 7)
                    var onEmailChange = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // No input is checked here, so a later call with a different email holder
                    // still gets whatever composer.rememberedValue() returns, not a lambda over the new holder.
                    if (onEmailChange === empty) {
                        onEmailChange = SettingsDividerLambda(email, 0)
                        composer.updateRememberedValue(onEmailChange)
                    }
                    V1_2.b(emailValue, onEmailChange as Function1<Any?, Unit>, emailModifier, false, false, null,
                        SettingsSectionLambda2Holder.emailLabel, null, null, null, false, null, emailOptions,
                        null, true, 0, 0, null, null, composer, 1573296, 12779520, 0, 8224696)
                    val passwordValue = password.value as String
                    // Plain text while visible, masked otherwise.
                    val transformation: input.commands.F_2 = if (isGoogle.value as Boolean) input.commands.E_2.a else d1.q_2()
                    val passwordOptions = I.e0_2(7, 123)
                    val passwordModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifier, 1.0f), 0.0f, 0.0f, 0.0f, spacing, 7)
                    var onPasswordChange = composer.rememberedValue()
                    if (onPasswordChange === empty) {
                        onPasswordChange = SettingsDividerLambda(password, 1)
                        composer.updateRememberedValue(onPasswordChange)
                    }
                    V1_2.b(passwordValue, onPasswordChange as Function1<Any?, Unit>, passwordModifier, false, false, null,
                        SettingsSectionLambda2Holder.appPasswordLabel, null,
                        lambdas.ComposableLambdas.remember(1201943696, SettingsRowLambda2(isGoogle, 2), composer), null, false, transformation,
                        passwordOptions, null, true, 0, 0, null, null, composer, 806879664, 12779520, 0, 8207800)
                    val passwordHint = StringResources.get(StringKey.MOBILE_FAST_MAIL_APP_PASSWORD_HINT, emptyArray<Any>(), composer)
                    val passwordHintStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                    material.Texts.text(passwordHint, null, (composer.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, passwordHintStyle, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val accountInfo = leftArg as AccountInfo
                val context = contextArg as Context
                val isChecked = rightArg as androidx.compose.runtime.MutableState<*>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The 2-or-4 marker is added only when bits 0x6 of changed are all zero. For
                // example, changed = 0 with composer.f true gives flags = 4, and (4 and 0x13) = 0,
                // which is not 18, so the check below gets true.
                val flags = if ((changed and 6) == 0) changed or (if (composer.changed(columnScope)) 4 else 2) else changed
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val padded = layout.Paddings.paddingSymmetric(fillWidth, 0.0f, spacing, 1)
                    val rowPolicy: MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceBetween, androidx.compose.ui.Alignment.CenterVertically, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ui.ModifierMaterializer.materialize(composer, padded)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = node.NodeSetters.SET_MEASURE_POLICY
                    app.dialogs.StateFactory.set(setPolicy, composer, rowPolicy)
                    val setLocals = node.NodeSetters.SET_LOCALS
                    app.dialogs.StateFactory.set(setLocals, composer, rowLocals)
                    val setKeyHash = node.NodeSetters.SET_KEY_HASH
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, rowKeyHash, setKeyHash)
                    val applyNode = node.NodeSetters.APPLY
                    app.dialogs.StateFactory.initNode(applyNode, composer)
                    val setModifier = node.NodeSetters.SET_MODIFIER
                    app.dialogs.StateFactory.set(setModifier, composer, rowModifier)
                    // The weight is a constant, so this check never fires.
                    if (!(1.0f > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = B.o0_2(1.0f, true)
                    val textPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val textKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val textLocals = composer.currentCompositionLocalMap
                    val textModifier = ui.ModifierMaterializer.materialize(composer, weight)
                    // Each composer.startReusableNode() in this branch is paired with a later composer.endNode().
                    // This inner one pairs with the first p(true) after the hint text, so the
                    // switch follows it inside the outer row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, textPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, textLocals)
                    // Receives the same hash and setter values that the outer row passes to
                    // app.dialogs.StateFactory.setCompositeKeyHash and app.dialogs.StateFactory.initNode.
                    s.a_2.m(textKeyHash, composer, setKeyHash, composer, applyNode)
                    app.dialogs.StateFactory.set(setModifier, composer, textModifier)
                    val title = StringResources.get(StringKey.SETTINGS_ANALYTICS_ENABLED, emptyArray<Any>(), composer)
                    val typographyKey: ProvidableCompositionLocal = material.TypographyLocals.LocalTypography
                    material.Texts.text(title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(typographyKey) as Typography).bodyMedium,
                        composer, 0, 0, 131070)
                    val hint = StringResources.get(StringKey.SETTINGS_ANALYTICS_HINT, emptyArray<Any>(), composer)
                    val hintStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    val colorsKey: ProvidableCompositionLocal = material.ColorSchemeLocals.localColorScheme
                    material.Texts.text(hint, null, (composer.consume(colorsKey) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        hintStyle, composer, 0, 0, 131066)
                    composer.endNode()
                    val checked = isChecked.value as Boolean
                    var onCheckedChange = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (onCheckedChange === empty) {
                        onCheckedChange = SettingsDividerLambda(isChecked, 13)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    Switches.settingSwitch(checked, onCheckedChange as Function1<Any?, Unit>, null, false, false, composer, 48, 28)
                    // This p(true) pairs with the outer f0, so the policy link and the note come
                    // after the row, not inside it.
                    composer.endNode()
                    val policyLabel = StringResources.get(StringKey.SETTINGS_PRIVACY_POLICY_OPEN, emptyArray<Any>(), composer)
                    val linkStyle = (composer.consume(typographyKey) as Typography).bodyMedium
                    val linkColor = accountInfo.accentColor
                    val linkModifier = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    // (flags and 0xe) == 4 ties the rebuild to the columnScope marker computed
                    // above. The lambda captures columnScope, so it must be rebuilt when that bit
                    // reads 4.
                    val policyChanged = ((flags and 0xe) == 4) or composer.changedInstance(context)
                    var onOpenPolicy = composer.rememberedValue()
                    if (policyChanged || onOpenPolicy === empty) {
                        onOpenPolicy = PolicyLinkClickLambda(columnScope, context)
                        composer.updateRememberedValue(onOpenPolicy)
                    }
                    material.Texts.text(policyLabel, layout.Paddings.paddingSymmetric(foundation.Modifiers.clickable(linkModifier, false, null, onOpenPolicy as Function0<Unit>, 15), 0.0f, 12f, 1),
                        linkColor, 0L, null, null, 0L, j1.l_2.c, null, 0L, 0, false, 0, 0, linkStyle, composer, 805306368, 0, 130552)
                    val note = StringResources.get(StringKey.SETTINGS_PRIVACY_FAST_MAIL_NOTE, emptyArray<Any>(), composer)
                    val noteStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    val noteColor = (composer.consume(colorsKey) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong()
                    material.Texts.text(note, layout.Paddings.padding(modifier, 0.0f, 4f, 0.0f, spacing, 5), noteColor, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, noteStyle, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val tabs = leftArg as ArrayList<*>
                val onSelect = rightArg as Function1<Any?, Unit>
                val selectedState = contextArg as androidx.compose.runtime.MutableState<*>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                var i = 0
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val size = tabs.size
                    // i is advanced before the body uses tab, so the body sees the element at the
                    // old index. An element that is not a MainTab throws ClassCastException.
                    while (i < size) {
                        val tab = tabs[i] as MainTab
                        i++
                        val itemContent = lambdas.ComposableLambdas.remember(882915693, SettingsRowLambda3(tab, 5), composer)
                        // selectedState is captured by DispatchLambda but is not part of this
                        // check, so a new selectedState object alone does not rebuild onClick.
                        val selectChanged = composer.changed(onSelect) or composer.changed(tab.ordinal)
                        var onClick = composer.rememberedValue()
                        if (selectChanged || onClick === androidx.compose.runtime.Composer.Empty) {
                            onClick = DispatchLambda(onSelect, tab, selectedState, 2)
                            composer.updateRememberedValue(onClick)
                        }
                        // The tag string is built from the enum constant name, so renaming a
                        // MainTab constant changes it.
                        V.n_2.b(itemContent, onClick as Function0<Unit>, O0.L_2.x(androidx.compose.ui.Modifier, "drawer_dest_${tab.name}"), null, false,
                            null, null, composer, 6, 504)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val items = leftArg as List<*>
                val selected = rightArg as Set<Any?>
                val onToggle = contextArg as Function1<Any?, Unit>
                val index = p1 as Int
                val composer = p2 as androidx.compose.runtime.Composer
                var changed = p3 as Int
                // Same marker rule as branch 2, but the 2-or-4 value comes from composer.changed(index).
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(index)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // index must lie in 0 until items.size, or items[index] throws. The element
                    // must be a SessionInfo.
                    val pair = SessionRows.symbolProcessingStrong(index, items[index] as SessionInfo, composer)
                    val title = pair.first as String
                    val subtitle = pair.second as String
                    // selected holds indices, not SessionInfo items. The boxed Int index is
                    // matched by equals.
                    val checked = selected.contains(index)
                    // The (changed and 0xe) == 4 term covers index, which SessionToggleLambda
                    // captures alongside onToggle.
                    val toggleChanged = composer.changed(onToggle) or ((changed and 0xe) == 4)
                    var onCheckedChanged = composer.rememberedValue()
                    if (toggleChanged || onCheckedChanged === androidx.compose.runtime.Composer.Empty) {
                        onCheckedChanged = SessionToggleLambda(index, 0, onToggle)
                        composer.updateRememberedValue(onCheckedChanged)
                    }
                    UiComponentsKt.settingToggle(title, checked, onCheckedChanged as Function1<Any?, Unit>, false, subtitle, composer, 0, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val onStart = leftArg as Function0<Unit>
                val palette = rightArg as CardStyle
                // Despite the name, this is the AccountInfo that supplies the accent, title and
                // body colors.
                val context = contextArg as AccountInfo
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = androidx.compose.ui.Modifier
                    val cardModifier = layout.Paddings.paddingAll(layout.Sizes.fillMaxWidth(modifier, 1.0f), CardDefaults.contentPadding)
                    val columnSpacing = layout.Arrangements.spacedBy(8f)
                    val start = androidx.compose.ui.Alignment.Start
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(columnSpacing, start, composer, 6)
                    val columnKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ui.ModifierMaterializer.materialize(composer, cardModifier)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = node.NodeSetters.SET_MEASURE_POLICY
                    app.dialogs.StateFactory.set(setPolicy, composer, columnPolicy)
                    val setLocals = node.NodeSetters.SET_LOCALS
                    app.dialogs.StateFactory.set(setLocals, composer, columnLocals)
                    val setKeyHash = node.NodeSetters.SET_KEY_HASH
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, columnKeyHash, setKeyHash)
                    val applyNode = node.NodeSetters.APPLY
                    app.dialogs.StateFactory.initNode(applyNode, composer)
                    val setModifier = node.NodeSetters.SET_MODIFIER
                    app.dialogs.StateFactory.set(setModifier, composer, columnModifier)
                    val rowPolicy: MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(12f), androidx.compose.ui.Alignment.CenterVertically, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ui.ModifierMaterializer.materialize(composer, modifier)
                    // Three f0 calls open nested groups here: the outer column, this row, and the
                    // text column. The three p(true) calls below close them in reverse order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, rowPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, rowLocals)
                    s.a_2.m(rowKeyHash, composer, setKeyHash, composer, applyNode)
                    app.dialogs.StateFactory.set(setModifier, composer, rowModifier)
                    val icon = v8.l_2.b(palette.iconRes, composer, 0)
                    val tint = context.accentColor
                    y0_2.b(icon, null, layout.Sizes.size(modifier, 28f), tint, composer, 440, 0)
                    // The weight is a constant, so this check never fires.
                    if (!(1.0f > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = B.o0_2(1.0f, true)
                    val textPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(2f), start, composer, 6)
                    val textKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val textLocals = composer.currentCompositionLocalMap
                    val textModifier = ui.ModifierMaterializer.materialize(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, textPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, textLocals)
                    s.a_2.m(textKeyHash, composer, setKeyHash, composer, applyNode)
                    app.dialogs.StateFactory.set(setModifier, composer, textModifier)
                    val title = palette.title
                    val typographyKey: ProvidableCompositionLocal = material.TypographyLocals.LocalTypography
                    val titleStyle = (composer.consume(typographyKey) as Typography).titleSmall
                    val titleWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    material.Texts.text(title, null, context.titleColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle,
                        composer, 1572864, 0, 131002)
                    val description = palette.description
                    val descriptionStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    material.Texts.text(description, null, context.bodyColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, descriptionStyle,
                        composer, 0, 0, 131066)
                    composer.endNode()
                    // After this p(true), only the outer column remains, so the start button spans
                    // the card width below the icon row.
                    composer.endNode()
                    UiComponentsKt.textButton(StringResources.get(StringKey.INSTR_TOUR_START, emptyArray<Any>(), composer), onStart,
                        layout.Sizes.fillMaxWidth(modifier, 1.0f), false, 0.0f, composer, 384, 24)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val inner = leftArg as androidx.compose.runtime.internal.ComposableLambda
                val vm = rightArg as ReportWizardState?
                val nav = contextArg as CoachmarkTarget
                val targetContext = p1 as CoachMarkController
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val fillSize = layout.Sizes.FillWholeMaxSize
                    val boxPolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(composer, fillSize)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, boxPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                    // inner is emitted first, so the tooltip targets and the menu row follow it in
                    // child order.
                    inner.invoke(composer, 0)
                    // The list of targets is computed once and remembered.
                    var remembered = composer.rememberedValue()
                    // CoachmarkFilters.isAvailable runs only when the stored value is androidx.compose.runtime.Composer.Empty.
                    // Availability that changes later is not re-read while the stored list is
                    // returned. The list keeps the declaration order of CoachmarkTarget.entries.
                    if (remembered === androidx.compose.runtime.Composer.Empty) {
                        val visibleTargets = ArrayList<Any?>()
                        for (target in CoachmarkTarget.entries) {
                            if (CoachmarkFilters.isAvailable(target)) {
                                visibleTargets.add(target)
                            }
                        }
                        composer.updateRememberedValue(visibleTargets)
                        remembered = visibleTargets
                    }
                    val targets = remembered as List<*>
                    // This c0 is paired with the p(false) after the loop. The pair is made even
                    // when targets is empty.
                    composer.startReplaceGroup(-1959985817)
                    val modifier = androidx.compose.ui.Modifier
                    val boxScope = B.v_2.a
                    for (target in targets) {
                        B.q_2.a(TooltipKt.withTooltip(layout.Sizes.size(boxScope.a(modifier, androidx.compose.ui.Alignment.Center), 1f), target as CoachmarkTarget, false,
                            composer, 2), composer, 0)
                    }
                    composer.endReplaceGroup()
                    // `&&` short-circuits, so showDeviceConfigDialog is read only for a non-null
                    // vm. A null vm takes the else arm.
                    if (vm != null && (vm.showDeviceConfigDialog.value as Boolean)) {
                        // Each arm makes its own c0 and p(false) pair, including the arm that
                        // emits nothing, so both paths make the same number of calls.
                        composer.startReplaceGroup(-629642833)
                        OnlineMenu.OnlineMenuRow(nav, boxScope.a(modifier, androidx.compose.ui.Alignment.TopEnd), composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-629428530)
                        composer.endReplaceGroup()
                    }
                    // Pairs with the f0 that opened the outer group. It runs after the inner
                    // c0/p(false) pairs are closed.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val context = contextArg as Context
                val onTabChange = leftArg as androidx.compose.runtime.MutableState<*>
                val vm = rightArg as androidx.compose.runtime.MutableState<*>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MailTab.entries.forEach { tabToSelect ->
                        val navOption = lambdas.ComposableLambdas.remember(1643694993, DispatchLambda2(tabToSelect, 15), composer)
                        // onTabChange and vm are captured by a1_2 but are not checked here. Only
                        // the tab ordinal and context decide a rebuild.
                        val selectChanged = composer.changed(tabToSelect.ordinal) or composer.changedInstance(context)
                        var onTabSelect = composer.rememberedValue()
                        if (selectChanged || onTabSelect === androidx.compose.runtime.Composer.Empty) {
                            val selectAction = a1_2(tabToSelect, onTabChange, vm, context, 16)
                            composer.updateRememberedValue(selectAction)
                            onTabSelect = selectAction
                        }
                        V.n_2.b(navOption, onTabSelect as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch, including the skip path, returns Unit. The output of this call is only
        // what it does through the composer.
        return Unit
    }
}
