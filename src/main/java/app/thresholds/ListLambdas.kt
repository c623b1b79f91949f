package app.thresholds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.catalog.CatalogProduct
import app.catalog.CatalogSectionContent
import app.report.screen.AccountInfo
import app.ui.theme.AppShapes

/**
 * The LazyColumn content UiHelpers remembers for its lists. Kind 8 (the only one UiHelpers builds) is the
 * product catalog: one card per product, drawn by [CatalogSectionContent].
 */
class ListLambdas(
    private val products: List<CatalogProduct>,
    private val kind: Int,
    private val colors: AccountInfo,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(products.size) { index -> ProductCard(products[index], colors) }
    }
}

@Composable
private fun ProductCard(product: CatalogProduct, colors: AccountInfo) {
    Column(Modifier.fillMaxWidth().background(colors.surface, AppShapes.card).padding(16.dp)) {
        with(CatalogSectionContent(product, colors)) { Content() }
    }
}
