// Stand-in for the VK push SDK's logger interface (not served by any registry): the members its loggers implement.
package com.vk.push.common

interface Logger {
    fun info(message: String, tr: Throwable? = null)
    fun verbose(message: String, tr: Throwable? = null)
    fun debug(message: String, tr: Throwable? = null)
    fun warn(message: String, tr: Throwable? = null)
    fun error(message: String, tr: Throwable? = null)
    fun createLogger(tag: String): Logger
}
