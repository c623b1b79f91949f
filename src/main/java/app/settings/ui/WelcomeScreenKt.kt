/*
 * Builds a welcome screen in Jetpack Compose. WelcomeScreen sets the system bar icon colour and
 * reads the theme and orientation. On first composition it flips two flags that drive fade and
 * scale animations, then calls the refresh callback. The animated values and every callback are
 * handed to WelcomeScreenContent inside a BoxWithConstraints. WelcomeActions stacks the action
 * buttons, a section header and the theme-dependent USB image in one scrolling column.
 * WelcomeShimmerBackground paints a looping animated gradient from two caller colours plus three
 * fixed ones.
 */
package app.settings.ui

import android.app.Activity
import android.view.View
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import app.ui.theme.LocalDarkThemeState as LocalDarkTheme
import app.resources.DrawableResources
import app.chart2.StringKey
import app.chart2.localizedString
import app.theme.Dimens.screenPaddingHorizontal as screenHorizontalPadding
import app.ui3.ActionButton
import app.ui3.tonalButton as TonalActionButton
import app.ui3.currentTheme
import app.util.rememberIsLandscape
import org.jetbrains.compose.resources.painterResource

/**
 * Rounds only the two top corners. The 28dp here is written separately from sheetRadius, so
 * changing one value does not change the other.
 */
val sheetShape: Shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

val sheetRadius: Dp = 28.dp

val smallSpacing: Dp = 8.dp

val mediumSpacing: Dp = 16.dp

val tinySpacing: Dp = 6.dp

/**
 * Defined as mediumSpacing, so it is 16dp and follows any change to that value. UsbSection uses it
 * as its corner radius.
 */
val sectionSpacing: Dp = mediumSpacing

val largeSpacing: Dp = 20.dp

@Composable
fun WelcomeScreen(
    onLoadEcl: () -> Unit,
    onOpenSettings: () -> Unit,
    onContinueToSetup: () -> Unit,
    onOpenReportArchive: () -> Unit,
    onOpenExpressReport: () -> Unit,
    onRefresh: () -> Unit,
    visible: Boolean,
    modifier: Modifier,
    ) {
    ApplyWindowEffect()
    val colors = currentTheme()
    val darkTheme: Boolean = LocalDarkTheme.current.value
    val isLandscape: Boolean = rememberIsLandscape()
    // Both flags are remembered, so they survive recomposition and start false only when the
    // screen enters composition. entered drives the two splash animations and sheetEnter drives
    // the sheet fade.
    var sheetEnter: MutableState<Boolean> = remember { mutableStateOf(false) }
    var entered: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Starts the splash and sheet entrance once the screen is first composed
    LaunchedEffect(Unit) {
        entered.value = true
        sheetEnter.value = true
        // Because the effect is keyed on Unit, onRefresh runs once each time the screen enters
        // composition, not on recompositions. It runs after both flags are set, in the same
        // coroutine.
        onRefresh()
    }
    // For example, the scale eases from 0.94 to 1.0 over 900 ms while the splash alpha goes from 0
    // to 1 over 700 ms, so the fade finishes 200 ms before the scale. The sheet fade takes 750 ms.
    // Both flags are set in the same effect, so all three animations start together.
    val splashScale: Float by animateFloatAsState(targetValue = if (entered.value) 1f else 0.94f, animationSpec = tween(durationMillis = 900, easing = FastOutSlowInEasing), label = "welcome-splash-scale")
    val splashEnterAlpha: Float by animateFloatAsState(targetValue = if (entered.value) 1f else 0f, animationSpec = tween(durationMillis = 700, easing = FastOutSlowInEasing), label = "welcome-splash-enter-alpha")
    val sheetAlpha: Float by animateFloatAsState(targetValue = if (sheetEnter.value) 1f else 0f, animationSpec = tween(durationMillis = 750, easing = FastOutSlowInEasing), label = "welcome-sheet")
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        WelcomeScreenContent(visible = visible, isLandscape = isLandscape, colors = colors, sheetAlpha = sheetAlpha, onOpenSettings = onOpenSettings, splashScale = splashScale, splashEnterAlpha = splashEnterAlpha, darkTheme = darkTheme, onLoadEcl = onLoadEcl, onOpenReportArchive = onOpenReportArchive, onOpenExpressReport = onOpenExpressReport, onContinueToSetup = onContinueToSetup)
    }
}

@Composable
fun SectionHeader(
    text: String,
) {
    // Kotlin's uppercase() is locale-independent, so the header is converted with invariant rules
    // whatever the device language. The colour comes from currentTheme() rather than from a
    // parameter.
    Text(text = text.uppercase(), modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 2.dp, bottom = 6.dp), color = currentTheme().primary, style = MaterialTheme.typography.labelSmall)
}

@Composable
fun WelcomeActions(
    isLandscape: Boolean,
    onLoadEcl: () -> Unit,
    onOpenReportArchive: () -> Unit,
    onOpenExpressReport: () -> Unit,
    onContinueToSetup: () -> Unit,
    spacing: Dp,
    modifier: Modifier,
    ) {
    val colors = currentTheme()
    val scrollState = rememberScrollState()
    // The paddings are applied before verticalScroll, so the navigation-bar inset, the side
    // padding and the top and bottom gaps stay fixed around the viewport instead of scrolling with
    // the buttons.
    Column(modifier = modifier.navigationBarsPadding().padding(horizontal = screenHorizontalPadding).padding(top = spacing, bottom = smallSpacing).verticalScroll(scrollState), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Both buttons take weight 1f, so they split the row width equally after the 6dp gap
        // between them.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(tinySpacing), verticalAlignment = Alignment.Top) {
            ActionButton(localizedString(StringKey.WELCOME_LOAD_ECL), onLoadEcl, Modifier.weight(1f))
            ActionButton(localizedString(StringKey.WELCOME_OPEN_REPORT_ARCHIVE), onOpenReportArchive, Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(mediumSpacing))
        HorizontalDivider(color = colors.divider)
        Spacer(modifier = Modifier.height(mediumSpacing))
        SectionHeader(localizedString(StringKey.WELCOME_SECTION_NEEDS_DEVICE))
        UsbSection(isLandscape = isLandscape, modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 10.dp))
        // The express-report and setup buttons fill the width and sit below the USB image, 6dp
        // apart. Setup is drawn in the tonal style.
        ActionButton(localizedString(StringKey.WELCOME_EXPRESS_REPORT), onOpenExpressReport, Modifier.fillMaxWidth())
        Spacer(modifier = Modifier.height(tinySpacing))
        TonalActionButton(localizedString(StringKey.WELCOME_CONTINUE_TO_SETUP), onContinueToSetup, Modifier.fillMaxWidth())
    }
}

@Composable
fun WelcomeShimmerBackground(
    activeColor: Color,
    trackColor: Color,
    modifier: Modifier,
    ) {
    // phase runs linearly from 0 to 1 every 5000 ms. With RepeatMode.Restart it jumps back to 0 at
    // the end of each cycle instead of reversing, so every gradient below restarts from its
    // phase-0 values.
    val infinite: InfiniteTransition = rememberInfiniteTransition(label = "welcome-shimmer")
    // The glow centre moves from (320,420) to (600,300) px over a cycle. Its radius grows from 720
    // to 900, and its core alpha rises from 0.18 to 0.28. The highlight's middle stop shifts from
    // 0.42 to 0.50 and its alpha from 0.07 to 0.12, while the sweep line slides 600 px to the
    // right.
    val phase: Float by infinite.animateFloat(initialValue = 0f, targetValue = 1f, animationSpec = infiniteRepeatable(animation = tween(durationMillis = 5000, easing = LinearEasing), repeatMode = RepeatMode.Restart), label = "welcome-shimmer-phase")
    // These three colours are the same in both themes. Only trackColor and activeColor come from
    // the caller.
    val deepIndigo = Color(0xFF1E1B4B)
    val sky = Color(0xFF0EA5E9)
    val cyan = Color(0xFF06B6D4)
    // Each stop lerps between two neighbouring colours, so the stops shift one colour along as
    // phase goes from 0 to 1. At 0 they are deepIndigo, trackColor, activeColor and sky; at 1 they
    // are trackColor, activeColor, sky and cyan. The line runs from (0,200) to (900,1400) px at
    // phase 0 and from (0,620) to (1160,1080) px at phase 1.
    Box(
        modifier = modifier.background(
            brush = Brush.linearGradient(
                0f to lerp(deepIndigo, trackColor, phase),
                0.32f to lerp(trackColor, activeColor, phase),
                0.68f to lerp(activeColor, sky, phase),
                1f to lerp(sky, cyan, phase),
                start = Offset(0f, phase * 420f + 200f),
                end = Offset(phase * 260f + 900f, 1400f - phase * 320f),
            ),
        ),
    ) {
        // Soft glow drifting with the shimmer phase
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.radialGradient(
                    0f to Color.White.copy(alpha = phase * 0.1f + 0.18f),
                    0.45f to Color.White.copy(alpha = 0.04f),
                    1f to Color.Transparent,
                    center = Offset(phase * 280f + 320f, 420f - phase * 120f),
                    radius = phase * 180f + 720f,
                ),
            ),
        )
        // Diagonal highlight sweeping across the background
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.linearGradient(
                    0f to Color.Transparent,
                    (phase * 0.08f + 0.42f) to Color.White.copy(alpha = phase * 0.05f + 0.07f),
                    1f to Color.Transparent,
                    start = Offset(phase * 600f - 200f, 0f),
                    end = Offset(phase * 600f + 400f, 1200f),
                ),
            ),
        )
    }
}

@Composable
fun WelcomeCard(
    modifier: Modifier,
    isLandscape: Boolean,
    ) {
    // The shadow falls 6 px below the text, with an 18 px blur, in black at 28% alpha. Only the
    // shadow is set in this style, and it is rebuilt on every recomposition.
    val titleStyle = TextStyle(shadow = Shadow(color = Color.Black.copy(alpha = 0.28f), offset = Offset(0f, 6f), blurRadius = 18f))
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        welcomeCardContent(isLandscape = isLandscape, titleStyle = titleStyle)
    }
}

@Composable
fun ApplyWindowEffect() {
    val view: View = LocalView.current
    val darkTheme: Boolean = LocalDarkTheme.current.value
    // Keyed on darkTheme, so the effect reruns whenever the theme flips. If the view's context is
    // not directly an Activity, the safe cast yields null and the icons are left unchanged. Light
    // status bars, meaning dark icons, are requested only in the light theme.
    DisposableEffect(darkTheme) {
        // Match the system bar icon colours to the current theme
        val window = (view.context as? Activity)?.window
        if (window != null) {
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
        // Nothing is undone on dispose, so the last icon setting stays on the window after this
        // composable leaves.
        onDispose { }
    }
}

/**
 * The theme is read at each composition, so the image swaps when the theme changes.
 * ContentScale.Fit keeps the whole picture visible, at its own aspect ratio, inside the bounds set
 * by the caller's modifier.
 */
@Composable
fun UsbSection(
    isLandscape: Boolean,
    modifier: Modifier,
) {
    // The dark theme shows the dark-named image and the light theme the light-named one.
    // The clip comes before the padding, so the 2dp inset sits inside the rounded 16dp corners
    // (sectionSpacing).
    Image(painter = painterResource(if (LocalDarkTheme.current.value) DrawableResources.getWelcomeIntroDarkImage() else DrawableResources.getWelcomeIntroLightImage()), contentDescription = localizedString(StringKey.WELCOME_USB_SECTION), modifier = modifier.clip(RoundedCornerShape(sectionSpacing)).padding(2.dp), contentScale = ContentScale.Fit)
}
