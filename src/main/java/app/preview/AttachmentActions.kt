/*
 * Shows a full-screen preview of one attachment, with a toolbar row above a body area. The toolbar
 * holds a close button, the file name, an open action, an optional quick-send action and a share
 * action. Each button only calls the matching callback from the caller and keeps no state of its
 * own. The body passes the same file, mime type, palette and onOpen callback to
 * AttachmentPreviewBody, so the body and the toolbar can trigger the same open action.
 */
package app.preview

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.iconButton as GoldButton
import app.datetime.Language
import app.icons.AppIcons
import app.report.screen.AccountInfo as Palette
import androidx.compose.ui.graphics.vector.rememberVectorPainter as rememberIconPainter
import java.io.File

/**
 * The caller decides which buttons appear: passing null for onSendQuick leaves out the quick-send
 * button.
 */
@Composable
internal fun AttachmentActions(
    colors: Palette,
    file: File,
    onOpen: () -> Unit,
    onShare: () -> Unit,
    onSendQuick: (() -> Unit)?,
    onClose: () -> Unit,
    mimeType: String,
    s: Language,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = colors.background) {
        // statusBarsPadding sits on the outer column, so both the toolbar and the body start below
        // the status bar.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            // Toolbar: close, file name, then the file actions.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GoldButton(
                    rememberIconPainter(AppIcons.Close),
                    StringResources.localized("\u0417\u0430\u043a\u0440\u044b\u0442\u044c", "Close"),
                    onClose,
                    tint = colors.primary,
                )
                // weight(1f) gives the name all the width the buttons leave free. maxLines 1 with
                // Ellipsis cuts a long name short, so it cannot push the action buttons out of the
                // row.
                Text(
                    text = file.name,
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    color = colors.primary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                GoldButton(
                    rememberIconPainter(AppIcons.OpenInNew),
                    StringResources.localized(
                        "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0432\u043e \u0432\u043d\u0435\u0448\u043d\u0435\u043c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438",
                        "Open in external app",
                    ),
                    onOpen,
                    tint = colors.primary,
                )
                // With a null callback the row holds only close, open and share.
                if (onSendQuick != null) {
                    GoldButton(
                        rememberIconPainter(AppIcons.Send),
                        StringResources.string(StringKey.MOBILE_FAST_MAIL_QUICK_SEND),
                        onSendQuick,
                        tint = colors.textSecondary,
                    )
                }
                // Share and quick send use textSecondary, while close and open use primary.
                GoldButton(
                    rememberIconPainter(AppIcons.Share),
                    StringResources.localized("\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u044c\u0441\u044f", "Share"),
                    onShare,
                    tint = colors.textSecondary,
                )
            }
            // Only the body takes navigationBarsPadding, because the top inset is already handled
            // on the column above.
            BoxWithConstraints(modifier = Modifier.fillMaxSize().navigationBarsPadding()) {
                // onOpen is passed in here as well, so the body can start the same external open
                // as the toolbar button.
                AttachmentPreviewBody(file, mimeType, s, colors, onOpen)
            }
        }
    }
}
