package app.chart2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.russhwolf.settings.Settings
import android.graphics.Bitmap
import app.datetime.Language
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The activity's file pickers and their pending callbacks, the application context and the
 * app's folders. AppActivity registers the launchers; MultiHandler(10..13) receive the results.
 */
object ChartScreen {
    @JvmField
    var appContext: Context? = null

    /** Folder for exported documents (Download/garvimex), set by AppActivity. */
    @JvmField
    var exportPath: String? = null

    /** Picks a custom alarm sound (MultiHandler(10)). */
    @JvmField
    var openLauncher: ActivityResultLauncher<Array<String>>? = null

    /** Picks an .ecl/.eclerk file (MultiHandler(11)). */
    @JvmField
    var saveLauncher: ActivityResultLauncher<Array<String>>? = null

    /** Chooses where a report is saved (MultiHandler(13)). */
    @JvmField
    var filePicker: ActivityResultLauncher<String>? = null

    @JvmField
    var pendingSoundCallback: ((File?) -> Unit)? = null

    @JvmField
    var pendingFileCallback: ((File?) -> Unit)? = null

    @JvmField
    var pendingSaveCallback: ((File?) -> Unit)? = null

    /** True when the last picked file was not a supported logger file. */
    @JvmField
    var pickRejected: Boolean = false

    @JvmField
    var pickedConfigName: String? = null

    @JvmField
    var saveTargetUri: Uri? = null

    /** Renders the chart on screen for a PNG save; set while the chart screen shows (SwitchingLambda). */
    @JvmField
    var cachedState: (() -> Any?)? = null

    @JvmField
    val ALL_MIME_TYPES: Array<String> = arrayOf("*/*")

    /** The name the document provider shows for [uri], or null when it has none. */
    @JvmStatic
    fun queryDisplayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }

    @JvmStatic
    fun getEclDirectory(): File = storageDir("ecl")

    @JvmStatic
    fun getTemplatesDirectory(): File = storageDir("templates")

    @JvmStatic
    fun getLogsDirectory(): File = storageDir("logs")

    /**
     * Asks where [fileName] (given [extension] when it has none) is saved (filePicker, MultiHandler(13)), lets
     * [write] fill the temp file the picker's result hands back, then copies it to the chosen target
     * (saveTargetUri). Returns the written temp file, or null when no picker is registered or the pick was
     * cancelled.
     */
    @JvmStatic
    suspend fun saveFileToChosenLocation(fileName: String, extension: String, write: suspend (File) -> Any?): File? {
        val launcher = filePicker ?: return null
        val name = if (fileName.contains('.')) fileName else "$fileName.$extension"
        val temp = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<File?> { cont ->
                pendingSaveCallback = { file -> cont.resume(file) }
                launcher.launch(name)
            }
        } ?: return null
        val target = saveTargetUri ?: return null
        val context = appContext ?: return null
        withContext(Dispatchers.IO) {
            write(temp)
            context.contentResolver.openOutputStream(target, "wt")?.use { out -> temp.inputStream().use { it.copyTo(out) } }
        }
        return temp
    }

    /**
     * Saves the rendered chart [png] (a Bitmap from cachedState) as a PNG where the user chooses; the name is
     * [name] with the epoch seconds. Returns the chosen target's address, or null when cancelled.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    suspend fun saveChartPng(name: String, png: Any, lang: Language): String? {
        val bitmap = png as? Bitmap ?: return null
        saveFileToChosenLocation("${name}_${System.currentTimeMillis() / 1000}", "png") { file ->
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } ?: return null
        return saveTargetUri?.toString()
    }

    // A blank root falls back to eclerk-data under the user home, as elsewhere in the app.
    private fun storageDir(name: String): File {
        val root = Settings().getString("storage.rootDir", "").trim()
            .ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath }
        return File(root, name).apply { mkdirs() }
    }

    /**
     * Expand/collapse arrow of the chart's option and series rows (lowered call): a triangle in
     * [color] (packed colour) pointing down when [expanded], right otherwise.
     */
    @JvmStatic
    fun ExpandArrow(expanded: Boolean, color: Long, modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Canvas(modifier) { ArrowIcon(expanded, color).invoke(this) } }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /**
     * A chart option's checkbox row (lowered call, ChartLambdaI): the box of [iconSize] dp, a gap of
     * [spacing] dp and [label] in [textStyle].
     */
    @JvmStatic
    fun renderCheckboxRow(
        checked: Boolean, onCheckedChange: (Boolean) -> Unit, label: String, enabled: Boolean, iconSize: Float,
        textStyle: TextStyle, spacing: Float, composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked, onCheckedChange, Modifier.size(iconSize.dp), enabled)
                Spacer(Modifier.width(spacing.dp))
                Text(label, style = textStyle)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /**
     * A chart option's number stepper (lowered call, ChartLambdaN): [label], then "−" [value] "+"
     * handing value ∓ 1 to [onValueChange] while it stays within [min]..[max]; nothing when not [visible].
     */
    @JvmStatic
    fun renderNumberStepper(
        enabled: Boolean, visible: Boolean, label: String, value: Int, min: Int, max: Int,
        onValueChange: (Int) -> Unit, composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            if (visible) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label)
                    TextButton(onClick = { onValueChange(value - 1) }, enabled = enabled && value > min) { Text("\u2212") }
                    Text(value.toString())
                    TextButton(onClick = { onValueChange(value + 1) }, enabled = enabled && value < max) { Text("+") }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** A series' accent bar (lowered call, ChartLambdaP): [modifier] filled with [color] (packed) when [visible]. */
    @JvmStatic
    fun renderAccentBar(visible: Boolean, color: Long, modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (visible) Box(modifier.background(Color(color.toULong())))
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** Whether the grid options section is open (its toggle state holds a Boolean). */
    @JvmStatic
    fun isGridExpanded(state: MutableState<Any?>): Boolean = state.value as Boolean

    /** Whether the readability options section is open (its toggle state holds a Boolean). */
    @JvmStatic
    fun isReadabilityExpanded(state: MutableState<Any?>): Boolean = state.value as Boolean
}
