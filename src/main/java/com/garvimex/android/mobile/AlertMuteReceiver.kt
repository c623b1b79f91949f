/*
 * Silences the current alert through AlertManager.reset when a broadcast with action
 * com.garvimex.MUTE_ALARM arrives; null or other intents are ignored.
 */
package com.garvimex.android.mobile

import alert2.AlertManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Приём действия «Выключить сигнал тревоги». */
public class AlertMuteReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent?) {
		if (intent?.action == "com.garvimex.MUTE_ALARM") {
			AlertManager.reset()
		}
	}
}
