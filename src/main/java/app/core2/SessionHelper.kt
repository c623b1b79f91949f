package app.core2

import androidx.compose.runtime.MutableState

/** The session helpers the first commit's Java names (StateCollector; OnlineDemoEffect's startSession is in no file). */
object SessionHelper {
    /** Sets a flag state (as ConfigScreens' private setFlag). */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
