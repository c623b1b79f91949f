// Stand-in for the RuStore push client's logger (not served by any registry): the tag it logs under.
package ru.rustore.sdk.pushclient.common.logger

class DefaultLogger(val tag: String)
