package app.overlay

/** What a click on the current coach mark does (DeviceEnvFactory kind 17). */
enum class OverlayAction { Prev, GotIt, Fade, Done }
