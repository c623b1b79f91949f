@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import V.K0_2
import V.V1_2
import V.g2_2
import androidx.compose.material3.Typography
import androidx.compose.runtime.State
import app.report.ChannelFilter
import components.MenuEntry
import app.ui3.UiComponentsKt
import app.device.Device
import dialogs.ExportButtonContent
import export.ChannelEditCallback
import labels.UnitLabel
import app.datetime.Language
import results.VerificationResult
import spotlight.TourHighlight
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui2.ThemeColors
import app.channels.preview.FilterItemUpdater
import ui.TourModifiers
import ui.UiUtils
import app.language.LanguageState
import verificationui.VerificationCards

/**
 * One Function3 covers six bodies. variant picks the body, and first..fourth hold different
 * objects for each variant, so each constructor must store them in the order its branch casts them
 * back. Variants 0 and 3 come only from the generic constructor. Any value outside 0 to 4,
 * including 5, runs the else branch.
 */
class DeviceSectionContent private constructor(
    val variant: Int,
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    constructor(device: Device?, colors: ThemeColors?, state: LanguageState?, actions: Language?, enabled: Boolean) :
        this(2, enabled, device, colors, state, actions)

    /**
     * The slot order differs from the parameter order: first holds onSync, second phoneTime, third
     * loggerTime and fourth colors, which is the order branch 4 reads them in.
     */
    constructor(onSync: (() -> Unit)?, canSync: Boolean, colors: ThemeColors?, phoneTime: androidx.compose.runtime.MutableState?, loggerTime: androidx.compose.runtime.MutableState?) :
        this(4, canSync, onSync, phoneTime, loggerTime, colors)

    constructor(channelList: List<*>?, colors: ThemeColors?, showExport: Boolean, onExport: (() -> Unit)?, settings: List<*>?) :
        this(5, showExport, channelList, colors, onExport, settings)

    constructor(entries: List<*>?, highlight: Boolean, active: FilterItemUpdater?, onClick: ((MenuEntry) -> Unit)?, colors: ThemeColors?) :
        this(1, highlight, entries, active, onClick, colors)

    /**
     * Takes variant last but stores it first. This is the only entry point for variants 0 and 3,
     * and both read second as androidx.compose.runtime.MutableState.
     */
    constructor(flag: Boolean, first: Any?, second: androidx.compose.runtime.MutableState?, third: Any?, fourth: Any?, variant: Int) :
        this(variant, flag, first, second, third, fourth)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (variant) {
            0 -> {
                val statusError = first as StringKey?
                val enabledState = second as androidx.compose.runtime.MutableState
                val availableState = third as androidx.compose.runtime.MutableState
                val pendingState = fourth as androidx.compose.runtime.MutableState
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                // The second argument is false only when bits 0 and 4 of changedC are 0 and 1. For
                // example, 16 or 18 gives false, while 17 or 0 gives true. The same test guards
                // branches 1, 2, 4 and else.
                if (sc.shouldExecute(changedC and 0x11 != 16, changedC and 1)) {
                    val sustitle = StringResources.get(StringKey.MOBILE_FAST_MAIL_ENABLE, arrayOf(), sc)
                    val subtitle = enabledState.value as Boolean
                    // There is no dependency check here. onToggle is built only when the stored
                    // value is androidx.compose.runtime.Composer.Empty, so it keeps the three state holders captured on that pass.
                    var onToggle = sc.rememberedValue()
                    if (onToggle === androidx.compose.runtime.Composer.Empty) {
                        onToggle = FastMailToggleCallback(0, availableState, pendingState, enabledState)
                        sc.updateRememberedValue(onToggle)
                    }
                    ComposableSingletons.sectionTitle(
                        sustitle,
                        subtitle,
                        onToggle as (Boolean) -> Unit,
                        availableState.value as Boolean,
                        sc,
                        384,
                        0,
                    )
                    val status: String
                    // Shows the ready text when flag is true. Otherwise it shows statusError,
                    // falling back to the not-ready key when statusError is null.
                    if (flag) {
                        sc.startReplaceGroup(-2047031785)
                        status = StringResources.get(StringKey.MOBILE_FAST_MAIL_STATUS_READY, arrayOf(), sc)
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(-2046940180)
                        status = StringResources.get(statusError ?: StringKey.MOBILE_FAST_MAIL_STATUS_NOT_READY, arrayOf(), sc)
                        sc.endReplaceGroup()
                    }
                    val body = (sc.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                    val color: Long
                    // The color follows the same flag as the status text, so text and color always
                    // agree.
                    if (flag) {
                        sc.startReplaceGroup(-2046735332)
                        color = (sc.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).primary.value.toLong()
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(-2046649090)
                        color = (sc.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).error.value.toLong()
                        sc.endReplaceGroup()
                    }
                    material.Texts.text(status, layout.Paddings.padding(androidx.compose.ui.Modifier, 0.0f, 0.0f, 0.0f, 8f, 7), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, body, sc, 48, 0, 131064)
                } else {
                    sc.skipToGroupEnd()
                }
            }

            1 -> {
                val list = first as List<MenuEntry>
                val selectedId = second as FilterItemUpdater?
                val onSelect = third as (MenuEntry) -> Unit
                val device = fourth as ThemeColors
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.shouldExecute(changedC and 0x11 != 16, changedC and 1)) {
                    // An empty list emits nothing here.
                    for (sf in list) {
                        val sel = sf.selected
                        val force = flag
                        // Overflow buttons never get the highlight
                        val s = force && sel != null && sel == selectedId &&
                            selectedId != FilterItemUpdater.OnlineOverflowButton &&
                            selectedId != FilterItemUpdater.ChartOverflowButton
                        val lambda = lambdas.ComposableLambdas.remember(-1516930137, K0_2(s, device, sel, sf, 4), sc)
                        // The entry callback is rebuilt when any of the force, onSelect or sf
                        // checks returns true, or when the stored value is androidx.compose.runtime.Composer.Empty.
                        var changedCond = sc.changed(force)
                        var effectContinuation = sc.changed(onSelect)
                        val changedCond5 = sc.changedInstance(sf)
                        var effKv = changedCond or effectContinuation or changedCond5
                        var effKv2 = sc.rememberedValue()
                        if (effKv || effKv2 === androidx.compose.runtime.Composer.Empty) {
                            effKv2 = V.m0_2(force, onSelect, sf)
                            sc.updateRememberedValue(effKv2)
                        }
                        val onDismiss = effKv2 as () -> Unit
                        V.n_2.b(lambda, onDismiss, null, null, sf.enabled, null, null, sc, 6, 476)
                    }
                } else {
                    sc.skipToGroupEnd()
                }
            }

            2 -> {
                val error = first as Device?
                val models = second as ThemeColors
                val lang = third as LanguageState
                val platform = fourth as Language
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.shouldExecute(changedC and 0x11 != 16, changedC and 1)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val columnModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 6f, 0.0f, 18f, 5)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(8f), androidx.compose.ui.Alignment.Start, sc, 6)
                    val hashCode = sc.compositeKeyHashCode.hashCode()
                    val localMap = sc.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(sc, columnModifier)
                    // Emits the column node and applies its measure policy, locals, key hash and modifier
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    // This sc.f0 pairs with sc.endNode() at the end of the branch, and everything
                    // between them belongs to this column node.
                    sc.startReusableNode()
                    if (sc.inserting) {
                        sc.createNode(nodeFactory)
                    } else {
                        sc.useNode()
                    }
                    val setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY
                    app.dialogs.StateFactory.set(setMeasurePolicy, sc, columnPolicy)
                    val setLocalMap = node.NodeSetters.SET_LOCALS
                    app.dialogs.StateFactory.set(setLocalMap, sc, localMap)
                    val setKeyHash = node.NodeSetters.SET_KEY_HASH
                    app.dialogs.StateFactory.setCompositeKeyHash(sc, hashCode, setKeyHash)
                    val applyKeyHash = node.NodeSetters.APPLY
                    app.dialogs.StateFactory.initNode(applyKeyHash, sc)
                    val setModifier = node.NodeSetters.SET_MODIFIER
                    app.dialogs.StateFactory.set(setModifier, sc, materialized)
                    // This group is closed by the second sc.endReplaceGroup() in the no-serial path, or by
                    // the last sc.endReplaceGroup() in the other path. Each path must close it exactly
                    // once.
                    sc.startReplaceGroup(-1057791443)
                    // Without a present device, only the no-serial text is shown; the check
                    // button, message and result are all skipped.
                    if (!UiUtils.isPresent(error)) {
                        sc.startReplaceGroup(-1057788747)
                        val firstInputSettings = StringResources.get(StringKey.DEVICE_VERIFICATION_NO_SERIAL, arrayOf(), sc)
                        val fragment = (sc.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                        material.Texts.text(firstInputSettings, null, models.secondaryText, 0L, null, null, 0L, null, null, UiUtils.sp(18), 0, false, 0, 0, fragment, sc, 0, 48, 129018)
                        sc.endReplaceGroup()
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(-1057513901)
                        sc.endReplaceGroup()
                        val modifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                        val m = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.Center, false)
                        val boxHashCode = sc.compositeKeyHashCode.hashCode()
                        val boxLocalMap = sc.currentCompositionLocalMap
                        val boxMaterialized = ui.ModifierMaterializer.materialize(sc, modifier)
                        sc.startReusableNode()
                        if (sc.inserting) {
                            sc.createNode(nodeFactory)
                        } else {
                            sc.useNode()
                        }
                        app.dialogs.StateFactory.set(setMeasurePolicy, sc, m)
                        app.dialogs.StateFactory.set(setLocalMap, sc, boxLocalMap)
                        s.a_2.m(boxHashCode, sc, setKeyHash, sc, applyKeyHash)
                        app.dialogs.StateFactory.set(setModifier, sc, boxMaterialized)
                        val checking = lang.isChecking
                        val buttonText: String
                        // While a check is running the button has no text, and a progress
                        // indicator is drawn after it.
                        if (checking.value as Boolean) {
                            sc.startReplaceGroup(-85185003)
                            sc.endReplaceGroup()
                            buttonText = ""
                        } else {
                            sc.startReplaceGroup(-1803862933)
                            buttonText = StringResources.get(StringKey.DEVICE_CHECK_VERIFICATION, arrayOf(), sc)
                            sc.endReplaceGroup()
                        }
                        // The button is enabled only when a serial is present and no check is
                        // running.
                        val canCheck = UiUtils.isPresent(lang.serial) && !(checking.value as Boolean) && !(checking.value as Boolean)
                        val buttonModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                        val invalid = sc.changedInstance(lang)
                        var onCheck = sc.rememberedValue()
                        // Rebuilt when the lang check returns true or the stored value is androidx.compose.runtime.Composer.Empty.
                        if (invalid || onCheck === androidx.compose.runtime.Composer.Empty) {
                            onCheck = androidx.lifecycle.N_2(lang, 5)
                            sc.updateRememberedValue(onCheck)
                        }
                        UiComponentsKt.settingToggle(buttonText, onCheck as () -> Unit, buttonModifier, canCheck, 0.0f, sc, 384, 16)
                        if (checking.value as Boolean) {
                            sc.startReplaceGroup(-84897166)
                            g2_2.a(layout.Sizes.size(modifierCompanion, 24f), models.accent, 2f, 0L, 0, 0.0f, sc, 390, 56)
                            sc.endReplaceGroup()
                        } else {
                            sc.startReplaceGroup(-84675175)
                            sc.endReplaceGroup()
                        }
                        // Closes the box opened at the start of this path. The message and result
                        // that follow sit in the outer column below it.
                        sc.endNode()
                        // The message and the result are each shown only when non-null,
                        // independently of each other.
                        val message = lang.message.value as String?
                        if (message == null) {
                            sc.startReplaceGroup(-1056784317)
                            sc.endReplaceGroup()
                        } else {
                            sc.startReplaceGroup(-1056784316)
                            val holeColor = (sc.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                            material.Texts.text(message, null, models.statusText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, holeColor, sc, 0, 0, 131066)
                            sc.endReplaceGroup()
                        }
                        val result = lang.result.value as VerificationResult?
                        if (result == null) {
                            sc.startReplaceGroup(-1056641128)
                            sc.endReplaceGroup()
                        } else {
                            sc.startReplaceGroup(-1056641127)
                            VerificationCards.resultCard(result, platform, flag, sc, 0)
                            sc.endReplaceGroup()
                        }
                        sc.endReplaceGroup()
                    }
                    sc.endNode()
                } else {
                    sc.skipToGroupEnd()
                }
            }

            3 -> {
                val export = first as (Boolean) -> Unit
                val openSelectSettingsDialog = second as androidx.compose.runtime.MutableState
                val change = third as Function1<*, *>
                val clear = fourth as Function1<*, *>
                val spaceBetween = p1 as V.n0_2
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                var subtitle = changedC
                // The branch fills bits 1 and 2 itself only when both are clear in changedC. Bit 3
                // picks sc.h over sc.f, and a true result sets 4, otherwise 2. For example,
                // changedC 1 with a true sc.f gives 5.
                if (changedC and 6 == 0) {
                    subtitle = subtitle or if (if (changedC and 8 == 0) sc.changed(spaceBetween) else sc.changedInstance(spaceBetween)) 4 else 2
                }
                // Same test as the other branches, but masked with 0x13 against 18, so bits 1 and
                // 2 also count.
                if (sc.shouldExecute(subtitle and 0x13 != 18, subtitle and 1)) {
                    val update = StringResources.localized("Шаблон ▾", "Template ▾", sc)
                    var listItem = sc.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // The template button callback is built only when the stored value is empty.
                    if (listItem === empty) {
                        listItem = d.h_2(11)
                        sc.updateRememberedValue(listItem)
                    }
                    val mid = listItem as () -> Unit
                    UiComponentsKt.tonalButton(update, mid, layout.Sizes.fillMaxWidth(spaceBetween.b(), 1.0f), false, 0.0f, sc, 48, 24)
                    val collapseInvalid = sc.changed(export)
                    var onDismissValue = sc.rememberedValue()
                    // Rebuilt whenever the export check returns true, so a new export callback
                    // gets a new dismiss action.
                    if (collapseInvalid || onDismissValue === empty) {
                        onDismissValue = DismissAction(6, export)
                        sc.updateRememberedValue(onDismissValue)
                    }
                    val onDismiss = onDismissValue as () -> Unit
                    val menuModifier = layout.Sizes.widthIn(androidx.compose.ui.Modifier, 240f, 0.0f, 2)
                    val menuContent = lambdas.ComposableLambdas.remember(-9618217, TemplateMenuContent(openSelectSettingsDialog, export, change, clear, 7), sc)
                    // (subtitle shl 3) and 0x70 moves bits 1 to 3 up into bits 4 to 6. For
                    // example, subtitle 4 becomes 32, and the value passed is 6 or 32 = 38.
                    spaceBetween.a(flag, onDismiss, menuModifier, null, false, null, 0L, 0.0f, 0.0f, menuContent, sc, 384, 6 or ((subtitle shl 3) and 0x70), 1016)
                } else {
                    sc.skipToGroupEnd()
                }
            }

            4 -> {
                val onSave = first as () -> Unit
                // This slot holds the ThemeColors given to the sync constructor, and it only
                // supplies secondaryText here.
                val onDismiss = fourth as ThemeColors
                val edited: State = second as androidx.compose.runtime.MutableState
                val defaultVal: State = third as androidx.compose.runtime.MutableState
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.shouldExecute(changedC and 0x11 != 16, changedC and 1)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val columnModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 6f, 0.0f, 18f, 5)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, sc, 0)
                    val hashCode = sc.compositeKeyHashCode.hashCode()
                    val localMap = sc.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(sc, columnModifier)
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    sc.startReusableNode()
                    if (sc.inserting) {
                        sc.createNode(nodeFactory)
                    } else {
                        sc.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, sc, columnPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, sc, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(sc, hashCode, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, sc)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, sc, materialized)
                    val editedValue = edited.value as String
                    // The phone row passes true as the fifth argument and the logger row passes
                    // false. Apart from the label, that is the only difference between them.
                    UiComponentsKt.labeledValue(StringResources.localized("На телефоне", "On phone", sc), editedValue, null, 0L, true, sc, 24576, 12)
                    val spaceEvenly = defaultVal.value as String
                    UiComponentsKt.labeledValue(StringResources.localized("На регистраторе", "On logger", sc), spaceEvenly, null, 0L, false, sc, 24576, 12)
                    layout.Spacers.spacer(sc, layout.Sizes.height(modifierCompanion, 16f))
                    val syncTitle = StringResources.localized("Синхр. с телефоном", "Sync with phone", sc)
                    val buttonModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                    val anchor = FilterItemUpdater.DeviceSyncTime
                    // The button is registered as the DeviceSyncTime tour anchor before the
                    // highlight wraps it.
                    val anchored = TourHighlight.highlight(TourModifiers.tourAnchor(buttonModifier, anchor, sc), anchor, false, sc, 6)
                    val canSync = flag
                    UiComponentsKt.settingToggle(syncTitle, onSave, anchored, canSync, 0.0f, sc, 0, 16)
                    // When sync is not allowed, the blocked-by-recording hint is shown under the
                    // disabled button.
                    if (!canSync) {
                        sc.startReplaceGroup(1093134882)
                        val TonalToggleTitle = StringResources.get(StringKey.DEVICE_TIME_SYNC_BLOCKED_RECORDING, arrayOf(), sc)
                        val fragment = (sc.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                        val color = onDismiss.secondaryText
                        material.Texts.text(TonalToggleTitle, layout.Paddings.padding(modifierCompanion, 0.0f, 8f, 0.0f, 0.0f, 13), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, fragment, sc, 48, 0, 131064)
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(1093389020)
                        sc.endReplaceGroup()
                    }
                    sc.endNode()
                } else {
                    sc.skipToGroupEnd()
                }
            }

            else -> {
                val onChange = first as List<Pair<String, String>>
                val export = second as ThemeColors
                val onExport = third as () -> Unit
                val openSelectSettingsDialog = fourth as List<ChannelFilter>
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.shouldExecute(changedC and 0x11 != 16, changedC and 1)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val rowModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                    val rowPolicy = layout.RowPolicies.rowMeasurePolicy(B.i_2.b, androidx.compose.ui.Alignment.CenterVertically, sc, 54)
                    val hashCode = sc.compositeKeyHashCode.hashCode()
                    val localMap = sc.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(sc, rowModifier)
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    sc.startReusableNode()
                    if (sc.inserting) {
                        sc.createNode(nodeFactory)
                    } else {
                        sc.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, sc, rowPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, sc, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(sc, hashCode, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, sc)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, sc, materialized)
                    // The export button appears only when flag is true and there is at least one
                    // channel.
                    if (flag && !onChange.isEmpty()) {
                        sc.startReplaceGroup(617534389)
                        V.o_2.p(onExport, null, false, null, null, null, lambdas.ComposableLambdas.remember(2073609911, ExportButtonContent(export, 7), sc), sc, 805306368, 510)
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(617901491)
                        sc.endReplaceGroup()
                    }
                    // Closes the row opened above. The channel list follows outside that row.
                    sc.endNode()
                    // An empty channel list shows only the no-channels text.
                    if (onChange.isEmpty()) {
                        sc.startReplaceGroup(-303501942)
                        val NoChannels = StringResources.get(StringKey.ONLINE_EXPORT_NO_CHANNELS, arrayOf(), sc)
                        val channelHandle = (sc.consume(material.TypographyLocals.LocalTypography) as Typography).bodyMedium
                        material.Texts.text(NoChannels, null, export.secondaryText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, channelHandle, sc, 0, 0, 131066)
                        sc.endReplaceGroup()
                    } else {
                        sc.startReplaceGroup(-303216246)
                        // Each pair is a title and a unit label. The index also looks up the
                        // settings list, so both lists must stay in the same order.
                        onChange.forEachIndexed { index, item ->
                            val title = item.first
                            val checkboxRow = item.second
                            // Channels without settings are skipped
                            val checked = openSelectSettingsDialog.getOrNull(index)
                            if (checked != null) {
                                // A divider is placed before every shown entry whose index is
                                // above 0.
                                if (index > 0) {
                                    sc.startReplaceGroup(-426236832)
                                    val dividerColor = export.divider
                                    val lineValue = layout.Paddings.paddingSymmetric(modifierCompanion, 0.0f, 8f, 1)
                                    V.o_2.f(lineValue, 0.0f, dividerColor, sc, 6, 2)
                                    sc.endReplaceGroup()
                                } else {
                                    sc.startReplaceGroup(-426041904)
                                    sc.endReplaceGroup()
                                }
                                val section = checked.enabled
                                // Rebuilt when the settings list, the index or the entry changes,
                                // so each edit goes to the current entry. The last
                                // ChannelEditCallback argument is 0 for the toggle, 1 for min and
                                // 2 for max.
                                val toggleInvalid = sc.changedInstance(openSelectSettingsDialog) or sc.changed(index) or sc.changed(checked)
                                var onToggle = sc.rememberedValue()
                                val empty = androidx.compose.runtime.Composer.Empty
                                if (toggleInvalid || onToggle === empty) {
                                    onToggle = ChannelEditCallback(openSelectSettingsDialog, index, checked, 0)
                                    sc.updateRememberedValue(onToggle)
                                }
                                UiComponentsKt.toggleRow(title, section, onToggle as (Boolean) -> Unit, false, null, sc, 0, 24)
                                // The min and max fields exist only while the channel is enabled.
                                if (checked.enabled) {
                                    sc.startReplaceGroup(-425692937)
                                    val fieldsModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                                    val fieldsPolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(8f), androidx.compose.ui.Alignment.Top, sc, 6)
                                    val fieldsHashCode = sc.compositeKeyHashCode.hashCode()
                                    val fieldsLocalMap = sc.currentCompositionLocalMap
                                    val fieldsMaterialized = ui.ModifierMaterializer.materialize(sc, fieldsModifier)
                                    val fieldsNodeFactory = node.NodeSetters.CONSTRUCTOR
                                    sc.startReusableNode()
                                    if (sc.inserting) {
                                        sc.createNode(fieldsNodeFactory)
                                    } else {
                                        sc.useNode()
                                    }
                                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, sc, fieldsPolicy)
                                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, sc, fieldsLocalMap)
                                    app.dialogs.StateFactory.setCompositeKeyHash(sc, fieldsHashCode, node.NodeSetters.SET_KEY_HASH)
                                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, sc)
                                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, sc, fieldsMaterialized)
                                    val minValue = checked.minValue
                                    val minKeyboard = I.e0_2(9, 123)
                                    if (!(1.0f > 0.0)) {
                                        C.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    // Both fields get the same weight of 1.0f.
                                    val minWeight = B.o0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                                    val minInvalid = sc.changedInstance(openSelectSettingsDialog) or sc.changed(index) or sc.changed(checked)
                                    var onMinChange = sc.rememberedValue()
                                    if (minInvalid || onMinChange === empty) {
                                        onMinChange = ChannelEditCallback(openSelectSettingsDialog, index, checked, 1)
                                        sc.updateRememberedValue(onMinChange)
                                    }
                                    V1_2.b(
                                        minValue, onMinChange as (String) -> Unit, minWeight, false, false, null,
                                        lambdas.ComposableLambdas.remember(-1917912606, UnitLabel(checkboxRow, 13), sc), null, null, null, false,
                                        null, minKeyboard, null, true, 0, 0, null, null, sc, 1572864, 12779520, 0,
                                        8224696,
                                    )
                                    val maxValue = checked.maxValue
                                    val maxKeyboard = I.e0_2(9, 123)
                                    if (!(1.0f > 0.0)) {
                                        C.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    val maxWeight = B.o0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                                    val maxInvalid = sc.changedInstance(openSelectSettingsDialog) or sc.changed(index) or sc.changed(checked)
                                    var onMaxChange = sc.rememberedValue()
                                    if (maxInvalid || onMaxChange === empty) {
                                        onMaxChange = ChannelEditCallback(openSelectSettingsDialog, index, checked, 2)
                                        sc.updateRememberedValue(onMaxChange)
                                    }
                                    V1_2.b(
                                        maxValue, onMaxChange as (String) -> Unit, maxWeight, false, false, null,
                                        lambdas.ComposableLambdas.remember(-794612405, UnitLabel(checkboxRow, 14), sc), null, null, null, false,
                                        null, maxKeyboard, null, true, 0, 0, null, null, sc, 1572864, 12779520, 0,
                                        8224696,
                                    )
                                    // Closes the fields row opened inside this branch. The
                                    // following sc.endReplaceGroup() closes the group opened when the
                                    // channel is enabled.
                                    sc.endNode()
                                    sc.endReplaceGroup()
                                } else {
                                    sc.startReplaceGroup(-424192816)
                                    sc.endReplaceGroup()
                                }
                            }
                        }
                        // Closes the list group after the last entry.
                        sc.endReplaceGroup()
                    }
                } else {
                    sc.skipToGroupEnd()
                }
            }
        }
    }
}
