/*
 * Logger that passes each level to android.util.Log under its tag, along with the throwable.
 * createLogger yields child loggers whose tags nest under this one.
 */
package com.vk.push.common

import android.util.Log

internal class DefaultLogger(
    val tag: String? = null
) : Logger {

    override fun info(message: String, tr: Throwable?) {
        Log.i(tag, message, tr)
    }

    override fun verbose(message: String, tr: Throwable?) {
        Log.v(tag, message, tr)
    }

    override fun debug(message: String, tr: Throwable?) {
        Log.d(tag, message, tr)
    }

    override fun warn(message: String, tr: Throwable?) {
        Log.w(tag, message, tr)
    }

    override fun error(message: String, tr: Throwable?) {
        Log.e(tag, message, tr)
    }

    override fun createLogger(tag: String): Logger {
        // Parent "Push" and tag "Net" give "Push:Net"; a null parent tag leaves "Net".
        val newTag = this.tag?.let { "$it:$tag" } ?: tag
        return DefaultLogger(newTag)
    }
}
