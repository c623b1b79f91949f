package app.permissions

/** What a control is for, as the config form names it; the tree holds no permission model (README). */
enum class Permission {
    DeviceConfigWrite,
}
