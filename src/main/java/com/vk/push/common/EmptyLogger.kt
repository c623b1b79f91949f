/*
 * Logger that discards all messages. createLogger returns this same instance, so child loggers
 * stay silent and no new objects are made.
 */
package com.vk.push.common

internal class EmptyLogger : Logger {
    override fun info(message: String, tr: Throwable?) {}
    override fun verbose(message: String, tr: Throwable?) {}
    override fun debug(message: String, tr: Throwable?) {}
    override fun warn(message: String, tr: Throwable?) {}
    override fun error(message: String, tr: Throwable?) {}
    override fun createLogger(tag: String): Logger = this
}
