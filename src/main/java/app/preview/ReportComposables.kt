package app.preview

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The report preview's composables (lowered callers: ReportComposables.X(..., Composer, changed)). */
object ReportComposables {
    /**
     * Page [index] of the PDF [sheet], rendered [targetWidth] pixels wide and shown at [aspectRatio] on white;
     * a new [renderKey] renders it again. While rendering a spinner shows, a failed render shows its message.
     */
    @JvmStatic
    @Composable
    fun DrawChartImage(sheet: PdfDocument, index: Int, aspectRatio: Float, targetWidth: Int, renderKey: Long) {
        val page by produceState<Result<Bitmap>?>(null, sheet, index, targetWidth, renderKey) {
            value = withContext(Dispatchers.IO) { runCatching { PdfPageRenderer(sheet, index, targetWidth.coerceAtLeast(1)).render() } }
        }
        Box(Modifier.fillMaxWidth().aspectRatio(aspectRatio).background(Color.White), contentAlignment = Alignment.Center) {
            val result = page
            when {
                result == null -> CircularProgressIndicator()
                result.isSuccess -> Image(result.getOrThrow().asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
                else -> Text(result.exceptionOrNull()?.message.orEmpty(), color = Color.Black, modifier = Modifier.padding(16.dp))
            }
        }
    }
}
