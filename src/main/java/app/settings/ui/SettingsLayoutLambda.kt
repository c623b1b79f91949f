/*
 * Holds one of two composable bodies behind a single Function3, chosen by the state field that
 * each constructor sets. The constructor taking a String sets state 1, and the one taking
 * SettingsColors sets state 0. In state 0, invoke lays out a settings screen: an optional
 * TopOverlay, a SettingsBackground, a header box holding SettingsHeader and a settings
 * ToolbarIconButton, and a sheet sized as a fraction of the constraints and positioned through
 * remembered offset state. In state 1 it decorates an outlined text field through O1_2.a.b, with
 * an OutlinedContainerLambda as the container. Both constructors fill the same untyped fields
 * under names that do not match their arguments, so invoke must cast each field back according to
 * state.
 */
package app.settings.ui

import B.M0_2
import B.q_2
import B.v_2
import B.w_2
import L0.x_2
import V.L3_2
import V.O1_2
import V.P3_2
import Z.V0_2
import Z.X_2
import Z.s_2
import app.input.OutlinedContainerLambda
import app.resources.DrawableResources
import app.settings.style.SettingsColors
import app.settings.style.SettingsDimens
import app.shared.StateUpdateLambda
import app.chart2.StringKey
import app.strings.localizedString
import app.ui.components.ToolbarIconButton
import app.ui.components.TopOverlay
import input.commands.F_2
import u0.O_2
import u0.y_2

/**
 * The three invoke arguments are a scope or inner field, the composer, and the Int changed flags;
 * both branches return Unit.
 */
class SettingsLayoutLambda : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Only the value 0 selects the settings layout; any other value falls into the text field
     * branch.
     */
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
        // Mapping differs from the other constructor: onBack is read back as the F_2
        // transformation, colors as leadingIcon, and buildModifier as the P3_2 field colors.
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
        onBack: V0_2?,
        onNavigate: Function0<*>?,
        onPersona: V0_2?,
        onDrawer: V0_2?,
        selected: Boolean,
        onDrawerClick: Function0<*>?,
        onMenuClick: Function0<*>?,
        buildModifier: Function0<*>?,
        colors: Function0<*>?
    ) : super() {
        // onNavigate lands in scaleState and becomes the settings button click; the colors
        // argument lands in shape and becomes the fourth sheet action.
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
                val sheetState = this.labelState as V0_2
                val onSettingsClick = this.scaleState as Function0<*>
                val scaleValue = this.alphaState as V0_2
                val alphaValue = this.onNavigate as V0_2
                val firstAction = this.onDismiss as Function0<*>
                val secondAction = this.onSettings as Function0<*>
                val thirdAction = this.colors as Function0<*>
                val fourthAction = this.shape as Function0<*>
                val constraintsScope = modifier as w_2
                val composerImpl = composer as s_2
                // Bits under mask 6 describe the scope argument; they are filled in here only when
                // the caller left both clear.
                var dirty = changed as Int
                val topAlignment = n0.c_2.b
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composerImpl.f(constraintsScope)) 4 else 2)
                }
                // With mask 0x13 the body is skipped only when the masked bits equal 18: dirty 18
                // gives 18 and skips, while dirty 20 gives 16 and composes.
                if (composerImpl.T(dirty and 1, (dirty and 0x13) != 18)) {
                    val baseModifier = n0.o_2.a
                    val showTopOverlay = this.expanded
                    val boxScope = v_2.a
                    if (showTopOverlay) {
                        // Each branch brackets its work with c0 and p(false) under its own key, so
                        // switching expanded does not reuse the other branch's group.
                        composerImpl.c0(407740836)
                        TopOverlay(0, 0, composerImpl, B.c_2.F(boxScope.a(baseModifier, topAlignment)))
                        composerImpl.p(false)
                    } else {
                        composerImpl.c0(407915738)
                        composerImpl.p(false)
                    }
                    val large = this.large
                    // Share of the available height taken by the sheet
                    val sheetFraction = if (large) 0.82f else 0.76f
                    val sheetHeight = constraintsScope.b() * sheetFraction
                    // The header fills the rest above the sheet, but never less than 132dp
                    val headerHeightRaw = constraintsScope.b() - sheetHeight + sheetOverlap
                    val headerHeight = k1.f(headerHeightRaw)
                    val minHeaderHeight = k1.f(132f)
                    // A short container can make the raw height tiny or negative; the clamp keeps
                    // the header at least 132.
                    val clampedHeaderHeight = if (headerHeight.compareTo(minHeaderHeight) < 0) minHeaderHeight else headerHeight
                    var headerOffsetState = composerImpl.Q()
                    val empty = Z.n_2.a
                    // headerOffset is created once, starting at 0, and stored only when the slot
                    // holds the Z.n_2.a marker, so both callbacks below share the same state
                    // across recompositions.
                    if (headerOffsetState === empty) {
                        headerOffsetState = Z.i_2.D(0)
                        composerImpl.m0(headerOffsetState)
                    }
                    val headerOffset = headerOffsetState as X_2
                    SettingsBackground(palette.backgroundStart, palette.backgroundEnd, M0_2.c, composerImpl, 384)
                    val fullWidth = M0_2.e(baseModifier, 1.0f)
                    val headerHeightValue = clampedHeaderHeight.a
                    val headerModifier = B.c_2.C(
                        boxScope.a(M0_2.g(fullWidth, headerHeightValue), topAlignment),
                        SettingsDimens.sheetPadding, 0.0f, 2
                    )
                    // The calls from here to p(true) build the header box and must keep this
                    // order; SettingsHeader and ToolbarIconButton are emitted inside it.
                    val measurePolicy = q_2.d(n0.c_2.a, false)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = n0.a_2.c(composerImpl, headerModifier)
                    val nodeConstructor = N0.g_2.b
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, composerImpl, measurePolicy)
                    Z.i_2.L(N0.g_2.e, composerImpl, localMap)
                    Z.i_2.A(composerImpl, compositeKeyHash, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, composerImpl)
                    Z.i_2.L(N0.g_2.d, composerImpl, materialized)
                    val headerContentModifier = B.c_2.C(
                        M0_2.e(boxScope.a(baseModifier, n0.c_2.e), 1.0f),
                        headerHorizontalPadding, 0.0f, 2
                    )
                    // The scaled modifier passes scale in two arguments of y_2.r; at exactly 1 the
                    // plain modifier is used unchanged.
                    val scale = (scaleValue.value as Number).toFloat()
                    SettingsHeader(
                        0, composerImpl,
                        r0.g_2.a(
                            if (scale != 1.0f || scale != 1.0f)
                                y_2.r(headerContentModifier, scale, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, 524284)
                            else headerContentModifier,
                            (alphaValue.value as Number).toFloat()
                        ),
                        k1.f.a(headerHeightValue, 190f) < 0
                    )
                    val settingsIcon = v8.l_2.b(DrawableResources.settingsIcon(), composerImpl, 0)
                    val settingsLabel = localizedString(StringKey.NAV_SETTINGS, arrayOf<Any>(), composerImpl)
                    val iconTint = u0.s_2.b(u0.s_2.d, 0.92f)
                    val iconPadding = 4f
                    // The icon sits at n0.c_2.c with 4 of padding on two sides, using a tint built
                    // from u0.s_2.d with 0.92.
                    ToolbarIconButton(
                        settingsIcon, settingsLabel, onSettingsClick,
                        B.c_2.E(B.c_2.F(boxScope.a(baseModifier, n0.c_2.c)), 0.0f, iconPadding, iconPadding, 0.0f, 9),
                        false, false, u0.s_2(iconTint), composerImpl, 1572872, 48
                    )
                    // Closes the header box opened before SettingsHeader.
                    composerImpl.p(true)
                    val sheetModifier = M0_2.g(M0_2.e(boxScope.a(baseModifier, n0.c_2.h), 1.0f), sheetHeight)
                    // This callback captures only headerOffset, which never changes identity, so
                    // it is created once and reused.
                    var sizeCallback = composerImpl.Q()
                    if (sizeCallback === empty) {
                        sizeCallback = StateUpdateLambda(headerOffset, 15)
                        composerImpl.m0(sizeCallback)
                    }
                    val measuredSheet = x_2.n(sheetModifier, sizeCallback as Function1<*, *>)
                    val sheetStateChanged = composerImpl.f(sheetState)
                    var offsetCallback = composerImpl.Q()
                    // This callback also captures sheetState, so it is rebuilt whenever
                    // composerImpl.f reports that sheetState changed, or when the slot is still
                    // empty.
                    if (sheetStateChanged || offsetCallback === empty) {
                        offsetCallback = SheetOffsetLambda(headerOffset, sheetState)
                        composerImpl.m0(offsetCallback)
                    }
                    val offsetSheet = B.c_2.w(measuredSheet, offsetCallback as Function1<*, *>)
                    val sheetCorners: H.e_2
                    // Large sheets get 28 on the two rounded corners passed to H.f.c; others use
                    // sheetShape.
                    if (large) {
                        val cornerRadius = 28f
                        sheetCorners = H.f.c(cornerRadius, 0.0f, cornerRadius, 6)
                    } else {
                        sheetCorners = sheetShape
                    }
                    // The sixth argument is sheetState's value times 12, so 0.5 gives 6 and 0
                    // gives 0. The sheet content receives selected and the four actions in
                    // constructor order.
                    L3_2.a(
                        offsetSheet, sheetCorners, palette.sheetColor, 0L, 0,
                        (sheetState.value as Number).toFloat() * 12.0f, null,
                        h0.j_2.c(
                            453177763,
                            SettingsSheetContent(this.selected, firstAction, secondAction, thirdAction, fourthAction),
                            composerImpl
                        ),
                        composerImpl, 12607488, 72
                    )
                } else {
                    // Taken when the flag check above found nothing to redraw.
                    composerImpl.W()
                }
                Unit
            }
            else -> {
                // Every cast here assumes the first constructor; a field filled by the other
                // constructor would fail at these casts.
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
                val composerImpl = composer as s_2
                val changedFlags = changed as Int
                // Same flag rule as state 0, except the inner text field is tested with h instead
                // of f.
                val dirty = if ((changedFlags and 6) == 0) changedFlags or (if (composerImpl.h(innerTextField)) 4 else 2) else changedFlags
                if (composerImpl.T(dirty and 1, (dirty and 0x13) != 18)) {
                    val decorationDefaults = O1_2.a
                    // expanded is passed as enabled and selected as isError, both to the container
                    // and to the decoration call.
                    val enabled = this.expanded
                    val isError = this.selected
                    val container = h0.j_2.c(
                        -656940872,
                        OutlinedContainerLambda(enabled, isError, interactionSource, fieldColors, fieldShape),
                        composerImpl
                    )
                    // The shift moves the bits under mask 0xE into bits 4 to 6: dirty 4 becomes 32
                    // and dirty 2 becomes 16.
                    decorationDefaults.b(
                        text, innerTextField, enabled, this.large, transformation, interactionSource, isError,
                        label, placeholder, leadingIcon, trailingIcon, fieldColors, null, container,
                        composerImpl, dirty shl 3 and 0x70
                    )
                } else {
                    // Skips the decoration when the flags allow it.
                    composerImpl.W()
                }
                Unit
            }
        }
    }

}
