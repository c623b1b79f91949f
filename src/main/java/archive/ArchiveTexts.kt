package archive

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.chart2.StringResources

/**
 * The labels of the push archive's two fields (ArchiveScreenContent case 5): the title and the subtitle (time,
 * serial number, object) that the listed messages are narrowed to (alert2.PushArchiveScreen).
 */
object ArchiveTexts {
    @JvmField
    val titleText: @Composable () -> Unit = { Text(StringResources.localized("Заголовок", "Title", currentComposer)) }

    @JvmField
    val subtitleText: @Composable () -> Unit = { Text(StringResources.localized("Подзаголовок", "Subtitle", currentComposer)) }
}
