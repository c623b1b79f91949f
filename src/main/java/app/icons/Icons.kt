@file:OptIn(InternalResourceApi::class)

package app.icons

import app.common.ResourceItemSets
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/** The drawer's and top bar's icons: the module's drawables (composeResources) they are drawn from. */
internal fun drawable(name: String, file: String = "$name.xml") =
    DrawableResource("drawable:$name", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/$file"))

val IconBack: DrawableResource by lazy { drawable("ic_arrow_back") }
val IconChart: DrawableResource by lazy { drawable("ic_nav_chart") }
val IconClose: DrawableResource by lazy { drawable("ic_close") }
val IconDevice: DrawableResource by lazy { drawable("ic_nav_device") }
val IconDocument: DrawableResource by lazy { drawable("ic_library_books") }
val IconFolder: DrawableResource by lazy { drawable("ic_nav_audit") }
val IconHistory: DrawableResource by lazy { drawable("ic_clock") }
val IconInfo: DrawableResource by lazy { drawable("ic_info") }
val IconList: DrawableResource by lazy { drawable("ic_help") }
val IconLogo: DrawableResource by lazy { drawable("eclerk_wordmark") }
val IconMenu: DrawableResource by lazy { drawable("ic_sidebar_menu") }
val IconOnline: DrawableResource by lazy { drawable("ic_nav_wifi") }
val IconReport: DrawableResource by lazy { drawable("ic_nav_report") }
val IconTable: DrawableResource by lazy { drawable("ic_nav_data") }
