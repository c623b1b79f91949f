/*
 * Lays out the welcome screen inside a BoxWithConstraints: a full-size shimmering background, a
 * splash card, an actions sheet, and a settings button pinned to the top end over all of them. The
 * caller animates the screen by passing splashScale, splashEnterAlpha and sheetAlpha, which are
 * applied only through graphicsLayer, so they scale and fade without changing layout sizes.
 * Orientation chooses a Row, where card and sheet split the width equally, or a Column, where the
 * card takes 30% of the height and the sheet the rest. welcomeCardContent gives the card's centred
 * title.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.chart2.StringKey
import app.chart2.localizedString
import app.report.screen.AccountInfo

/**
 * The welcome screen's layout: the shimmering background, the splash card (scaled and faded in by
 * [splashScale]/[splashEnterAlpha]) and the sheet of actions (faded in by [sheetAlpha]); the card sits
 * above the sheet in portrait and beside it in landscape. Nothing is drawn while [visible] is false.
 */
@Composable
fun BoxWithConstraintsScope.WelcomeScreenContent(
    visible: Boolean,
    isLandscape: Boolean,
    colors: AccountInfo,
    sheetAlpha: Float,
    onOpenSettings: () -> Unit,
    splashScale: Float,
    splashEnterAlpha: Float,
    darkTheme: Boolean,
    onLoadEcl: () -> Unit,
    onOpenReportArchive: () -> Unit,
    onOpenExpressReport: () -> Unit,
    onContinueToSetup: () -> Unit,
) {
    // While hidden, nothing is composed, not even the background or the settings button.
    if (!visible) return
    // maxHeight comes from the BoxWithConstraints receiver; for example, an 800dp box gives a
    // 240dp card, which only the portrait branch uses.
    val cardHeight = maxHeight * 0.3f
    val splash = Modifier.graphicsLayer { scaleX = splashScale; scaleY = splashScale; alpha = splashEnterAlpha }
    // The alpha layer comes before the clip and the fill, so the background is cut to sheetShape
    // and fades with it.
    val sheet = Modifier.graphicsLayer { alpha = sheetAlpha }.clip(sheetShape).background(colors.background)
    Box(Modifier.fillMaxSize()) {
        // In dark theme the shimmer track uses the background colour; in light theme it uses the
        // primary text colour.
        WelcomeShimmerBackground(activeColor = colors.accent, trackColor = if (darkTheme) colors.background else colors.textPrimary, modifier = Modifier.fillMaxSize())
        if (isLandscape) {
            Row(Modifier.fillMaxSize()) {
                // Both children take weight(1f), so the row's width is split evenly, and
                // statusBarsPadding keeps the card below the status bar.
                WelcomeCard(splash.weight(1f).fillMaxHeight().statusBarsPadding().padding(largeSpacing), isLandscape)
                WelcomeActions(isLandscape, onLoadEcl, onOpenReportArchive, onOpenExpressReport, onContinueToSetup, largeSpacing, sheet.weight(1f).fillMaxHeight())
            }
        } else {
            Column(Modifier.fillMaxSize()) {
                WelcomeCard(splash.height(cardHeight).statusBarsPadding().padding(largeSpacing), isLandscape)
                // weight(1f) gives the sheet whatever height is left under the fixed-height card.
                WelcomeActions(isLandscape, onLoadEcl, onOpenReportArchive, onOpenExpressReport, onContinueToSetup, largeSpacing, sheet.fillMaxWidth().weight(1f))
            }
        }
        // Being declared last in the Box, the button draws above the card and sheet and gets taps
        // first; its white tint is the same in both themes.
        IconButton(onClick = onOpenSettings, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(smallSpacing)) {
            Icon(Icons.Filled.Settings, contentDescription = localizedString(StringKey.NAV_SETTINGS), tint = Color.White)
        }
    }
}

/** The splash card's title, centred in the card; smaller in landscape, where the card is narrower. */
@Composable
fun BoxWithConstraintsScope.welcomeCardContent(isLandscape: Boolean, titleStyle: TextStyle) {
    // Landscape uses the smaller headlineMedium; titleStyle is merged on top and overrides only
    // the fields it sets.
    val base = if (isLandscape) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.displaySmall
    Column(Modifier.align(Alignment.Center).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = localizedString(StringKey.ONBOARD_INTRO_TITLE), color = Color.White, style = base.merge(titleStyle), textAlign = TextAlign.Center)
    }
}
