package app.theme

import androidx.compose.ui.graphics.Color

/** The item colours of the navigation rail (NavigationRailContent): chosen, its indicator, the others. */
class DrawerColors(val selectedContent: Color, val indicator: Color, val unselectedContent: Color)
