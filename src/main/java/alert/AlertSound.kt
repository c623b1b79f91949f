package alert

/**
 * Alarm sound choices, in the order AlertSoundPlayer switches on: the three system tones, the
 * generated tones, then a user file. [id] is the value stored under mobile.alert.toneId.
 */
enum class AlertSound(val id: String) {
    System("sys_alarm"),
    Notification("sys_notification"),
    Ringtone("sys_ringtone"),
    Siren("siren"),
    Beeper("beeper"),
    Chirp("chirp"),
    Alarm("alarm"),
    Custom("custom"),
    ;

    companion object {
        /** The sound stored under [id]; an unknown id gives the system alarm. */
        @JvmStatic
        fun fromId(id: String): AlertSound = entries.firstOrNull { it.id == id } ?: System
    }
}
