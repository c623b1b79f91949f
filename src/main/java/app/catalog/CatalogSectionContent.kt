/*
 * Draws one CatalogProduct as a row: a 96 dp square cropped image beside a column holding the
 * description, an optional note and the key/value spec lines, all coloured from the AccountInfo
 * palette. Content is an extension on ColumnScope, so the caller must be inside a Column and bring
 * this instance into scope. No state is kept; every recomposition reads the section and palette
 * again.
 */
package app.catalog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.report.screen.AccountInfo
import org.jetbrains.compose.resources.painterResource

class CatalogSectionContent(
    val section: CatalogProduct,
    val palette: AccountInfo
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(section.imageRes),
                contentDescription = section.title,
                modifier = Modifier.width(96.dp).height(96.dp),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives this column all the width left after the image and the 12 dp gap,
            // so long text wraps instead of pushing the image out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = section.description,
                    color = palette.textPrimary,
                    fontSize = 13.sp
                )
                // When note is null, no line is emitted at all; an empty string still adds an
                // empty Text.
                section.note?.let { note ->
                    Text(
                        text = note,
                        color = palette.textSecondary,
                        fontSize = 11.sp
                    )
                }
                // Each spec pair becomes one row in list order, and an empty list adds nothing.
                section.specs.forEach { (key, value) ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Keys get a fixed 72 dp single-line column with an ellipsis, so values
                        // start at the same x in every row.
                        Text(
                            text = key,
                            modifier = Modifier.width(72.dp),
                            color = palette.textSecondary,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Values have no width or line limit, so they wrap within whatever width
                        // is left.
                        Text(
                            text = value,
                            color = palette.textEmphasis,
                            fontSize = 11.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
