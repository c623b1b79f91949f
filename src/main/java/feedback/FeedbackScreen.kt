/*
 * A Compose form keeps a message, a log-attachment switch and an optional picked image in
 * remembered state, and send() turns them into a share intent for the system chooser. The Send
 * button stays disabled while the message is blank. The message is trimmed before it is bundled.
 */
package feedback

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.chart2.StringResources
import app.ecl.ui.ButtonContent
import app.logging.LogFileWriter
import app.ui3.settingToggle
import java.io.File

/**
 * The drawer's Feedback destination: a message, the app logs as an attachment (on by default) and a screenshot
 * picked from the gallery (the first commit's add/remove labels, ButtonContent kinds 4 and 5). Send hands the
 * FeedbackBundleRequest to the system share sheet; the tree names no address to send it to.
 */
@Composable
fun FeedbackScreen(modifier: Modifier = Modifier) {
    // The context is read during composition so that the Send click can later start the chooser
    // from it.
    val context = LocalContext.current
    val message = remember { mutableStateOf("") }
    val attachDiagnostics = remember { mutableStateOf(true) }
    val screenshot = remember { mutableStateOf<Uri?>(null) }
    // GetContent returns null when the user backs out of the picker, and that case keeps any
    // screenshot picked earlier instead of clearing it.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) screenshot.value = uri }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(message.value, { message.value = it }, Modifier.fillMaxWidth(), label = { Text(StringResources.localized("Сообщение", "Message", currentComposer)) }, minLines = 4)
        settingToggle(StringResources.localized("Приложить журналы приложения", "Attach the app logs", currentComposer), attachDiagnostics.value, { attachDiagnostics.value = it })
        // This one button works both ways: with no screenshot it opens the picker for any image
        // type, and with one it drops it. Its label follows the same state, kind 4 to add and kind
        // 5 to remove.
        OutlinedButton(onClick = { if (screenshot.value == null) pick.launch("image/*") else screenshot.value = null }, modifier = Modifier.fillMaxWidth()) {
            ButtonContent(if (screenshot.value == null) 4 else 5).invoke(this, currentComposer, 0)
        }
        Button(onClick = { send(context, FeedbackBundleRequest(message.value.trim(), attachDiagnostics.value, screenshot.value)) }, modifier = Modifier.fillMaxWidth(), enabled = message.value.isNotBlank()) {
            Text(StringResources.localized("Отправить", "Send", currentComposer))
        }
    }
}

/** Shares [request]: its message as text, the exported logs (LogFileWriter.exportLogs) and the screenshot as streams. */
fun send(context: Context, request: FeedbackBundleRequest) {
    // Collects the URIs to attach; how many there are decides the intent's action, MIME type and
    // stream extra below.
    val streams = ArrayList<Uri>()
    if (request.attachDiagnostics) {
        val logs = File(context.cacheDir, "feedback/eclerk-logs.txt")
        // The logs are attached only when the export succeeds, so a failed export sends the rest
        // without them. The file goes out as a FileProvider content URI so that the receiving app
        // can open it.
        if (LogFileWriter.exportLogs(logs).isSuccess) streams += FileProvider.getUriForFile(context, "com.garvimex.androidApp.fileprovider", logs)
    }
    request.screenshotUri?.let { streams += it }
    val intent = Intent(if (streams.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).setType(if (streams.isEmpty()) "text/plain" else "*/*")
        .putExtra(Intent.EXTRA_SUBJECT, "Feedback").putExtra(Intent.EXTRA_TEXT, request.message)
    if (streams.size == 1) intent.putExtra(Intent.EXTRA_STREAM, streams[0])
    if (streams.size > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams)
    if (streams.isNotEmpty()) {
        // The URIs also go into ClipData, the first as the root item and the rest added after it,
        // so the read-permission flag below covers each of them for the chosen app.
        intent.clipData = ClipData.newRawUri(null, streams[0]).apply { streams.drop(1).forEach { addItem(ClipData.Item(it)) } }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // The chooser makes the user pick a target each time; no title is passed.
    context.startActivity(Intent.createChooser(intent, null))
}
