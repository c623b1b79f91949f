/*
 * Draws the navigation rail: one item per rail tab, a flexible spacer, then a "More" item that
 * opens a dropdown of further destinations. Selection has two levels: a non-null
 * selectedDestination marks More as selected and leaves every rail tab unselected, otherwise the
 * tab equal to selectedTab is highlighted. moreState is shared between the More item, which opens
 * the menu, and the menu, which closes it on dismiss or on a choice.
 */
package app.drawer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.coachmark2.withTooltip
import app.keys.tooltipKey
import app.navigation.railTabs
import app.screens.drawerTabTitle
import app.screens.mainTabTitle
import navigation.MainTab
import navigation.SettingsRoute
import app.theme.DrawerColors
import com.russhwolf.settings.Settings

/**
 * Items of the navigation rail plus the "more" entry with its dropdown.
 */
internal class NavigationRailContent(
    private val railExpanded: Boolean,
    private val selectedDestination: MainTab?,
    private val selectedTab: SettingsRoute?,
    private val colors: DrawerColors,
    private val onTabSelected: (SettingsRoute) -> Unit,
    private val moreState: MutableState<Boolean>,
    private val tabs: ArrayList<MainTab>,
    private val onDestinationSelected: (MainTab) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The demo flag is read from Settings on each composition and passed to railTabs together
        // with railExpanded, so the listed tabs can change with either.
        val isDemoMode = Settings().getBoolean("online_demo_active", false)
        for (tab in railTabs(railExpanded, isDemoMode)) {
            // Example: with selectedDestination set to any MainTab, isSelected is false for every
            // tab even when selectedTab matches, because the More item holds the selection then.
            val isSelected = selectedDestination == null && selectedTab == tab
            // Each tab gets its own tooltip key from tooltipKey(tab).
            val tooltipModifier = Modifier.withTooltip(tooltipKey(tab), false)
            // Rail tabs and the More item use the same colour mapping taken from DrawerColors.
            val colorItem = NavigationRailItemDefaults.colors(
                selectedIconColor = colors.selectedContent,
                selectedTextColor = colors.selectedContent,
                indicatorColor = colors.indicator,
                unselectedIconColor = colors.unselectedContent,
                unselectedTextColor = colors.unselectedContent,
            )
            NavigationRailItem(
                selected = isSelected,
                onClick = { onTabSelected(tab) },
                icon = { Icon(imageVector = tab.icon, contentDescription = null) },
                modifier = tooltipModifier,
                label = { Text(text = mainTabTitle(tab)) },
                colors = colorItem,
            )
        }
        // weight exists only in ColumnScope, hence the with(scope); the spacer takes the remaining
        // height and pushes the More item to the end of the column.
        with(scope) { Spacer(Modifier.weight(1f)) }
        // The Box anchors the DropdownMenu to the More item, so the menu opens next to it.
        Box {
            // Only a test tag is applied here, which UI tests use to find the More item.
            val moreTooltipModifier = Modifier.testTag("nav_drawer_more")
            val moreColors = NavigationRailItemDefaults.colors(
                selectedIconColor = colors.selectedContent,
                selectedTextColor = colors.selectedContent,
                indicatorColor = colors.indicator,
                unselectedIconColor = colors.unselectedContent,
                unselectedTextColor = colors.unselectedContent,
            )
            NavigationRailItem(
                selected = selectedDestination != null,
                onClick = { moreState.value = true },
                icon = { Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null) },
                modifier = moreTooltipModifier,
                label = { Text(text = "More") },
                colors = moreColors,
            )
            DropdownMenu(
                expanded = moreState.value,
                onDismissRequest = { moreState.value = false },
            ) {
                // Menu entries follow the order of tabs; choosing one closes the menu first and
                // then forwards the destination.
                tabs.forEach { dest ->
                    DropdownMenuItem(
                        text = { Text(text = drawerTabTitle(dest)) },
                        onClick = {
                            moreState.value = false
                            onDestinationSelected(dest)
                        },
                    )
                }
            }
        }
    }
}
