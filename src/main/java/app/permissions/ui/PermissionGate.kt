package app.permissions.ui

import androidx.compose.ui.Modifier
import app.permissions.Permission

/** The config form's gate on a guarded control; the tree holds no permission model, so the control stays as it is (README). */
fun Modifier.permissionGate(permission: Permission, locked: Boolean): Modifier = this
