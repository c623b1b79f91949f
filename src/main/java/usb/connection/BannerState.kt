package usb.connection

/** What the USB banner shows: no logger attached, permission needed, reconnecting, link failed, connected. */
enum class BannerState {
    NoDevice,
    PermissionRequired,
    Reconnecting,
    TransportError,
    Connected,
}
