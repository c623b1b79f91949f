// Stand-in for the RuStore push provider of the universal push client (not served by any registry).
package ru.rustore.sdk.universalpush.rustore.providers

import android.content.Context
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger

class RuStorePushProvider(val context: Context, val projectId: String, val logger: DefaultLogger)
