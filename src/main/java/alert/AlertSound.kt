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
}
