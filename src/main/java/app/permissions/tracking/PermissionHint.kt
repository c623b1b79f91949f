package app.permissions.tracking

import androidx.compose.ui.Modifier
import app.permissions.Permission

/** The config form's hint for a guarded control; the tree holds no permission model, so nothing is added (README). */
fun Modifier.permissionHint(permission: Permission): Modifier = this
