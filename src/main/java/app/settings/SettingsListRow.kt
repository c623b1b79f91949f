package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One row of a list that SettingsActionHandler kind 4 lays out: the item's text; a click makes it the
 * chosen item of [chosen].
 */
@Composable
fun SettingsListRow(item: Any?, chosen: MutableState<Any?>) {
    Text(
        text = item.toString(),
        modifier = Modifier.fillMaxWidth().clickable { chosen.value = item }.padding(vertical = 8.dp),
    )
}
