package alert2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chart2.StringKey
import app.chart2.localizedString
import app.settings.ArchiveScreenContent
import app.shell.ScreenTopBar
import app.ui3.currentTheme
import lambdas.ComposableLambdas

/** A message's second line in the archive: its time, serial number and object, the blank ones left out. */
val StoredPushMessage.details: String
    get() = listOf(receivedAt, serialNumber, objectName).filter { it.isNotBlank() }.joinToString(" · ")

/**
 * The push-message archive (the More destination MainTab.PushArchive): the first commit's archive page
 * (ArchiveScreenContent case 5: the title and subtitle fields, then the messages MultiHandler kind 1 stored in
 * ArchiveStore, newest first, or the empty message) lists the messages whose title and subtitle hold the fields'
 * text; a click shows the whole message.
 */
@Composable
fun PushArchiveScreen() {
    ScreenTopBar { Text(localizedString(StringKey.MOBILE_PUSH_ARCHIVE_TITLE)) }
    val messages = remember { runCatching { ArchiveStore.loadArchive() }.getOrDefault(emptyList()) }
    val title = remember { mutableStateOf<Any?>("") }
    val subtitle = remember { mutableStateOf<Any?>("") }
    val listed = remember { mutableStateOf<Any?>(messages) }
    val opened = remember { mutableStateOf<Any?>(null) }
    listed.value = messages.filter {
        it.title.contains(title.value as String, ignoreCase = true) && it.details.contains(subtitle.value as String, ignoreCase = true)
    }
    val theme = currentTheme()
    val page = remember(theme) { ArchiveScreenContent(theme, title, subtitle, listed, opened) }
    ComposableLambdas.remember(-1915703373, page, currentComposer).invoke(currentComposer, 0)
    (opened.value as StoredPushMessage?)?.let { message ->
        AlertDialog(
            onDismissRequest = { opened.value = null },
            confirmButton = { TextButton({ opened.value = null }) { Text("OK") } },
            title = { Text(message.title) },
            text = { Text(message.receivedAt + "\n\n" + message.body) },
        )
    }
}
