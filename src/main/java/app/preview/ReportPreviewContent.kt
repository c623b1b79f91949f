/*
 * Draws a full-screen fallback for a finished report file that cannot be previewed in the app. The
 * layout has a header with a close action and the file name, then a message card that fills the
 * free height, then the action buttons. Every action is a callback passed in by the caller, and
 * the mail button appears only when its callback is given. Colors come from fileInfo, and texts
 * are given in Russian and English variants.
 */
package app.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui3.iconButton as IconAction
import app.ui3.EmptyState as MessageCard
import app.ui3.PrimaryButton
import app.ui3.SecondaryButton
import app.chart2.StringKey
import app.chart2.StringResources
import app.report.screen.AccountInfo
import java.io.File

/**
 * Holds no state of its own, and each call to invoke draws the same layout from the constructor
 * values.
 */
class ReportPreviewContent(
    private val fileInfo: AccountInfo,
    private val formatName: String,
    private val onOpenExternal: () -> Unit,
    private val onSendByMail: (() -> Unit)?,
    private val onShare: () -> Unit,
    private val onClose: () -> Unit,
    private val file: File
) {

    @Composable
    operator fun invoke() {
        // Takes its background and text colors from fileInfo, so the screen follows the caller's
        // theme.
        Surface(modifier = Modifier.fillMaxSize(), color = fileInfo.backgroundColor) {
            // Status-bar and navigation-bar padding keep the header and buttons clear of the
            // system bars before the 20 dp margin is applied.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconAction(
                        rememberVectorPainter(Icons.Filled.Close),
                        StringResources.localized("Закрыть", "Close"),
                        onClose,
                        tint = fileInfo.textColor
                    )
                    // Weight 1 gives the name all the width left beside the close icon. One line
                    // with an ellipsis keeps a long name from wrapping into the header.
                    Text(
                        text = file.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp),
                        color = fileInfo.textColor,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // The format name is put into both language variants of the title. Weight 1 makes
                // the card take the spare height and pushes the buttons to the bottom.
                MessageCard(
                    StringResources.localized(
                        "Встроенный просмотр " + formatName + " недоступен",
                        "In-app " + formatName + " preview is not available"
                    ),
                    StringResources.localized(
                        "Откройте файл во внешнем приложении (например Excel) или поделитесь им.",
                        "Open the file in an external app (e.g. Excel) or share it."
                    ),
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                PrimaryButton(
                    StringResources.localized("Открыть во внешнем приложении", "Open in external app"),
                    onOpenExternal,
                    Modifier.fillMaxWidth()
                )
                // When no mail callback is supplied, only the open and share buttons are shown.
                if (onSendByMail != null) {
                    SecondaryButton(
                        StringResources.text(StringKey.MOBILE_FAST_MAIL_QUICK_SEND),
                        onSendByMail,
                        Modifier.fillMaxWidth()
                    )
                }
                SecondaryButton(
                    StringResources.localized("Поделиться", "Share"),
                    onShare,
                    Modifier.fillMaxWidth()
                )
            }
        }
    }
}
