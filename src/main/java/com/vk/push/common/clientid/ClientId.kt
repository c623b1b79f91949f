/*
 * Value pairing a client identifier string with its ClientIdType.
 */
package com.vk.push.common.clientid

data class ClientId(
    val clientIdValue: String,
    val clientIdType: ClientIdType,
)
