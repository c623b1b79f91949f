package app.ui.components

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The Device tab's page switcher (ConfigScreens' `SectionPager(selected, count, onSelect, modifier,
 * key, title)`): one tab per page, [title] drawn in each, [key] its test tag.
 */
@Composable
fun SectionPager(
    selected: Int, count: Int, onSelect: (Int) -> Unit, modifier: Modifier?, key: (Int) -> String,
    title: @Composable (Int) -> Unit,
) {
    TabRow(selected, modifier ?: Modifier) {
        for (page in 0 until count) {
            Tab(page == selected, { onSelect(page) }, Modifier.testTag(key(page)), text = { title(page) })
        }
    }
}
