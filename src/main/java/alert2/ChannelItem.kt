package alert2

/** Push delivery provider of a recipient; [providerId] is the value stored with the recipient. */
enum class ChannelItem(val providerId: String) {
    RUSTORE("rustore"),
    FIREBASE("firebase"),
}
