/*
 * Lays out a full-screen export view: a header bar with close, file name and subtitle,
 * open-externally, optional mail and share actions, placed above caller-supplied content.
 * Rendering takes two passes. Called with showHeaderBar false, it only paints a full-size
 * background surface and creates a copy of itself with the flag set inside it. That copy draws the
 * header and the content. Clicks go straight to the supplied callbacks, and colors come from the
 * ExportOptions object.
 */
package app.preview

import B.c_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import app.resources.DrawableResources
import app.ui2.ExportOptions
import app.ui3.iconButton
import org.jetbrains.compose.resources.painterResource
import java.io.File

/**
 * showHeaderBar selects the pass rather than hiding the header: either value ends up showing it.
 */
private class ExportSheetContent(
    private val showHeaderBar: Boolean,
    private val exportState: ExportOptions,
    private val onClose: () -> Unit,
    private val onOpenExternal: () -> Unit,
    private val onSendByEmail: (() -> Unit)?,
    private val onShare: () -> Unit,
    private val file: File,
    private val subtitle: String,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        // The outer pass returns right after the surface, so the header and content are composed
        // only once, by the inner instance.
        if (!showHeaderBar) {
            // Outer pass: full-size surface that hosts the header and the content.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = exportState.background,
            ) {
                ExportSheetContent(
                    true,
                    exportState,
                    onClose,
                    onOpenExternal,
                    onSendByEmail,
                    onShare,
                    file,
                    subtitle,
                    content,
                ).invoke()
            }
            return
        }

        Column(
            modifier = c_2.F(Modifier.fillMaxSize()),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                iconButton(
                    painter = painterResource(DrawableResources.closeIcon()),
                    contentDescription = StringResources.localized(
                        "Закрыть",
                        "Close",
                    ),
                    onClick = onClose,
                    tint = exportState.primaryText,
                )
                // Weight 1 gives the title column all the width the icon buttons leave, so the
                // actions stay at the row's edges.
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                ) {
                    // The file name is kept to one line and cut with an ellipsis, so a long name
                    // cannot push the action buttons out of the row.
                    Text(
                        text = file.name,
                        color = exportState.primaryText,
                        fontWeight = FontWeight.h,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h,
                    )
                    Text(
                        text = subtitle,
                        color = exportState.secondaryText,
                        style = MaterialTheme.typography.o,
                    )
                }
                iconButton(
                    painter = painterResource(DrawableResources.openInNewIcon.value),
                    contentDescription = StringResources.localized(
                        "Открыть во внешнем приложении",
                        "Open in external app",
                    ),
                    onClick = onOpenExternal,
                    tint = exportState.primaryText,
                )
                // The mail action appears only when a callback is supplied. Its label comes from a
                // string key rather than an inline pair, and it shares the accent tint with share,
                // while close and open-externally use the primary text color.
                if (onSendByEmail != null) {
                    iconButton(
                        painter = painterResource(DrawableResources.mailIcon()),
                        contentDescription = StringResources.string(
                            StringKey.MOBILE_FAST_MAIL_QUICK_SEND,
                        ),
                        onClick = onSendByEmail,
                        tint = exportState.accent,
                    )
                }
                iconButton(
                    painter = painterResource(DrawableResources.shareIcon()),
                    contentDescription = StringResources.localized(
                        "Поделиться",
                        "Share",
                    ),
                    onClick = onShare,
                    tint = exportState.accent,
                )
            }
            // Because it comes after the header in the Column, the content box can fill only the
            // height the header leaves.
            Box(
                modifier = c_2.v(Modifier.fillMaxSize()),
            ) {
                content()
            }
        }
    }

}
