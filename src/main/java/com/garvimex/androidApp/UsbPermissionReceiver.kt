/*
 * Applies the answer to a USB permission request to the stored device key sets. The device's keys
 * leave the pending set. A grant adds them to the granted set and clears any denial. A refusal
 * adds them to the denied set and drops them from the granted set. A grant also logs analytics and
 * triggers a reconnect.
 */
package com.garvimex.androidApp

import alert2.AlertSettings
import app.compat.IntentExtras
import app.dispatch.UsbDeviceKeys
import app.dispatch.UsbPermissionManager
import app.feedback.FeedbackHelper
import app.trace.AppUtils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build

class UsbPermissionReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    // Set before the action check, so the helper gets a context even from ignored intents.
    context?.applicationContext?.let { FeedbackHelper.appContext = it }
    if (intent == null || intent.action != "com.garvimex.androidApp.USB_PERMISSION") return

    val device: UsbDevice? = if (Build.VERSION.SDK_INT >= 33) {
      IntentExtras.deviceFrom(intent) as UsbDevice?
    } else {
      intent.getParcelableExtra("device")
    }
    // A missing extra counts as refused.
    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)

    if (device != null) {
      // The device no longer waits for a permission answer
      val keys = UsbDeviceKeys.deviceKeysOf(device)
      UsbDeviceKeys.pendingDeviceKeys.removeAll(keys.toSet())
      if (granted) {
        // This set shadows the Boolean granted inside this branch. addAll returns true only for
        // new keys, so settings are written only on change.
        val granted = AlertSettings.getGrantedDeviceKeys().toMutableSet()
        if (granted.addAll(UsbDeviceKeys.deviceKeysOf(device))) AlertSettings.setGrantedDeviceKeys(granted)
        UsbDeviceKeys.clearDenial(device)
      } else {
        val denied = AlertSettings.getDeniedDeviceKeys().toMutableSet()
        if (denied.addAll(UsbDeviceKeys.deviceKeysOf(device))) AlertSettings.setDeniedDeviceKeys(denied)
        val grantedNow = AlertSettings.getGrantedDeviceKeys().toMutableSet()
        if (grantedNow.removeAll(UsbDeviceKeys.deviceKeysOf(device).toSet())) AlertSettings.setGrantedDeviceKeys(grantedNow)
      }
    }

    // Runs even when the intent carried no device, since only the flag is checked.
    if (granted) {
      AppUtils.reportAnalyticsEvent("usb_permission_granted", emptyMap())
      UsbPermissionManager.reconnect(true)
    }
  }
}
