@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings.ui

import B.v_2
import B.w_2
import L0.x_2
import V.L3_2
import V.O1_2
import V.P3_2
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import app.input.OutlinedContainerLambda
import app.resources.DrawableResources
import app.settings.style.SettingsColors
import app.settings.style.SettingsDimens
import app.shared.StateUpdateLambda
import app.chart2.StringKey
import app.chart2.StringResources.get as localizedString
import app.ui.components.ToolbarIconButton
import app.ui.components.TopOverlay
import input.commands.F_2
import u0.O_2
/**
 * Two unrelated bodies share this one class. The constructor that runs sets state, and invoke
 * casts the shared fields back to the types that constructor stored, so a field's meaning depends
 * on state.
 */
class SettingsLayoutLambda : Function3<Any?, Any?, Any?, Any?> {

    @JvmField val state: Int
    @JvmField val alphaState: Any?
    @JvmField val content: Any?
    @JvmField val colors: Any?
    @JvmField val onSettings: Any?
    @JvmField val shape: Any?
    @JvmField val scaleState: Any?
    @JvmField val labelState: Any?
    @JvmField val selected: Boolean
    @JvmField val expanded: Boolean
    @JvmField val large: Boolean
    @JvmField val onDismiss: Any?
    @JvmField val onNavigate: Any?


    constructor(
        title: String,
        expanded: Boolean,
        large: Boolean,
        onBack: F_2?,
        onPersona: z.m_2?,
        selected: Boolean,
        onNavigate: Function2<*, *, *>?,
        onDrawerClick: Function2<*, *, *>?,
        colors: Function2<*, *, *>?,
        onMenuClick: Function2<*, *, *>?,
        buildModifier: P3_2?,
        shape: O_2?
    ) : super() {
        this.state = 1
        this.content = title
        this.expanded = expanded
        this.large = large
        this.labelState = onBack
        this.alphaState = onPersona
        this.selected = selected
        this.onNavigate = onNavigate
        this.scaleState = onDrawerClick
        this.onDismiss = colors
        this.onSettings = onMenuClick
        this.colors = buildModifier
        this.shape = shape
    }

    constructor(
        expanded: Boolean,
        large: Boolean,
        title: SettingsColors?,
        onBack: State?,
        onNavigate: Function0<*>?,
        onPersona: State?,
        onDrawer: State?,
        selected: Boolean,
        onDrawerClick: Function0<*>?,
        onMenuClick: Function0<*>?,
        buildModifier: Function0<*>?,
        colors: Function0<*>?
    ) : super() {
        // State 0 selects the settings layout. Fields are read back in invoke under other names,
        // for example the colors parameter lands in shape and becomes fourthAction.
        this.state = 0
        this.expanded = expanded
        this.large = large
        this.content = title
        this.labelState = onBack
        this.scaleState = onNavigate
        this.alphaState = onPersona
        this.onNavigate = onDrawer
        this.selected = selected
        this.onDismiss = onDrawerClick
        this.onSettings = onMenuClick
        this.colors = buildModifier
        this.shape = colors
    }

    override fun invoke(modifier: Any?, composer: Any?, changed: Any?): Any? {
        return when (this.state) {
            0 -> {
                val palette = this.content as SettingsColors
                val sheetState = this.labelState as State
                val onSettingsClick = this.scaleState as Function0<*>
                val scaleValue = this.alphaState as State
                val alphaValue = this.onNavigate as State
                val firstAction = this.onDismiss as Function0<*>
                val secondAction = this.onSettings as Function0<*>
                val thirdAction = this.colors as Function0<*>
                val fourthAction = this.shape as Function0<*>
                val constraintsScope = modifier as w_2
                val composerImpl = composer as Composer
                // The low bits of changed are the caller's change flags for the scope. When bits 1
                // and 2 are both clear, the scope is compared here: 4 means changed and 2 means
                // unchanged.
                var dirty = changed as Int
                val topAlignment = androidx.compose.ui.Alignment.TopCenter
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composerImpl.changed(constraintsScope)) 4 else 2)
                }
                // The body is skipped only when nothing changed and no forced recomposition is
                // flagged. Otherwise W() skips to the end of the group.
                if (composerImpl.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                    val baseModifier = androidx.compose.ui.Modifier
                    val showTopOverlay = this.expanded
                    val boxScope = v_2.a
                    if (showTopOverlay) {
                        // Both branches open and close a group, each under its own key, so the
                        // slot layout stays aligned when expanded toggles.
                        composerImpl.startReplaceGroup(407740836)
                        TopOverlay(0, 0, composerImpl, B.c_2.F(boxScope.a(baseModifier, topAlignment)))
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(407915738)
                        composerImpl.endReplaceGroup()
                    }
                    val large = this.large
                    // Share of the available height taken by the sheet
                    val sheetFraction = if (large) 0.82f else 0.76f
                    // For example, with a height of 1000 and large false, the sheet is 760 and the
                    // raw header is 240 plus sheetOverlap.
                    val sheetHeight = constraintsScope.b() * sheetFraction
                    // The header fills the rest above the sheet, but never less than 132dp
                    val headerHeightRaw = constraintsScope.b() - sheetHeight + sheetOverlap
                    val headerHeight = androidx.compose.ui.unit.Dp(headerHeightRaw)
                    val minHeaderHeight = androidx.compose.ui.unit.Dp(132f)
                    val clampedHeaderHeight = if (headerHeight.compareTo(minHeaderHeight) < 0) minHeaderHeight else headerHeight
                    var headerOffsetState = composerImpl.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // The empty sentinel means this slot has never been written. The offset state
                    // is created once and kept across recompositions.
                    if (headerOffsetState === empty) {
                        headerOffsetState = androidx.compose.runtime.mutableStateOf(0)
                        composerImpl.updateRememberedValue(headerOffsetState)
                    }
                    val headerOffset = headerOffsetState as MutableState
                    SettingsBackground(palette.backgroundStart, palette.backgroundEnd, layout.Sizes.FillWholeMaxSize, composerImpl, 384)
                    val fullWidth = layout.Sizes.fillMaxWidth(baseModifier, 1.0f)
                    val headerHeightValue = clampedHeaderHeight.a
                    val headerModifier = layout.Paddings.paddingSymmetric(
                        boxScope.a(layout.Sizes.height(fullWidth, headerHeightValue), topAlignment),
                        SettingsDimens.sheetPadding, 0.0f, 2
                    )
                    val measurePolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val compositeKeyHash = composerImpl.compositeKeyHashCode.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = ui.ModifierMaterializer.materialize(composerImpl, headerModifier)
                    val nodeConstructor = node.NodeSetters.CONSTRUCTOR
                    composerImpl.startReusableNode()
                    // When inserting, a new layout node is created. Otherwise the existing node is
                    // reused and only the properties set below are updated.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composerImpl, measurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composerImpl, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(composerImpl, compositeKeyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composerImpl)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composerImpl, materialized)
                    val headerContentModifier = layout.Paddings.paddingSymmetric(
                        layout.Sizes.fillMaxWidth(boxScope.a(baseModifier, androidx.compose.ui.Alignment.Center), 1.0f),
                        headerHorizontalPadding, 0.0f, 2
                    )
                    // A scale layer is only added when the scale differs from 1. The alpha layer
                    // is always applied.
                    val scale = (scaleValue.value as Number).toFloat()
                    SettingsHeader(
                        0, composerImpl,
                        r0.g_2.a(
                            if (scale != 1.0f || scale != 1.0f)
                                u0.y_2.r(headerContentModifier, scale, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, 524284)
                            else headerContentModifier,
                            (alphaValue.value as Number).toFloat()
                        ),
                        androidx.compose.ui.unit.Dp.a(headerHeightValue, 190f) < 0
                    )
                    val settingsIcon = v8.l_2.b(DrawableResources.settingsIcon(), composerImpl, 0)
                    val settingsLabel = localizedString(StringKey.NAV_SETTINGS, arrayOf<Any>(), composerImpl)
                    val iconTint = androidx.compose.ui.graphics.Color.b(androidx.compose.ui.graphics.Color.d, 0.92f)
                    val iconPadding = 4f
                    ToolbarIconButton(
                        settingsIcon, settingsLabel, onSettingsClick,
                        layout.Paddings.padding(B.c_2.F(boxScope.a(baseModifier, androidx.compose.ui.Alignment.TopEnd)), 0.0f, iconPadding, iconPadding, 0.0f, 9),
                        false, false, androidx.compose.ui.graphics.Color(iconTint), composerImpl, 1572872, 48
                    )
                    // This closes the header node opened above. Everything after it is a sibling
                    // of the header.
                    composerImpl.endNode()
                    val sheetModifier = layout.Sizes.height(layout.Sizes.fillMaxWidth(boxScope.a(baseModifier, androidx.compose.ui.Alignment.BottomCenter), 1.0f), sheetHeight)
                    var sizeCallback = composerImpl.rememberedValue()
                    // The size callback is created once and writes the measured size into
                    // headerOffset.
                    if (sizeCallback === empty) {
                        sizeCallback = StateUpdateLambda(headerOffset, 15)
                        composerImpl.updateRememberedValue(sizeCallback)
                    }
                    val measuredSheet = x_2.n(sheetModifier, sizeCallback as Function1<*, *>)
                    val sheetStateChanged = composerImpl.changed(sheetState)
                    var offsetCallback = composerImpl.rememberedValue()
                    // The offset lambda captures sheetState, so it is rebuilt whenever sheetState
                    // changes as well as on first use.
                    if (sheetStateChanged || offsetCallback === empty) {
                        offsetCallback = SheetOffsetLambda(headerOffset, sheetState)
                        composerImpl.updateRememberedValue(offsetCallback)
                    }
                    val offsetSheet = B.c_2.w(measuredSheet, offsetCallback as Function1<*, *>)
                    val sheetCorners: androidx.compose.foundation.shape.RoundedCornerShape
                    if (large) {
                        val cornerRadius = 28f
                        sheetCorners = H.f.c(cornerRadius, 0.0f, cornerRadius, 6)
                    } else {
                        sheetCorners = sheetShape
                    }
                    // The elevation grows with sheetState's value. For example, 0.5 gives 6.
                    L3_2.a(
                        offsetSheet, sheetCorners, palette.sheetColor, 0L, 0,
                        (sheetState.value as Number).toFloat() * 12.0f, null,
                        lambdas.ComposableLambdas.remember(
                            453177763,
                            SettingsSheetContent(this.selected, firstAction, secondAction, thirdAction, fourthAction),
                            composerImpl
                        ),
                        composerImpl, 12607488, 72
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // State 1 is the outlined text field decoration. Here the modifier argument
                // carries the inner text field, and expanded, selected and large mean enabled,
                // isError and the flag passed after innerTextField.
                val text = this.content as String
                val transformation = this.labelState as F_2
                val interactionSource = this.alphaState as z.m_2
                val label = this.onNavigate as Function2<*, *, *>
                val placeholder = this.scaleState as Function2<*, *, *>
                val leadingIcon = this.onDismiss as Function2<*, *, *>
                val trailingIcon = this.onSettings as Function2<*, *, *>
                val fieldColors = this.colors as P3_2
                val fieldShape = this.shape as O_2
                val innerTextField = modifier as Function2<*, *, *>
                val composerImpl = composer as Composer
                val changedFlags = changed as Int
                // This uses the same change-flag rule as the settings branch, applied to
                // innerTextField.
                val dirty = if ((changedFlags and 6) == 0) changedFlags or (if (composerImpl.changedInstance(innerTextField)) 4 else 2) else changedFlags
                if (composerImpl.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                    val decorationDefaults = O1_2.a
                    val enabled = this.expanded
                    val isError = this.selected
                    val container = lambdas.ComposableLambdas.remember(
                        -656940872,
                        OutlinedContainerLambda(enabled, isError, interactionSource, fieldColors, fieldShape),
                        composerImpl
                    )
                    // Shifting left by three moves innerTextField's change bits into the flag slot
                    // of the second argument, where innerTextField is passed.
                    decorationDefaults.b(
                        text, innerTextField, enabled, this.large, transformation, interactionSource, isError,
                        label, placeholder, leadingIcon, trailingIcon, fieldColors, null, container,
                        composerImpl, dirty shl 3 and 0x70
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
        }
    }

}
