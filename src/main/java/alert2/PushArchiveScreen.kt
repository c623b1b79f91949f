package alert2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.localizedString
import app.shell.ScreenTopBar

/**
 * The push-message archive (the More destination MainTab.PushArchive): the messages MultiHandler kind 1 stored in
 * ArchiveStore, newest first, each with its time, serial number and object; a click shows the whole message.
 */
@Composable
fun PushArchiveScreen(modifier: Modifier = Modifier) {
    ScreenTopBar { Text(localizedString(StringKey.MOBILE_PUSH_ARCHIVE_TITLE)) }
    val messages = remember { ArchiveStore.loadArchive() }
    val opened = remember { mutableStateOf<StoredPushMessage?>(null) }
    if (messages.isEmpty()) Text(localizedString(StringKey.MOBILE_PUSH_ARCHIVE_EMPTY), modifier.padding(16.dp))
    LazyColumn(modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        items(messages, key = { it.id }) { message ->
            Column(Modifier.fillMaxWidth().clickable { opened.value = message }.padding(vertical = 8.dp)) {
                Text(message.title, style = MaterialTheme.typography.titleSmall)
                val details = listOf(message.receivedAt, message.serialNumber, message.objectName).filter { it.isNotBlank() }
                Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
            }
            HorizontalDivider()
        }
    }
    opened.value?.let { message ->
        AlertDialog(
            onDismissRequest = { opened.value = null },
            confirmButton = { TextButton({ opened.value = null }) { Text("OK") } },
            title = { Text(message.title) },
            text = { Text(message.receivedAt + "\n\n" + message.body) },
        )
    }
}
