package app.device2

/** State of the logger detail dialog (HardwareState.detailFlow); a fresh one is the closed dialog. */
class DialogState
