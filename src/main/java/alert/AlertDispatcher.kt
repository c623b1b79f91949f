/*
 * Turns each batch of timed samples into an alarm decision. ViolationChecker judges the batch, and
 * AlertManager.state records when a violation and a recovery began and whether the alarm has
 * fired. The chosen action drives vibration, sound, a local notification, the published AlarmState
 * and push messages. Delays are measured across successive dispatch calls against those stored
 * times. A separate periodic online push is timed through AlertManager.lastNotifyTime and sent in
 * AlertManager.scope.
 */
package alert

import alert2.AlertAction
import alert2.AlertDispatchDecision
import alert2.AlertDispatchState
import alert2.AlertHelper
import alert2.AlertManager
import alert2.AlertSettings
import alert2.AlertSoundPlayer
import alert2.NotificationService
import alert2.ViolationChecker
import alert2.ViolationEntry
import alert2.ViolationRemotePayload as ViolationPayload
import android.os.VibrationEffect
import androidx.core.app.NotificationManagerCompat
import app.device.Device
import app.push.PushSupport
import app.session.TimedSamples
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * Координатор проверки нарушений: связывает результат [ViolationChecker] с
 * состоянием ([AlertDispatchState]) и выполняет выбранное действие
 * (диспатч тревоги / очистка / периодическое уведомление).
 */
internal object AlertDispatcher {

    val alertFlow = AlertManager.alertFlow

    fun dispatch(
        device: Device,
        samples: TimedSamples
    ) {
        val scope = AlertManager.scope
        // Without a context or with an empty batch, the call returns early, so stored state and
        // timers stay untouched.
        val appContext = AlertManager.appContext() ?: return
        if (samples.samples.isEmpty()) return

        // With no alarming channel, a batch never counts as violating, so any tracked episode
        // moves toward recovery.
        val violation = ViolationChecker.hasAlarmingChannel() && ViolationChecker.isViolated(samples)

        val now = System.currentTimeMillis()
        val current = AlertManager.state
        // The delay is read in seconds, clamped to 0..600 and converted to ms: 30 gives 30000, 900
        // gives 600000 and negatives give 0.
        val delayMs = AlertSettings.settings
            .getInt("mobile.alert.delaySec", 0)
            .coerceIn(0, 600) * 1000L

        // Нарушение дольше задержки — тревога; норма дольше 2,5 с после нарушения — сброс.
        val violationSince = current.violationSinceMs
        val dispatched = current.dispatched
        // A normal batch with nothing tracked does nothing. Otherwise the first normal batch
        // stamps recoverySinceMs, and only 2.5 s of continuous normal data resets the state with
        // Clear. The violation start survives recovery, so with a 30 s delay, a violation at 0 s,
        // normal data at 10 s and a violation again at 12 s still dispatch at 30 s.
        val decision = if (!violation) {
            if (violationSince == null && !dispatched) {
                AlertDispatchDecision(current, AlertAction.None)
            } else {
                val recoverySince = current.recoverySinceMs ?: now
                if (now - recoverySince < 2500L) {
                    AlertDispatchDecision(current.copy(recoverySinceMs = recoverySince), AlertAction.None)
                } else {
                    AlertDispatchDecision(AlertDispatchState(), AlertAction.Clear)
                }
            }
        } else {
            val since = violationSince ?: now
            // The alarm fires at most once per episode because dispatched latches true. With a
            // delay of 0, it fires on the first violating batch unless suppressed.
            val shouldDispatch = !dispatched && !current.suppressed && now - since >= delayMs.coerceAtLeast(0L)
            AlertDispatchDecision(
                current.copy(
                    violationSinceMs = since,
                    recoverySinceMs = null,
                    dispatched = dispatched || shouldDispatch
                ),
                if (shouldDispatch) AlertAction.Dispatch else AlertAction.None
            )
        }
        // State is stored before the side effects, so the Clear branch below can overwrite it with
        // a fresh default.
        AlertManager.state = decision.state
        val needsClear = decision.action == AlertAction.Clear
        val hadActiveTracking = current.violationSinceMs != null || current.dispatched
        AlertManager.muted = violation

        // Clear cancels notification 1001, stops the sound, drops the published AlarmState and
        // resets tracking.
        if (needsClear && hadActiveTracking) {
            NotificationManagerCompat.from(appContext).cancel(1001)
            AlertSoundPlayer.stop(true)
            AlertManager.alertState.value = null
            AlertManager.state = AlertDispatchState()
        }

        val needsPeriodicNotify = AlertSettings.getCachedBoolean("mobile.alert.periodic", false)
        // When due, the next slot is now plus the configured period: 15 minutes gives now + 900000
        // ms. The timer advances even if this call dispatches an alarm, whose early return then
        // skips the online message.
        val periodicDue = needsPeriodicNotify && now >= AlertManager.lastNotifyTime
        if (periodicDue) {
            AlertManager.lastNotifyTime =
                AlertSettings.getPeriodMinutes() * 60_000L + now
        }

        if (decision.action == AlertAction.Dispatch) {
            val report = AlertManager.buildReport(device, samples, violation = true)

            if (AlertSettings.getCachedBoolean("mobile.alert.vibration", false)) {
                val vibration = AlertHelper.vibrationPattern
                val vibrator = AlertHelper.vibrator
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(VibrationEffect.createWaveform(vibration, -1))
                }
            }

            val soundEnabled = AlertSettings.getCachedBoolean("mobile.alert.sound", true)
            val shouldStartSound = soundEnabled &&
                !AlertManager.state.suppressed
            if (shouldStartSound) {
                AlertSoundPlayer.play(appContext)
            }

            AlertHelper.showAlertNotification(
                appContext,
                "\u0422\u0440\u0435\u0432\u043e\u0433\u0430",
                report
            )
            // The push carries the same report text as the local notification, after which the
            // report and current time are published as the active AlarmState.
            scope.sendViolationNotification(device, samples, report, isAlarm = true)
            AlertManager.alertState.value = AlarmState(report, now)
            return
        }

        if (periodicDue) {
            val report = AlertManager.buildReport(device, samples, violation = false)
            scope.sendViolationNotification(device, samples, report, isAlarm = false)
        }
    }

    /**
     * Отправка push-уведомления о тревоге или периодического сообщения «online»,
     * если push доступен и включён в настройках.
     */
    private fun CoroutineScope.sendViolationNotification(
        device: Device,
        samples: TimedSamples,
        message: String,
        isAlarm: Boolean
    ) {
        if (!PushSupport.isAvailable()) return
        if (isAlarm) {
            // Alarm pushes prefer a non-blank label and a non-zero revision over the device's own
            // name and serial, and they list each violating channel with its value, unit and
            // bounds.
            val nameOverride = ViolationChecker.label
            val deviceName = if (nameOverride.isBlank()) device.record.deviceName else nameOverride
            val serialOverride = ViolationChecker.revision
            val serialNumber = if (serialOverride != 0) serialOverride else device.serialNumber
            val lines = ViolationChecker.collectViolations(samples)
            val timestamp = Instant.now().toString()
            val payload = ViolationPayload(
                alarm = true,
                title = "\u0422\u0440\u0435\u0432\u043e\u0433\u0430",
                body = message,
                deviceName = deviceName,
                serialNumber = serialNumber,
                timestampIso = timestamp,
                violations = lines.map { line ->
                    ViolationEntry(
                        channelName = line.channelName,
                        value = line.value,
                        unit = line.unit,
                        minBound = line.minBound,
                        maxBound = line.maxBound
                    )
                }
            )
            // Sending also needs hasAlertChannel to accept the push setting, which defaults to
            // off. The send runs in its own coroutine, so dispatch does not wait for it.
            if (PushSupport.isAvailable() &&
                NotificationService.hasAlertChannel(AlertSettings.getCachedBoolean("mobile.alert.push", false))
            ) {
                launch {
                    NotificationService.sendAlerts(payload)
                }
            }
        } else {
            // Online messages use the device's own name and serial and carry no violation entries.
            val payload = ViolationPayload(
                alarm = false,
                title = "EClerk online",
                body = message,
                deviceName = device.record.deviceName,
                serialNumber = device.serialNumber,
                timestampIso = Instant.now().toString(),
                violations = emptyList()
            )
            if (NotificationService.hasAlertChannel(AlertSettings.getCachedBoolean("mobile.alert.push", false))) {
                launch {
                    NotificationService.sendAlerts(payload)
                }
            }
        }
    }
}
