package app.settings

/* left out of the build: imports of the variants left out (README)
import B.G0_2
import B.M0_2
import V.K0_2
import V.V1_2
*/
import material.Texts as V3_2
/* left out of the build: imports of the variants left out (README)
import V.g2_2
import V.i4_2
import V.j4_2
import Z.V0_2
import app.report.ChannelFilter
import components.MenuEntry
*/
import app.ui3.UiComponents as UiComponentsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State as V0_2
import app.device.Device
/* left out of the build: imports of the variants left out (README)
import dialogs.ExportButtonContent
import export.ChannelEditCallback
import labels.UnitLabel
*/
import app.datetime.Language
import app.meter.MeterVerificationSummary as VerificationResult
import spotlight.TourHighlight
import app.chart2.StringKey
import app.chart2.StringResources
import app.report.screen.AccountInfo as ThemeColors
/* left out of the build: imports of the variants left out (README)
import app.channels.preview.FilterItemUpdater
*/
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
    constructor(onSync: (() -> Unit)?, canSync: Boolean, colors: ThemeColors?, phoneTime: MutableState<*>?, loggerTime: MutableState<*>?) :
        this(4, canSync, onSync, phoneTime, loggerTime, colors)

/* left out of the build: the constructors of variants 1, 3 and 5 (left out) (README)
    constructor(channelList: List<*>?, colors: ThemeColors?, showExport: Boolean, onExport: (() -> Unit)?, settings: List<*>?) :
        this(5, showExport, channelList, colors, onExport, settings)

    constructor(entries: List<*>?, highlight: Boolean, active: FilterItemUpdater?, onClick: ((MenuEntry) -> Unit)?, colors: ThemeColors?) :
        this(1, highlight, entries, active, onClick, colors)
*/

    /**
     * Takes variant last but stores it first. This is the only entry point for variants 0 and 3,
     * and both read second as Z.X_2.
     */
    constructor(flag: Boolean, first: Any?, second: MutableState<*>?, third: Any?, fourth: Any?, variant: Int) :
        this(variant, flag, first, second, third, fourth)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (variant) {
            0 -> {
                val statusError = first as StringKey?
                val enabledState = second as MutableState<*>
                val availableState = third as MutableState<*>
                val pendingState = fourth as MutableState<*>
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                // The second argument is false only when bits 0 and 4 of changedC are 0 and 1. For
                // example, 16 or 18 gives false, while 17 or 0 gives true. The same test guards
                // branches 1, 2, 4 and else.
                if (sc.T(changedC and 1, changedC and 0x11 != 16)) {
                    val sustitle = StringResources.get(StringKey.MOBILE_FAST_MAIL_ENABLE, arrayOf(), sc)
                    val subtitle = enabledState.value as Boolean
                    // There is no dependency check here. onToggle is built only when the stored
                    // value is Z.n_2.a, so it keeps the three state holders captured on that pass.
                    var onToggle = sc.Q()
                    if (onToggle === androidx.compose.runtime.Composer.Empty) {
                        onToggle = FastMailToggleCallback(0, availableState, pendingState, enabledState)
                        sc.m0(onToggle)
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
                        sc.c0(-2047031785)
                        status = StringResources.get(StringKey.MOBILE_FAST_MAIL_STATUS_READY, arrayOf(), sc)
                        sc.p(false)
                    } else {
                        sc.c0(-2046940180)
                        status = StringResources.get(statusError ?: StringKey.MOBILE_FAST_MAIL_STATUS_NOT_READY, arrayOf(), sc)
                        sc.p(false)
                    }
                    val body = sc.j(material.TypographyLocals.LocalTypography).bodySmall
                    val color: Long
                    // The color follows the same flag as the status text, so text and color always
                    // agree.
                    if (flag) {
                        sc.c0(-2046735332)
                        color = sc.j(material.ColorSchemeLocals.localColorScheme).primary.value.toLong()
                        sc.p(false)
                    } else {
                        sc.c0(-2046649090)
                        color = sc.j(material.ColorSchemeLocals.localColorScheme).error.value.toLong()
                        sc.p(false)
                    }
                    V3_2.b(status, layout.Paddings.padding(androidx.compose.ui.Modifier, 0.0f, 0.0f, 0.0f, 8f, 7), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, body, sc, 48, 0, 131064)
                } else {
                    sc.W()
                }
            }

/* left out of the build: variant 1 (menu entries: components.MenuEntry, V.K0_2, V.m0_2 in no file) (README)
            1 -> {
                val list = first as List<MenuEntry>
                val selectedId = second as FilterItemUpdater?
                val onSelect = third as (MenuEntry) -> Unit
                val device = fourth as ThemeColors
                val sc = p2 as Z.s_2
                val changedC = p3 as Int
                if (sc.T(changedC and 1, changedC and 0x11 != 16)) {
                    // An empty list emits nothing here.
                    for (sf in list) {
                        val sel = sf.selected
                        val force = flag
                        // Overflow buttons never get the highlight
                        val s = force && sel != null && sel == selectedId &&
                            selectedId != FilterItemUpdater.OnlineOverflowButton &&
                            selectedId != FilterItemUpdater.ChartOverflowButton
                        val lambda = h0.j_2.c(-1516930137, K0_2(s, device, sel, sf, 4), sc)
                        // The entry callback is rebuilt when any of the force, onSelect or sf
                        // checks returns true, or when the stored value is Z.n_2.a.
                        var changedCond = sc.g(force)
                        var effectContinuation = sc.f(onSelect)
                        val changedCond5 = sc.h(sf)
                        var effKv = changedCond or effectContinuation or changedCond5
                        var effKv2 = sc.Q()
                        if (effKv || effKv2 === Z.n_2.a) {
                            effKv2 = V.m0_2(force, onSelect, sf)
                            sc.m0(effKv2)
                        }
                        val onDismiss = effKv2 as () -> Unit
                        V.n_2.b(lambda, onDismiss, null, null, sf.enabled, null, null, sc, 6, 476)
                    }
                } else {
                    sc.W()
                }
            }

*/
            2 -> {
                val error = first as Device?
                val models = second as ThemeColors
                val lang = third as LanguageState
                val platform = fourth as Language
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.T(changedC and 1, changedC and 0x11 != 16)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val columnModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 6f, 0.0f, 18f, 5)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(8f), androidx.compose.ui.Alignment.Start, sc, 6)
                    val hashCode = sc.T.hashCode()
                    val localMap = sc.l()
                    val materialized = ui.ModifierMaterializer.materialize(sc, columnModifier)
                    // Emits the column node and applies its measure policy, locals, key hash and modifier
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    // This sc.f0 pairs with sc.p(true) at the end of the branch, and everything
                    // between them belongs to this column node.
                    sc.f0()
                    if (sc.S) {
                        sc.k(nodeFactory)
                    } else {
                        sc.p0()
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
                    // This group is closed by the second sc.p(false) in the no-serial path, or by
                    // the last sc.p(false) in the other path. Each path must close it exactly
                    // once.
                    sc.c0(-1057791443)
                    // Without a present device, only the no-serial text is shown; the check
                    // button, message and result are all skipped.
                    if (!UiUtils.isPresent(error)) {
                        sc.c0(-1057788747)
                        val firstInputSettings = StringResources.get(StringKey.DEVICE_VERIFICATION_NO_SERIAL, arrayOf(), sc)
                        val fragment = sc.j(material.TypographyLocals.LocalTypography).bodySmall
                        V3_2.b(firstInputSettings, null, models.textSecondary.value.toLong(), 0L, null, null, 0L, null, null, UiUtils.sp(18), 0, false, 0, 0, fragment, sc, 0, 48, 129018)
                        sc.p(false)
                        sc.p(false)
                    } else {
                        sc.c0(-1057513901)
                        sc.p(false)
                        val modifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                        val m = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.Center, false)
                        val boxHashCode = sc.T.hashCode()
                        val boxLocalMap = sc.l()
                        val boxMaterialized = ui.ModifierMaterializer.materialize(sc, modifier)
                        sc.f0()
                        if (sc.S) {
                            sc.k(nodeFactory)
                        } else {
                            sc.p0()
                        }
                        app.dialogs.StateFactory.set(setMeasurePolicy, sc, m)
                        app.dialogs.StateFactory.set(setLocalMap, sc, boxLocalMap)
                        app.dialogs.StateFactory.setCompositeKeyHash(sc, boxHashCode, setKeyHash); app.dialogs.StateFactory.initNode(applyKeyHash, sc)
                        app.dialogs.StateFactory.set(setModifier, sc, boxMaterialized)
                        val checking = lang.loading
                        val buttonText: String
                        // While a check is running the button has no text, and a progress
                        // indicator is drawn after it.
                        if (checking.value as Boolean) {
                            sc.c0(-85185003)
                            sc.p(false)
                            buttonText = ""
                        } else {
                            sc.c0(-1803862933)
                            buttonText = StringResources.get(StringKey.DEVICE_CHECK_VERIFICATION, arrayOf(), sc)
                            sc.p(false)
                        }
                        // The button is enabled only when a serial is present and no check is
                        // running.
                        val canCheck = UiUtils.isPresent(lang.serial) && !(checking.value as Boolean) && !(checking.value as Boolean)
                        val buttonModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
                        val invalid = sc.h(lang)
                        var onCheck = sc.Q()
                        // Rebuilt when the lang check returns true or the stored value is Z.n_2.a.
                        if (invalid || onCheck === androidx.compose.runtime.Composer.empty) {
                            onCheck = VerificationCheckAction(lang)
                            sc.m0(onCheck)
                        }
                        UiComponentsKt.settingToggle(buttonText, onCheck as () -> Unit, buttonModifier, canCheck, 0.0f, sc, 384, 16)
                        if (checking.value as Boolean) {
                            sc.c0(-84897166)
                            material.ProgressIndicators.circular(layout.Sizes.size(modifierCompanion, 24f), models.accent.value.toLong(), 2f, 0L, 0, 0.0f, sc, 390, 56)
                            sc.p(false)
                        } else {
                            sc.c0(-84675175)
                            sc.p(false)
                        }
                        // Closes the box opened at the start of this path. The message and result
                        // that follow sit in the outer column below it.
                        sc.p(true)
                        // The message and the result are each shown only when non-null,
                        // independently of each other.
                        val message = lang.message.value as String?
                        if (message == null) {
                            sc.c0(-1056784317)
                            sc.p(false)
                        } else {
                            sc.c0(-1056784316)
                            val holeColor = sc.j(material.TypographyLocals.LocalTypography).bodySmall
                            V3_2.b(message, null, models.textSecondary.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, holeColor, sc, 0, 0, 131066)
                            sc.p(false)
                        }
                        val result = lang.content.value as VerificationResult?
                        if (result == null) {
                            sc.c0(-1056641128)
                            sc.p(false)
                        } else {
                            sc.c0(-1056641127)
                            VerificationCards.resultCard(result, platform, flag, sc, 0)
                            sc.p(false)
                        }
                        sc.p(false)
                    }
                    sc.p(true)
                } else {
                    sc.W()
                }
            }

/* left out of the build: variant 3 (the template menu: d.h_2, TemplateMenuContent, V.n0_2): nothing constructs it (README)
            3 -> {
                val export = first as (Boolean) -> Unit
                val openSelectSettingsDialog = second as Z.X_2
                val change = third as Function1<*, *>
                val clear = fourth as Function1<*, *>
                val spaceBetween = p1 as V.n0_2
                val sc = p2 as Z.s_2
                val changedC = p3 as Int
                var subtitle = changedC
                // The branch fills bits 1 and 2 itself only when both are clear in changedC. Bit 3
                // picks sc.h over sc.f, and a true result sets 4, otherwise 2. For example,
                // changedC 1 with a true sc.f gives 5.
                if (changedC and 6 == 0) {
                    subtitle = subtitle or if (if (changedC and 8 == 0) sc.f(spaceBetween) else sc.h(spaceBetween)) 4 else 2
                }
                // Same test as the other branches, but masked with 0x13 against 18, so bits 1 and
                // 2 also count.
                if (sc.T(subtitle and 1, subtitle and 0x13 != 18)) {
                    val update = StringResources.localized("Шаблон ▾", "Template ▾", sc)
                    var listItem = sc.Q()
                    val empty = Z.n_2.a
                    // The template button callback is built only when the stored value is empty.
                    if (listItem === empty) {
                        listItem = d.h_2(11)
                        sc.m0(listItem)
                    }
                    val mid = listItem as () -> Unit
                    UiComponentsKt.tonalButton(update, mid, M0_2.e(spaceBetween.b(), 1.0f), false, 0.0f, sc, 48, 24)
                    val collapseInvalid = sc.f(export)
                    var onDismissValue = sc.Q()
                    // Rebuilt whenever the export check returns true, so a new export callback
                    // gets a new dismiss action.
                    if (collapseInvalid || onDismissValue === empty) {
                        onDismissValue = DismissAction(6, export)
                        sc.m0(onDismissValue)
                    }
                    val onDismiss = onDismissValue as () -> Unit
                    val menuModifier = M0_2.s(n0.o_2.a, 240f, 0.0f, 2)
                    val menuContent = h0.j_2.c(-9618217, TemplateMenuContent(openSelectSettingsDialog, export, change, clear, 7), sc)
                    // (subtitle shl 3) and 0x70 moves bits 1 to 3 up into bits 4 to 6. For
                    // example, subtitle 4 becomes 32, and the value passed is 6 or 32 = 38.
                    spaceBetween.a(flag, onDismiss, menuModifier, null, false, null, 0L, 0.0f, 0.0f, menuContent, sc, 384, 6 or ((subtitle shl 3) and 0x70), 1016)
                } else {
                    sc.W()
                }
            }

*/
            4 -> {
                val onSave = first as () -> Unit
                // This slot holds the ThemeColors given to the sync constructor, and it only
                // supplies secondaryText here.
                val onDismiss = fourth as ThemeColors
                val edited: V0_2<*> = second as MutableState<*>
                val defaultVal: V0_2<*> = third as MutableState<*>
                val sc = p2 as androidx.compose.runtime.Composer
                val changedC = p3 as Int
                if (sc.T(changedC and 1, changedC and 0x11 != 16)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val columnModifier = layout.Paddings.padding(layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 6f, 0.0f, 18f, 5)
                    val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, sc, 0)
                    val hashCode = sc.T.hashCode()
                    val localMap = sc.l()
                    val materialized = ui.ModifierMaterializer.materialize(sc, columnModifier)
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    sc.f0()
                    if (sc.S) {
                        sc.k(nodeFactory)
                    } else {
                        sc.p0()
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
                    val anchor = app.wizard.WizardStep.DeviceSyncTime
                    // The button is registered as the DeviceSyncTime tour anchor before the
                    // highlight wraps it.
                    val anchored = TourHighlight.highlight(TourModifiers.tourAnchor(buttonModifier, anchor, sc), anchor, false, sc, 6)
                    val canSync = flag
                    UiComponentsKt.settingToggle(syncTitle, onSave, anchored, canSync, 0.0f, sc, 0, 16)
                    // When sync is not allowed, the blocked-by-recording hint is shown under the
                    // disabled button.
                    if (!canSync) {
                        sc.c0(1093134882)
                        val TonalToggleTitle = StringResources.get(StringKey.DEVICE_TIME_SYNC_BLOCKED_RECORDING, arrayOf(), sc)
                        val fragment = sc.j(material.TypographyLocals.LocalTypography).bodySmall
                        val color = onDismiss.textSecondary.value.toLong()
                        V3_2.b(TonalToggleTitle, layout.Paddings.padding(modifierCompanion, 0.0f, 8f, 0.0f, 0.0f, 13), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, fragment, sc, 48, 0, 131064)
                        sc.p(false)
                    } else {
                        sc.c0(1093389020)
                        sc.p(false)
                    }
                    sc.p(true)
                } else {
                    sc.W()
                }
            }

/* left out of the build: the else variant (a channel list with limits: export.ChannelEditCallback, labels.UnitLabel, dialogs.ExportButtonContent, V.V1_2): nothing constructs it (README)
            else -> {
                val onChange = first as List<Pair<String, String>>
                val export = second as ThemeColors
                val onExport = third as () -> Unit
                val openSelectSettingsDialog = fourth as List<ChannelFilter>
                val sc = p2 as Z.s_2
                val changedC = p3 as Int
                if (sc.T(changedC and 1, changedC and 0x11 != 16)) {
                    val modifierCompanion = n0.o_2.a
                    val rowModifier = M0_2.e(modifierCompanion, 1.0f)
                    val rowPolicy = G0_2.a(B.i_2.b, n0.c_2.k, sc, 54)
                    val hashCode = sc.T.hashCode()
                    val localMap = sc.l()
                    val materialized = n0.a_2.c(sc, rowModifier)
                    val nodeFactory = N0.g_2.b
                    sc.f0()
                    if (sc.S) {
                        sc.k(nodeFactory)
                    } else {
                        sc.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, sc, rowPolicy)
                    Z.i_2.L(N0.g_2.e, sc, localMap)
                    Z.i_2.A(sc, hashCode, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, sc)
                    Z.i_2.L(N0.g_2.d, sc, materialized)
                    // The export button appears only when flag is true and there is at least one
                    // channel.
                    if (flag && !onChange.isEmpty()) {
                        sc.c0(617534389)
                        V.o_2.p(onExport, null, false, null, null, null, h0.j_2.c(2073609911, ExportButtonContent(export, 7), sc), sc, 805306368, 510)
                        sc.p(false)
                    } else {
                        sc.c0(617901491)
                        sc.p(false)
                    }
                    // Closes the row opened above. The channel list follows outside that row.
                    sc.p(true)
                    // An empty channel list shows only the no-channels text.
                    if (onChange.isEmpty()) {
                        sc.c0(-303501942)
                        val NoChannels = StringResources.get(StringKey.ONLINE_EXPORT_NO_CHANNELS, arrayOf(), sc)
                        val channelHandle = (sc.j(j4_2.a) as i4_2).k
                        V3_2.b(NoChannels, null, export.secondaryText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, channelHandle, sc, 0, 0, 131066)
                        sc.p(false)
                    } else {
                        sc.c0(-303216246)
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
                                    sc.c0(-426236832)
                                    val dividerColor = export.divider
                                    val lineValue = B.c_2.C(modifierCompanion, 0.0f, 8f, 1)
                                    V.o_2.f(lineValue, 0.0f, dividerColor, sc, 6, 2)
                                    sc.p(false)
                                } else {
                                    sc.c0(-426041904)
                                    sc.p(false)
                                }
                                val section = checked.enabled
                                // Rebuilt when the settings list, the index or the entry changes,
                                // so each edit goes to the current entry. The last
                                // ChannelEditCallback argument is 0 for the toggle, 1 for min and
                                // 2 for max.
                                val toggleInvalid = sc.h(openSelectSettingsDialog) or sc.d(index) or sc.f(checked)
                                var onToggle = sc.Q()
                                val empty = Z.n_2.a
                                if (toggleInvalid || onToggle === empty) {
                                    onToggle = ChannelEditCallback(openSelectSettingsDialog, index, checked, 0)
                                    sc.m0(onToggle)
                                }
                                UiComponentsKt.toggleRow(title, section, onToggle as (Boolean) -> Unit, false, null, sc, 0, 24)
                                // The min and max fields exist only while the channel is enabled.
                                if (checked.enabled) {
                                    sc.c0(-425692937)
                                    val fieldsModifier = M0_2.e(modifierCompanion, 1.0f)
                                    val fieldsPolicy = G0_2.a(B.i_2.g(8f), n0.c_2.j, sc, 6)
                                    val fieldsHashCode = sc.T.hashCode()
                                    val fieldsLocalMap = sc.l()
                                    val fieldsMaterialized = n0.a_2.c(sc, fieldsModifier)
                                    val fieldsNodeFactory = N0.g_2.b
                                    sc.f0()
                                    if (sc.S) {
                                        sc.k(fieldsNodeFactory)
                                    } else {
                                        sc.p0()
                                    }
                                    Z.i_2.L(N0.g_2.f_2, sc, fieldsPolicy)
                                    Z.i_2.L(N0.g_2.e, sc, fieldsLocalMap)
                                    Z.i_2.A(sc, fieldsHashCode, N0.g_2.g)
                                    Z.i_2.H(N0.g_2.h, sc)
                                    Z.i_2.L(N0.g_2.d, sc, fieldsMaterialized)
                                    val minValue = checked.minValue
                                    val minKeyboard = I.e0_2(9, 123)
                                    if (!(1.0f > 0.0)) {
                                        C.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    // Both fields get the same weight of 1.0f.
                                    val minWeight = B.o0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                                    val minInvalid = sc.h(openSelectSettingsDialog) or sc.d(index) or sc.f(checked)
                                    var onMinChange = sc.Q()
                                    if (minInvalid || onMinChange === empty) {
                                        onMinChange = ChannelEditCallback(openSelectSettingsDialog, index, checked, 1)
                                        sc.m0(onMinChange)
                                    }
                                    V1_2.b(
                                        minValue, onMinChange as (String) -> Unit, minWeight, false, false, null,
                                        h0.j_2.c(-1917912606, UnitLabel(checkboxRow, 13), sc), null, null, null, false,
                                        null, minKeyboard, null, true, 0, 0, null, null, sc, 1572864, 12779520, 0,
                                        8224696,
                                    )
                                    val maxValue = checked.maxValue
                                    val maxKeyboard = I.e0_2(9, 123)
                                    if (!(1.0f > 0.0)) {
                                        C.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    val maxWeight = B.o0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                                    val maxInvalid = sc.h(openSelectSettingsDialog) or sc.d(index) or sc.f(checked)
                                    var onMaxChange = sc.Q()
                                    if (maxInvalid || onMaxChange === empty) {
                                        onMaxChange = ChannelEditCallback(openSelectSettingsDialog, index, checked, 2)
                                        sc.m0(onMaxChange)
                                    }
                                    V1_2.b(
                                        maxValue, onMaxChange as (String) -> Unit, maxWeight, false, false, null,
                                        h0.j_2.c(-794612405, UnitLabel(checkboxRow, 14), sc), null, null, null, false,
                                        null, maxKeyboard, null, true, 0, 0, null, null, sc, 1572864, 12779520, 0,
                                        8224696,
                                    )
                                    // Closes the fields row opened inside this branch. The
                                    // following sc.p(false) closes the group opened when the
                                    // channel is enabled.
                                    sc.p(true)
                                    sc.p(false)
                                } else {
                                    sc.c0(-424192816)
                                    sc.p(false)
                                }
                            }
                        }
                        // Closes the list group after the last entry.
                        sc.p(false)
                    }
                } else {
                    sc.W()
                }
            }
*/
        }
    }
}
