package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh state: whether a refresh runs, and the action that runs [onRefresh] once,
 * showing the indicator until it returns.
 */
@Composable
fun rememberRefreshState(onRefresh: () -> Unit): Pair<Boolean, () -> Unit> {
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val block by rememberUpdatedState(onRefresh)
    val refresh: () -> Unit = {
        refreshing.value = true
        scope.launch {
            try {
                block()
            } finally {
                refreshing.value = false
            }
        }
    }
    return refreshing.value to refresh
}

/** [content] that a pull down refreshes through [onRefresh] (material3 pull-to-refresh). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshableBox(refreshing: Boolean, onRefresh: () -> Unit, modifier: Modifier, content: @Composable BoxScope.() -> Unit) {
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier, content = content)
}
