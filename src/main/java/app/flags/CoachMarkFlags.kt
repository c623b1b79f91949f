package app.flags

/** Whether coach marks are turned off (anchors then register nothing); on unless a caller sets it. */
object CoachMarkFlags {
    @JvmStatic
    var disabled: Boolean = false

    @JvmStatic
    fun isDisabled(): Boolean = disabled
}
