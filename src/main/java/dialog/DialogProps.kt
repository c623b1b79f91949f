package dialog

/** The fullscreen chart dialog's properties (ChartScreenKt: DialogProps(3)); its flags' meaning is in no file, and FullscreenDialogs.dialog reads none. */
class DialogProps(val flags: Int)
