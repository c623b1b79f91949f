package com.vk.push.common

/**
 * [packageName] - package name приложения.
 */
data class AppInfo(val packageName: String, val pubKey: String)
