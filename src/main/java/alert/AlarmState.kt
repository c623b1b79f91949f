/*
 * Holds an active alarm's notification text and appearance time; its hash and string form also mix
 * in a fixed title that is the same for every instance.
 */
package alert

/**
 * Состояние активной тревоги.
 *
 * [body] — текст уведомления.
 * [timestampMs] — время появления.
 */
data class AlarmState(
    val body: String,
    val timestampMs: Long
) {
    override fun hashCode(): Int =
        ("\u0422\u0440\u0435\u0432\u043e\u0433\u0430".hashCode() * 31 + body.hashCode()) * 31 + timestampMs.hashCode()

    override fun toString(): String =
        "MobileAlarmState(title=\u0422\u0440\u0435\u0432\u043e\u0433\u0430, body=" + body + ", timestampMs=" + timestampMs + ")"
}
