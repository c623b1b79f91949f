package app.flags

import alert2.AlertSettings
import android.content.pm.ApplicationInfo

/** The build's flags that settings2.SettingsScreens asks. */
object BuildFlags {
    /** Whether the installed app is a debuggable build. */
    fun isDebug(): Boolean = (AlertSettings.appContext?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
