package verificationui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.datetime.Language
import app.meter.MeterVerificationSummary

/**
 * The verification result card that DeviceSectionContent's verification variant calls in lowered form (in no file;
 * written from that caller): the summary's headline and lines in the app's language and, when [showLink], the
 * registry page. Lowered callers pass the composer and the changed word.
 */
object VerificationCards {
    @JvmStatic
    fun resultCard(result: MeterVerificationSummary, language: Language, showLink: Boolean, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            val ru = language == Language.RU
            Text(if (ru) result.headlineRu else result.headlineEn, fontWeight = FontWeight.SemiBold)
            (if (ru) result.linesRu else result.linesEn).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
            if (showLink) result.registryUrl?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
