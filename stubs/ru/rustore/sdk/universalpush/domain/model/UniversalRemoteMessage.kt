// Stand-in for the RuStore universal push message (not served by any registry): its data map.
package ru.rustore.sdk.universalpush.domain.model

class UniversalRemoteMessage(val data: Map<String, String>)
