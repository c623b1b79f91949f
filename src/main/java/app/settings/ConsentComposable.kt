package app.settings

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.verticalScroll
/* variants 3 and 4's (left out)
import app.buttons.ButtonContent
*/
import app.ui3.UiComponents as Buttons
import app.chart2.StringKey
import app.chart2.StringResources
import app.consent.ConsentChoiceAction
import app.consent.ConsentLambdas
/* variant 0's (left out)
import app.core2.SettingsSectionHost
import app.datetime.DateFormatter
*/
import app.datetime.Language
import app.datetime.ThemeOption
import app.device.DeviceType
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinThresholdTemplate
/* variant 4's (left out)
import app.report.TemplateAction
*/
import app.report.screen.AccountInfo
import app.ui.theme.AppShapes
import app.theme.Dimens as DimensionHelper
import app.settings2.SettingsHubState
/* variants 3 and 4's (left out)
import app.ui3.TemplateActionsContent
import app.ui3.TemplateStateAction
*/

// Composable lambda shared by several screens; [variant] selects which body is drawn.
class ConsentComposable(
    @JvmField val first: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val second: Any?,
    @JvmField val fifth: Any?,
    @JvmField val variant: Int,
) : kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Int, Unit> {

    /* The constructors of variants 4, 3 and 1 (left out with their variants, below)
    /**
     * Maps its arguments onto the shared slots for variant 4. meta goes to first, firstState to
     * second, label to third, deviceType to fourth, secondState to fifth and thirdState to sixth.
     * The else branch reads them back from exactly those slots, so a change to this order must be
     * made in both places.
     */
    constructor(
        meta: SanpinCustomTemplateMeta,
        firstState: Z.X_2<*>,
        label: String,
        deviceType: DeviceType,
        secondState: Z.X_2<*>,
        thirdState: Z.X_2<*>,
    ) : this(meta, label, deviceType, thirdState, firstState, secondState, 4)

    /**
     * Maps its arguments onto the slots for variant 3: language to first, firstState to second,
     * template to third, meta to fourth, secondState to fifth and colors to sixth. Branch 3 casts
     * each slot back to these types.
     */
    constructor(
        template: SanpinThresholdTemplate,
        meta: SanpinCustomTemplateMeta,
        language: Language,
        firstState: Z.X_2<*>,
        colors: AccountInfo,
        secondState: Z.X_2<*>,
    ) : this(language, template, meta, colors, firstState, secondState, 3)

    /**
     * Maps its arguments onto the slots for variant 1: firstValue to first, sizeState to second,
     * secondValue to third, groupKey to fourth, contentScope to fifth and content to sixth.
     */
    constructor(
        sizeState: Z.X_2<*>,
        firstValue: t.g0_2,
        secondValue: t.g0_2,
        groupKey: Z.V0_2<*>,
        content: h0.e_2,
        contentScope: V.f4_2,
    ) : this(firstValue, secondValue, groupKey, content, sizeState, contentScope, 1)
    */

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: androidx.compose.runtime.Composer, p2: Int) {
        val modifier = androidx.compose.ui.Modifier
        // This value marks a stored slot as not yet filled. Each remembered callback below is
        // rebuilt when one of its inputs changed or when the slot still holds it.
        val empty = androidx.compose.runtime.Composer.Empty
        // Variants 0 to 3 have their own branches. Every other value, including the 4 passed by
        // the first secondary constructor, falls through to else.
        when (variant) {
            /* Variants 0 (the consent page body: ConsentBody and SettingsSectionHost.render in no file) and 1 (a layer
               box: StateCallback 23 and B.u0_2 in no file) left out; nothing constructs them.
            0 -> {
                val language = first as Language
                val hubState = third as SettingsHubState
                val themeOption = fourth as ThemeOption
                val dateFormatter = sixth as DateFormatter
                val firstState = second as Z.X_2<*>
                val secondState = fifth as Z.X_2<*>
                // Passes the low bit of p2 and whether its two low bits differ from 2. For p2 = 2
                // the second argument is false, and when the call returns false only the else
                // branch runs.
                if (p1.T(p2 and 1, (p2 and 3) != 2)) {
                    SettingsSectionHost.render(
                        390,
                        p1,
                        h0.j_2.c(
                            -735412268,
                            ConsentBody(language, hubState, themeOption, dateFormatter, firstState, secondState, 0),
                            p1
                        ),
                        null,
                        null
                    )
                } else {
                    p1.W()
                }
            }
            1 -> {
                val sizeState = second as Z.X_2<*>
                val firstValue = first as Z.V0_2<*>
                val secondValue = third as Z.V0_2<*>
                val groupKey = fourth as Z.V0_2<*>
                val content = sixth as h0.e_2
                val contentScope = fifth as V.f4_2
                if (p1.T(p2 and 1, (p2 and 3) != 2)) {
                    var sizeCallback = p1.Q()
                    if (sizeCallback === empty) {
                        // Built only once, because sizeState is the only input and the rebuild has
                        // no change check.
                        sizeCallback = StateCallback(sizeState, 23)
                        p1.m0(sizeCallback)
                    }
                    val outerModifier = L0.x_2.m(modifier, sizeCallback as Function1<Any?, Unit>)
                    val alignment = n0.c_2.a
                    val outerPolicy = B.q_2.d(alignment, false)
                    val outerKeyHash = p1.T.hashCode()
                    val outerLocalMap = p1.l()
                    val outerMaterialized = n0.a_2.c(p1, outerModifier)
                    val nodeFactory = N0.g_2.b
                    p1.f0()
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    val setMeasurePolicy = N0.g_2.f_2
                    Z.i_2.L(setMeasurePolicy, p1, outerPolicy)
                    val setLocalMap = N0.g_2.e
                    Z.i_2.L(setLocalMap, p1, outerLocalMap)
                    val setKeyHash = N0.g_2.g
                    // The key hash is written only when S is set or the stored value differs, so
                    // an unchanged hash is not rewritten.
                    if (p1.S || p1.Q() != outerKeyHash) {
                        A0.G_2.v(outerKeyHash, p1, outerKeyHash, setKeyHash)
                    }
                    val setModifier = N0.g_2.d
                    Z.i_2.L(setModifier, p1, outerMaterialized)
                    // groupKey.value must be a Number. Any other type makes this cast throw before
                    // the inner content is drawn.
                    p1.a0(-1350495383, (groupKey.value as Number).toInt())
                    // Both values are checked with a non-short-circuit or, so each comparison
                    // always runs. That keeps the sequence of stored slots the same on every pass.
                    val valuesChanged = p1.f(firstValue) or p1.f(secondValue)
                    var layerBlock = p1.Q()
                    if (valuesChanged || layerBlock === empty) {
                        layerBlock = B.u0_2(firstValue, 25, secondValue)
                        p1.m0(layerBlock)
                    }
                    val innerModifier = u0.y_2.p(modifier, layerBlock as Function1<Any?, Unit>)
                    val innerPolicy = B.q_2.d(alignment, false)
                    val innerKeyHash = p1.T.hashCode()
                    val innerLocalMap = p1.l()
                    val innerMaterialized = n0.a_2.c(p1, innerModifier)
                    p1.f0()
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    Z.i_2.L(setMeasurePolicy, p1, innerPolicy)
                    Z.i_2.L(setLocalMap, p1, innerLocalMap)
                    if (p1.S || p1.Q() != innerKeyHash) {
                        A0.G_2.v(innerKeyHash, p1, innerKeyHash, setKeyHash)
                    }
                    Z.i_2.L(setModifier, p1, innerMaterialized)
                    content.invoke(contentScope, p1, 6)
                    // The closing calls mirror the openings in reverse: inner node, the a0 group,
                    // then the outer node. Reordering them would break the nesting.
                    p1.p(true)
                    p1.p(false)
                    p1.p(true)
                } else {
                    p1.W()
                }
            }
            */
            2 -> {
                val colors = first as AccountInfo
                val context = third as Context
                val onAllow = fourth as () -> Unit
                val launcher = sixth as androidx.activity.result.ActivityResultLauncher<String>
                val onDone = second as () -> Unit
                val onDecline = fifth as () -> Unit
                if (p1.T(p2 and 1, (p2 and 3) != 2)) {
                    val scrollModifier = modifier.verticalScroll(foundation.Scrolls.rememberScrollState(p1), true)
                    // The same 20f is passed for both padding arguments of the scrolling column.
                    val padding = 20f
                    val paddedModifier = layout.Paddings.paddingSymmetric(scrollModifier, padding, padding, 0)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(12f), androidx.compose.ui.Alignment.Start, p1, 6)
                    val keyHash = p1.T.hashCode()
                    val localMap = p1.l()
                    val materialized = ui.ModifierMaterializer.materialize(p1, paddedModifier)
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    p1.f0()
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, p1, columnPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, p1, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(p1, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, p1)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, p1, materialized)
                    val title = StringResources.get(StringKey.ANALYTICS_CONSENT_TITLE, arrayOf<Any>(), p1)
                    val typographyLocal = material.TypographyLocals.LocalTypography
                    val titleStyle = p1.j(typographyLocal).titleLarge
                    val titleWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    material.Texts.b(
                        title, null, colors.titleColor.value.toLong(), 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, p1, 1572864, 0, 131002
                    )
                    val body = StringResources.get(StringKey.ANALYTICS_CONSENT_BODY, arrayOf<Any>(), p1)
                    val bodyStyle = p1.j(typographyLocal).bodyMedium
                    material.Texts.b(
                        body, null, colors.bodyColor.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        bodyStyle, p1, 0, 0, 131066
                    )
                    val privacyLink = StringResources.get(StringKey.ANALYTICS_CONSENT_PRIVACY_LINK, arrayOf<Any>(), p1)
                    val linkStyle = p1.j(typographyLocal).bodyMedium
                    val linkColor = colors.linkColor.value.toLong()
                    val linkModifier = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    // The link action captures context, so it is rebuilt whenever the context
                    // instance changes.
                    val contextChanged = p1.h(context)
                    var openLink = p1.Q()
                    if (contextChanged || openLink === empty) {
                        openLink = ContextAction(context, 3)
                        p1.m0(openLink)
                    }
                    material.Texts.b(
                        privacyLink,
                        layout.Paddings.paddingSymmetric(foundation.Modifiers.clickable(linkModifier, false, null, openLink as () -> Unit, 15), 0.0f, 2f, 1),
                        linkColor, 0L, null, null, 0L, androidx.compose.ui.text.style.TextDecoration.Underline, null, 0L, 0, false, 0, 0,
                        linkStyle, p1, 805306368, 0, 130552
                    )
                    val hint = StringResources.get(StringKey.ANALYTICS_CONSENT_NOTIFICATION_HINT, arrayOf<Any>(), p1)
                    val hintStyle = p1.j(typographyLocal).bodySmall
                    material.Texts.b(
                        hint, null, colors.mutedColor.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        hintStyle, p1, 0, 0, 131066
                    )
                    // The same 4f drives both the spacer height and the footnote's top padding, so
                    // the gaps stay equal.
                    val spacing = 4f
                    layout.Spacers.spacer(p1, layout.Sizes.height(modifier, spacing))
                    val allowText = StringResources.get(StringKey.ANALYTICS_CONSENT_ALLOW, arrayOf<Any>(), p1)
                    // The allow action captures onAllow, context, launcher and onDone. onDecline
                    // is left out because this action never uses it.
                    val allowChanged = p1.f(onAllow) or p1.h(context) or p1.h(launcher) or p1.f(onDone)
                    var allowAction = p1.Q()
                    if (allowChanged || allowAction === empty) {
                        allowAction = ConsentChoiceAction(onAllow, context, launcher, onDone, 0)
                        p1.m0(allowAction)
                    }
                    val allowClick = allowAction as () -> Unit
                    val allowModifier = layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val buttonHeight = DimensionHelper.buttonHeight
                    Buttons.primaryButton(allowText, allowClick, allowModifier, false, buttonHeight.value, p1, 24960, 8)
                    val storedSource = p1.Q()
                    val interactionSource = (if (storedSource === empty) MutableInteractionSource().also { p1.m0(it) } else storedSource) as androidx.compose.foundation.interaction.MutableInteractionSource
                    // The decline button uses the primary button's height, so the two choices line
                    // up.
                    val declineModifier = layout.Sizes.heightIn(layout.Sizes.fillMaxWidth(modifier, 1.0f), buttonHeight.value, 0.0f, 2)
                    val buttonShape = AppShapes.button
                    val contentPadding = androidx.compose.material3.ButtonDefaults.ContentPadding
                    val buttonColors = material.Buttons.buttonColors(graphics.ColorValues.argb(4291941851L), graphics.ColorValues.argb(4279310375L), 0L, 0L, p1, 12)
                    val elevation = 0f
                    val buttonElevation = material.ButtonElevations.elevation(elevation, elevation, 28)
                    // This mirrors the allow check, with onDecline in place of onAllow. The final
                    // ConsentChoiceAction argument, 1 here and 0 for allow, tells the two actions
                    // apart.
                    val declineChanged = p1.f(onDecline) or p1.h(context) or p1.h(launcher) or p1.f(onDone)
                    var declineAction = p1.Q()
                    if (declineChanged || declineAction === empty) {
                        declineAction = ConsentChoiceAction(onDecline, context, launcher, onDone, 1)
                        p1.m0(declineAction)
                    }
                    material.Buttons.button(
                        declineAction as () -> Unit, declineModifier, false, buttonShape, buttonColors, buttonElevation,
                        null, null, interactionSource, ConsentLambdas.secondaryButtonContent, p1, 905972784, 196
                    )
                    val footnote = StringResources.get(StringKey.ANALYTICS_CONSENT_FOOTNOTE, arrayOf<Any>(), p1)
                    val footnoteStyle = p1.j(typographyLocal).labelSmall
                    val footnoteColor = colors.mutedColor.value.toLong()
                    material.Texts.b(
                        footnote,
                        layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifier, 1.0f), 0.0f, spacing, 0.0f, 0.0f, 13),
                        footnoteColor, 0L, null, null, 0L, null, androidx.compose.ui.text.style.TextAlign.Center, 0L, 0, false, 0, 0,
                        footnoteStyle, p1, 48, 0, 130040
                    )
                    p1.p(true)
                } else {
                    p1.W()
                }
            }
            /* Variants 3 and 4 (the custom template dialogs' buttons: ButtonContent, TemplateStateAction,
               TemplateAction, V.a1_2 12 in no file) left out; nothing constructs them.
            3 -> {
                val template = third as SanpinThresholdTemplate
                val meta = fourth as SanpinCustomTemplateMeta
                val language = first as Language
                val firstState = second as Z.X_2<*>
                val colors = sixth as AccountInfo
                val secondState = fifth as Z.X_2<*>
                if (p1.T(p2 and 1, (p2 and 3) != 2)) {
                    // Language is compared by ordinal, so switching to another enum constant
                    // rebuilds the confirm action.
                    val confirmChanged = p1.f(template) or p1.f(meta) or p1.d(language.ordinal)
                    var confirmAction = p1.Q()
                    if (confirmChanged || confirmAction === empty) {
                        confirmAction = V.a1_2(template, meta, language, firstState, 12)
                        p1.m0(confirmAction)
                    }
                    V.o_2.g(
                        confirmAction as () -> Unit, null, false, null, null, null,
                        h0.j_2.c(493385962, ButtonContent(colors, 4), p1),
                        p1, 1572864, 62
                    )
                    // The dismiss action depends only on meta. secondState is captured at creation
                    // and does not trigger a rebuild by itself.
                    val metaChanged = p1.f(meta)
                    var dismissAction = p1.Q()
                    if (metaChanged || dismissAction === empty) {
                        dismissAction = TemplateStateAction(meta, secondState, 1)
                        p1.m0(dismissAction)
                    }
                    V.o_2.g(
                        dismissAction as () -> Unit, null, false, null, null, null,
                        h0.j_2.c(805104929, ButtonContent(colors, 5), p1),
                        p1, 1572864, 62
                    )
                } else {
                    p1.W()
                }
            }
            else -> {
                val meta = first as SanpinCustomTemplateMeta
                val firstState = second as Z.X_2<*>
                val label = third as String
                val deviceType = fourth as DeviceType
                val secondState = fifth as Z.X_2<*>
                val thirdState = sixth as Z.X_2<*>
                if (p1.T(1 and p2, (p2 and 3) != 2)) {
                    // deviceType is compared by ordinal. secondState and thirdState are captured
                    // but not checked, so a new instance of either alone keeps the earlier action.
                    val changed = p1.f(meta) or p1.f(firstState) or p1.f(label) or p1.d(deviceType.ordinal)
                    var action = p1.Q()
                    if (changed || action === empty) {
                        action = TemplateAction(meta, label, deviceType, secondState, firstState, thirdState, 5)
                        p1.m0(action)
                    }
                    V.o_2.p(
                        action as () -> Unit, null, false, null, null, null,
                        TemplateActionsContent.iconContent, p1, 805306368, 510
                    )
                } else {
                    p1.W()
                }
            }
            */
            else -> {}
        }
    }
}
