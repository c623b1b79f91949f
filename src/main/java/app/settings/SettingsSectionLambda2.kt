package app.settings

/* left out of the build with the branches that use them (README)
import B.G0_2
import B.I0_2
import B.M0_2
import V.V1_2
import V.V3_2
import V.a1_2
import V.i4_2
import V.j4_2
import V.y0_2
import Z.W0_2
*/
import android.content.Context
import app.chart2.StringKey
import app.chart2.StringResources
import app.coachmark.CoachmarkFilters
import app.coachmark2.OnlineMenu
import app.coachmark2.TooltipAnchors as TooltipKt
/* left out of the build with the branches that use them (README)
import app.controls.Switches
*/
import app.datetime.Language
/* left out of the build with the branches that use them (README)
import app.drawer.DispatchLambda
import app.mail.MailTab
*/
import app.overlay2.CoachMarkController
/* left out of the build with the branches that use them (README)
import app.report.screen.AccountInfo
import app.report.screen.CardDefaults
import app.session.SessionInfo
import app.sessions.SessionRows
import app.sessions.SessionToggleLambda
import app.text2.DispatchLambda2
import app.tour.CardStyle
*/
import kotlinx.coroutines.CoroutineScope as ActionEvent
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.settings.SettingsValueSetter as SettingsDividerLambda
/* left out of the build with the branches that use them (README)
import app.ui3.UiComponentsKt
*/
import app.wizard.WizardStep as CoachmarkTarget
/* left out of the build with the branches that use them (README)
import app.wizard.MainTab
*/
import app.wizard.ReportWizardState

// Shared composable body; [branch] selects which section content is emitted.
@Suppress("UNCHECKED_CAST")
class SettingsSectionLambda2(
    @JvmField val leftArg: Any?,
    @JvmField val rightArg: Any?,
    @JvmField val contextArg: Any?,
    @JvmField val branch: Int,
) : Function3<Any?, Any?, Any?, Any?> {

/* left out of the build: the constructors of branches 2 and 7 (left out) (README)
    /**
     * Fixes branch 2. The parameter order differs from the primary constructor: state goes to
     * rightArg and context to contextArg, which is where branch 2 reads them.
     */
    constructor(accountInfo: AccountInfo, context: Context, state: Z.X_2<*>) : this(
        leftArg = accountInfo,
        rightArg = state,
        contextArg = context,
        branch = 2,
    )

    /**
     * Branch 7 has no case of its own and lands in the else arm. Any branch outside 0..6 does the
     * same, and casts contextArg to Context.
     */
    constructor(context: Context, left: Z.X_2<*>, right: Z.X_2<*>) : this(
        leftArg = left,
        rightArg = right,
        contextArg = context,
        branch = 7,
    )
*/

    /**
     * p1 is a column scope in most branches, but an Int index in branch 4 and a
     * CoachMarkController in branch 6. p2 is always cast to Z.s_2 and p3 to Int. A mismatch throws
     * ClassCastException at the cast. Generic casts such as Function1<Any?, Unit> are unchecked,
     * so a wrong lambda type only fails when it is called.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (branch) {
            0 -> {
                val toast = leftArg as ActionEvent
                val language = rightArg as Language
                val context = contextArg as Context
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The second argument is false only when the 0x11 bits of changed are exactly 16.
                // For example, changed = 16 gives false, while 17 or 0 gives true.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val padded = layout.Paddings.paddingSymmetric(fillWidth, 0.0f, spacing, 1)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(spacing), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.l()
                    val materialized = ui.ModifierMaterializer.materialize(composer, padded)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, columnPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                    val saveHint = StringResources.get(StringKey.SETTINGS_DIAG_SAVE_HINT, emptyArray<Any>(), composer)
                    val typographyKey = material.TypographyLocals.LocalTypography
                    val saveHintStyle = composer.j(typographyKey).bodySmall
                    val colorsKey = material.ColorSchemeLocals.localColorScheme
                    material.Texts.b(saveHint, null, composer.j(colorsKey).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        saveHintStyle, composer, 0, 0, 131066)
                    // Remembered callbacks are rebuilt only when their inputs change.
                    val saveChanged = composer.h(toast) or composer.d(language.ordinal)
                    var onSave = composer.Q()
                    val empty = androidx.compose.runtime.Composer.empty
                    // The test against Z.n_2.a uses identity (===), not equals. The new lambda is
                    // passed to composer.m0 before it is used below.
                    if (saveChanged || onSave === empty) {
                        onSave = ExportLogAction(toast, language, 0)
                        composer.m0(onSave)
                    }
                    material.OutlinedButtons.outlinedButton(onSave as Function0<Unit>, layout.Sizes.fillMaxWidth(modifier, 1.0f), false, null, null, null, null,
                        SettingsSectionLambda2Holder.saveDiagnosticsContent, composer, 805306416, 508)
                    /* left out of the build: the diagnostics bundle (its click lambda SettingsContextClickLambda and its label are in no file) (README)
                    val bundleHint = StringResources.get(StringKey.SETTINGS_DIAG_BUNDLE_HINT, emptyArray<Any>(), composer)
                    val bundleHintStyle = (composer.j(typographyKey) as i4_2).l
                    V3_2.b(bundleHint, null, (composer.j(colorsKey) as V.M_2).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        bundleHintStyle, composer, 0, 0, 131066)
                    // Language is not part of this check, because the bundle lambda captures only
                    // toast and context.
                    val bundleChanged = composer.h(toast) or composer.h(context)
                    var onBundle = composer.Q()
                    if (bundleChanged || onBundle === empty) {
                        onBundle = SettingsContextClickLambda(toast, 0, context)
                        composer.m0(onBundle)
                    }
                    V.o_2.k(onBundle as Function0<Unit>, M0_2.e(modifier, 1.0f), false, null, null, null, null,
                        SettingsSectionLambda2Holder.bundleDiagnosticsContent, composer, 805306416, 508)
                    */
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            1 -> {
                val email = leftArg as androidx.compose.runtime.MutableState<Any?>
                val password = rightArg as androidx.compose.runtime.MutableState<Any?>
                val isGoogle = contextArg as androidx.compose.runtime.MutableState<*>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val emailValue = email.value as String
                    val emailOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val emailModifier = layout.Paddings.padding(fillWidth, 0.0f, 0.0f, 0.0f, spacing, 7)
                    var onEmailChange = composer.Q()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // No input is checked here, so a later call with a different email holder
                    // still gets whatever composer.Q() returns, not a lambda over the new holder.
                    if (onEmailChange === empty) {
                        onEmailChange = SettingsDividerLambda(email, 0)
                        composer.m0(onEmailChange)
                    }
                    material.TextFields.outlinedTextField(emailValue, onEmailChange as Function1<Any?, Unit>, emailModifier, false, false, null,
                        SettingsSectionLambda2Holder.emailLabel, null, null, null, false, null, emailOptions,
                        null, true, 0, 0, null, null, composer, 1573296, 12779520, 0, 8224696)
                    val passwordValue = password.value as String
                    // Plain text while visible, masked otherwise.
                    val transformation: VisualTransformation = if (isGoogle.value as Boolean) VisualTransformation.None else PasswordVisualTransformation()
                    val passwordOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                    val passwordModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifier, 1.0f), 0.0f, 0.0f, 0.0f, spacing, 7)
                    var onPasswordChange = composer.Q()
                    if (onPasswordChange === empty) {
                        onPasswordChange = SettingsDividerLambda(password, 1)
                        composer.m0(onPasswordChange)
                    }
                    material.TextFields.outlinedTextField(passwordValue, onPasswordChange as Function1<Any?, Unit>, passwordModifier, false, false, null,
                        SettingsSectionLambda2Holder.appPasswordLabel, null,
                        lambdas.ComposableLambdas.remember(1201943696, SettingsRowLambda2(isGoogle, 2), composer), null, false, transformation,
                        passwordOptions, null, true, 0, 0, null, null, composer, 806879664, 12779520, 0, 8207800)
                    val passwordHint = StringResources.get(StringKey.MOBILE_FAST_MAIL_APP_PASSWORD_HINT, emptyArray<Any>(), composer)
                    val passwordHintStyle = composer.j(material.TypographyLocals.LocalTypography).bodySmall
                    material.Texts.b(passwordHint, null, composer.j(material.ColorSchemeLocals.localColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, passwordHintStyle, composer, 0, 0, 131066)
                } else {
                    composer.W()
                }
            }
            2 -> {
                val accountInfo = leftArg as app.report.screen.AccountInfo
                val context = contextArg as Context
                val isChecked = rightArg as androidx.compose.runtime.MutableState<Any?>
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The 2-or-4 marker is added only when bits 0x6 of changed are all zero. For
                // example, changed = 0 with composer.f true gives flags = 4, and (4 and 0x13) = 0,
                // which is not 18, so the check below gets true.
                val flags = if ((changed and 6) == 0) changed or (if (composer.f(columnScope)) 4 else 2) else changed
                if (composer.T(flags and 1, (flags and 0x13) != 18)) {
                    val modifier = androidx.compose.ui.Modifier
                    val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val spacing = 8f
                    val padded = layout.Paddings.paddingSymmetric(fillWidth, 0.0f, spacing, 1)
                    val rowPolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceBetween, androidx.compose.ui.Alignment.CenterVertically, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.T)
                    val rowLocals = composer.l()
                    val rowModifier = ui.ModifierMaterializer.materialize(composer, padded)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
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
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val weight = layout.RowWeights.weight(modifier, 1.0f, true)
                    val textPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val textKeyHash = java.lang.Long.hashCode(composer.T)
                    val textLocals = composer.l()
                    val textModifier = ui.ModifierMaterializer.materialize(composer, weight)
                    // Each composer.f0() in this branch is paired with a later composer.p(true).
                    // This inner one pairs with the first p(true) after the hint text, so the
                    // switch follows it inside the outer row.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    app.dialogs.StateFactory.set(setPolicy, composer, textPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, textLocals)
                    // Receives the same hash and setter values that the outer row passes to
                    // Z.i_2.A and Z.i_2.H.
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, textKeyHash, setKeyHash); app.dialogs.StateFactory.initNode(applyNode, composer)
                    app.dialogs.StateFactory.set(setModifier, composer, textModifier)
                    val title = StringResources.get(StringKey.SETTINGS_ANALYTICS_ENABLED, emptyArray<Any>(), composer)
                    val typographyKey = material.TypographyLocals.LocalTypography
                    material.Texts.b(title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, composer.j(typographyKey).bodyMedium,
                        composer, 0, 0, 131070)
                    val hint = StringResources.get(StringKey.SETTINGS_ANALYTICS_HINT, emptyArray<Any>(), composer)
                    val hintStyle = composer.j(typographyKey).bodySmall
                    val colorsKey = material.ColorSchemeLocals.localColorScheme
                    material.Texts.b(hint, null, composer.j(colorsKey).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        hintStyle, composer, 0, 0, 131066)
                    composer.p(true)
                    val checked = isChecked.value as Boolean
                    var onCheckedChange = composer.Q()
                    val empty = androidx.compose.runtime.Composer.empty
                    if (onCheckedChange === empty) {
                        onCheckedChange = SettingsDividerLambda(isChecked, 13)
                        composer.m0(onCheckedChange)
                    }
                    controls.Toggles.toggle(checked, onCheckedChange as (Boolean) -> Unit, null, false, false, composer, 48, 28)
                    // This p(true) pairs with the outer f0, so the policy link and the note come
                    // after the row, not inside it.
                    composer.p(true)
                    val policyLabel = StringResources.get(StringKey.SETTINGS_PRIVACY_POLICY_OPEN, emptyArray<Any>(), composer)
                    val linkStyle = composer.j(typographyKey).bodyMedium
                    val linkColor = accountInfo.accentColor.value.toLong()
                    val linkModifier = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    // (flags and 0xe) == 4 ties the rebuild to the columnScope marker computed
                    // above. The lambda captures columnScope, so it must be rebuilt when that bit
                    // reads 4.
                    val policyChanged = ((flags and 0xe) == 4) or composer.h(context)
                    var onOpenPolicy = composer.Q()
                    if (policyChanged || onOpenPolicy === empty) {
                        onOpenPolicy = ContextAction(context, 3)
                        composer.m0(onOpenPolicy)
                    }
                    material.Texts.b(policyLabel, layout.Paddings.paddingSymmetric(foundation.Modifiers.clickable(linkModifier, false, null, onOpenPolicy as Function0<Unit>, 15), 0.0f, 12f, 1),
                        linkColor, 0L, null, null, 0L, androidx.compose.ui.text.style.TextDecoration.Underline, null, 0L, 0, false, 0, 0, linkStyle, composer, 805306368, 0, 130552)
                    val note = StringResources.get(StringKey.SETTINGS_PRIVACY_FAST_MAIL_NOTE, emptyArray<Any>(), composer)
                    val noteStyle = composer.j(typographyKey).bodySmall
                    val noteColor = composer.j(colorsKey).onSurfaceVariant.value.toLong()
                    material.Texts.b(note, layout.Paddings.padding(modifier, 0.0f, 4f, 0.0f, spacing, 5), noteColor, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, noteStyle, composer, 48, 0, 131064)
                } else {
                    composer.W()
                }
            }
            /* left out of the build: branches 3-5 (a tab row, a selectable session list, a start card: in no file or under obfuscated names) (README)
            3 -> {
                val tabs = leftArg as ArrayList<*>
                val onSelect = rightArg as Function1<Any?, Unit>
                val selectedState = contextArg as Z.X_2<*>
                val columnScope = p1 as B.A_2
                val composer = p2 as Z.s_2
                val changed = p3 as Int
                var i = 0
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val size = tabs.size
                    // i is advanced before the body uses tab, so the body sees the element at the
                    // old index. An element that is not a MainTab throws ClassCastException.
                    while (i < size) {
                        val tab = tabs[i] as MainTab
                        i++
                        val itemContent = h0.j_2.c(882915693, SettingsRowLambda3(tab, 5), composer)
                        // selectedState is captured by DispatchLambda but is not part of this
                        // check, so a new selectedState object alone does not rebuild onClick.
                        val selectChanged = composer.f(onSelect) or composer.d(tab.ordinal)
                        var onClick = composer.Q()
                        if (selectChanged || onClick === Z.n_2.a) {
                            onClick = DispatchLambda(onSelect, tab, selectedState, 2)
                            composer.m0(onClick)
                        }
                        // The tag string is built from the enum constant name, so renaming a
                        // MainTab constant changes it.
                        V.n_2.b(itemContent, onClick as Function0<Unit>, O0.L_2.x(n0.o_2.a, "drawer_dest_${tab.name}"), null, false,
                            null, null, composer, 6, 504)
                    }
                } else {
                    composer.W()
                }
            }
            4 -> {
                val items = leftArg as List<*>
                val selected = rightArg as Set<Any?>
                val onToggle = contextArg as Function1<Any?, Unit>
                val index = p1 as Int
                val composer = p2 as Z.s_2
                var changed = p3 as Int
                // Same marker rule as branch 2, but the 2-or-4 value comes from composer.d(index).
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.d(index)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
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
                    val toggleChanged = composer.f(onToggle) or ((changed and 0xe) == 4)
                    var onCheckedChanged = composer.Q()
                    if (toggleChanged || onCheckedChanged === Z.n_2.a) {
                        onCheckedChanged = SessionToggleLambda(index, 0, onToggle)
                        composer.m0(onCheckedChanged)
                    }
                    UiComponentsKt.settingToggle(title, checked, onCheckedChanged as Function1<Any?, Unit>, false, subtitle, composer, 0, 8)
                } else {
                    composer.W()
                }
            }
            5 -> {
                val onStart = leftArg as Function0<Unit>
                val palette = rightArg as CardStyle
                // Despite the name, this is the AccountInfo that supplies the accent, title and
                // body colors.
                val context = contextArg as AccountInfo
                val columnScope = p1 as B.A_2
                val composer = p2 as Z.s_2
                val changed = p3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = n0.o_2.a
                    val cardModifier = B.c_2.A(M0_2.e(modifier, 1.0f), CardDefaults.contentPadding)
                    val columnSpacing = B.i_2.g(8f)
                    val start = n0.c_2.m
                    val columnPolicy = B.x_2.a(columnSpacing, start, composer, 6)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocals = composer.l()
                    val columnModifier = n0.a_2.c(composer, cardModifier)
                    val factory = N0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    val setPolicy = N0.g_2.f_2
                    Z.i_2.L(setPolicy, composer, columnPolicy)
                    val setLocals = N0.g_2.e
                    Z.i_2.L(setLocals, composer, columnLocals)
                    val setKeyHash = N0.g_2.g
                    Z.i_2.A(composer, columnKeyHash, setKeyHash)
                    val applyNode = N0.g_2.h
                    Z.i_2.H(applyNode, composer)
                    val setModifier = N0.g_2.d
                    Z.i_2.L(setModifier, composer, columnModifier)
                    val rowPolicy: I0_2 = G0_2.a(B.i_2.g(12f), n0.c_2.k, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.T)
                    val rowLocals = composer.l()
                    val rowModifier = n0.a_2.c(composer, modifier)
                    // Three f0 calls open nested groups here: the outer column, this row, and the
                    // text column. The three p(true) calls below close them in reverse order.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(setPolicy, composer, rowPolicy)
                    Z.i_2.L(setLocals, composer, rowLocals)
                    s.a_2.m(rowKeyHash, composer, setKeyHash, composer, applyNode)
                    Z.i_2.L(setModifier, composer, rowModifier)
                    val icon = v8.l_2.b(palette.iconRes, composer, 0)
                    val tint = context.accentColor
                    y0_2.b(icon, null, M0_2.m(modifier, 28f), tint, composer, 440, 0)
                    // The weight is a constant, so this check never fires.
                    if (!(1.0f > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = B.o0_2(1.0f, true)
                    val textPolicy = B.x_2.a(B.i_2.g(2f), start, composer, 6)
                    val textKeyHash = java.lang.Long.hashCode(composer.T)
                    val textLocals = composer.l()
                    val textModifier = n0.a_2.c(composer, weight)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(setPolicy, composer, textPolicy)
                    Z.i_2.L(setLocals, composer, textLocals)
                    s.a_2.m(textKeyHash, composer, setKeyHash, composer, applyNode)
                    Z.i_2.L(setModifier, composer, textModifier)
                    val title = palette.title
                    val typographyKey: W0_2 = j4_2.a
                    val titleStyle = (composer.j(typographyKey) as i4_2).i
                    val titleWeight = c1.v_2.h
                    V3_2.b(title, null, context.titleColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle,
                        composer, 1572864, 0, 131002)
                    val description = palette.description
                    val descriptionStyle = (composer.j(typographyKey) as i4_2).l
                    V3_2.b(description, null, context.bodyColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, descriptionStyle,
                        composer, 0, 0, 131066)
                    composer.p(true)
                    // After this p(true), only the outer column remains, so the start button spans
                    // the card width below the icon row.
                    composer.p(true)
                    UiComponentsKt.textButton(StringResources.get(StringKey.INSTR_TOUR_START, emptyArray<Any>(), composer), onStart,
                        M0_2.e(modifier, 1.0f), false, 0.0f, composer, 384, 24)
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            */
            6 -> {
                val inner = leftArg as androidx.compose.runtime.internal.ComposableLambda
                val vm = rightArg as ReportWizardState?
                val nav = contextArg as CoachmarkTarget?
                val targetContext = p1 as CoachMarkController
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val fillSize = layout.Sizes.fillMaxSize(androidx.compose.ui.Modifier, 1.0f)
                    val boxPolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.l()
                    val materialized = ui.ModifierMaterializer.materialize(composer, fillSize)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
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
                    var remembered = composer.Q()
                    // CoachmarkFilters.isAvailable runs only when the stored value is Z.n_2.a.
                    // Availability that changes later is not re-read while the stored list is
                    // returned. The list keeps the declaration order of CoachmarkTarget.entries.
                    if (remembered === androidx.compose.runtime.Composer.Empty) {
                        val visibleTargets = ArrayList<Any?>()
                        for (target in CoachmarkTarget.entries) {
                            if (CoachmarkFilters.isAvailable(target)) {
                                visibleTargets.add(target)
                            }
                        }
                        composer.m0(visibleTargets)
                        remembered = visibleTargets
                    }
                    val targets = remembered as List<*>
                    // This c0 is paired with the p(false) after the loop. The pair is made even
                    // when targets is empty.
                    composer.c0(-1959985817)
                    val modifier = androidx.compose.ui.Modifier
                    val boxScope = layout.BoxScopes::align
                    for (target in targets) {
                        layout.BoxScopes.box(TooltipKt.withTooltip(layout.Sizes.size(boxScope(modifier, androidx.compose.ui.Alignment.Center), 1f), target as CoachmarkTarget, false,
                            composer, 2), composer, 0)
                    }
                    composer.p(false)
                    // `&&` short-circuits, so showDeviceConfigDialog is read only for a non-null
                    // vm. A null vm takes the else arm.
                    if (vm != null && (vm.dialogVisible.value as Boolean)) {
                        // Each arm makes its own c0 and p(false) pair, including the arm that
                        // emits nothing, so both paths make the same number of calls.
                        composer.c0(-629642833)
                        OnlineMenu.OnlineMenuRow(nav, boxScope(modifier, androidx.compose.ui.Alignment.TopEnd), composer, 0)
                        composer.p(false)
                    } else {
                        composer.c0(-629428530)
                        composer.p(false)
                    }
                    // Pairs with the f0 that opened the outer group. It runs after the inner
                    // c0/p(false) pairs are closed.
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            /* left out of the build: the last branch (mail tabs: MailTab, DispatchLambda2, V.n_2, a1_2 in no file) (README)
            else -> {
                val context = contextArg as Context
                val onTabChange = leftArg as Z.X_2<*>
                val vm = rightArg as Z.X_2<*>
                val columnScope = p1 as B.A_2
                val composer = p2 as Z.s_2
                val changed = p3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    MailTab.entries.forEach { tabToSelect ->
                        val navOption = h0.j_2.c(1643694993, DispatchLambda2(tabToSelect, 15), composer)
                        // onTabChange and vm are captured by a1_2 but are not checked here. Only
                        // the tab ordinal and context decide a rebuild.
                        val selectChanged = composer.d(tabToSelect.ordinal) or composer.h(context)
                        var onTabSelect = composer.Q()
                        if (selectChanged || onTabSelect === Z.n_2.a) {
                            val selectAction = a1_2(tabToSelect, onTabChange, vm, context, 16)
                            composer.m0(selectAction)
                            onTabSelect = selectAction
                        }
                        V.n_2.b(navOption, onTabSelect as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.W()
                }
            }
            */
            else -> Unit
        }
        // Every branch, including the skip path, returns Unit. The output of this call is only
        // what it does through the composer.
        return Unit
    }
}
