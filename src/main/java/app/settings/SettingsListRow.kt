package app.settings

import alert2.StoredPushMessage
import alert2.details
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One row of a list that SettingsActionHandler kind 4 lays out: the item's text (a push message: its title over its
 * time, serial number and object); a click makes it the chosen item of [chosen].
 */
@Composable
fun SettingsListRow(item: Any?, chosen: MutableState<Any?>) {
    if (item !is StoredPushMessage) {
        Text(
            text = item.toString(),
            modifier = Modifier.fillMaxWidth().clickable { chosen.value = item }.padding(vertical = 8.dp),
        )
        return
    }
    Column(Modifier.fillMaxWidth().clickable { chosen.value = item }.padding(vertical = 8.dp)) {
        Text(item.title, style = MaterialTheme.typography.titleSmall)
        Text(item.details, style = MaterialTheme.typography.bodySmall)
    }
    HorizontalDivider()
}
