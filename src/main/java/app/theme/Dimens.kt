package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's spacing and size constants. */
object Dimens {
    val horizontalPadding: Dp = 16.dp
    val verticalPadding: Dp = 8.dp
    @get:JvmName("getScreenPadding") // read from Java (ReportListScreen)
    val screenPadding: Dp = 16.dp
    val screenPaddingHorizontal: Dp = 16.dp
    val screenPaddingVertical: Dp = 12.dp
    val contentPadding: Dp = 16.dp
    val cardPadding: Dp = 12.dp
    val itemPadding: Dp = 12.dp
    val compactPadding: Dp = 8.dp
    val footerPadding: Dp = 16.dp
    val sheetHorizontalPadding: Dp = 16.dp
    val sectionSpacing: Dp = 16.dp
    @get:JvmName("getSpacing") // read from Java (ArchiveScreenContent)
    val spacing: Dp = 8.dp
    val rowMinHeight: Dp = 48.dp
    @get:JvmName("getHeaderHeight") // read from Java (OnlineMenu)
    val headerHeight: Dp = 48.dp
    val topBarHeight: Dp = 56.dp
    @get:JvmName("getButtonHeight") // read from Java (NavButtonsLambda)
    val buttonHeight: Dp = 48.dp
    val drawerWidth: Dp = 300.dp
    val borderWidth: Dp = 1.dp
}
