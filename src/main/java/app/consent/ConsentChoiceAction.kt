package app.consent

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher

/**
 * A button of the analytics consent card (ConsentComposable variant 2): [choice] records the answer (allow for
 * [kind] 0, decline for 1); then, as the card's hint says, the notification permission is asked for through
 * [launcher] where the system has one and it is not granted yet; [onDone] closes the card.
 */
class ConsentChoiceAction(
    private val choice: () -> Unit,
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val onDone: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        choice()
        if (Build.VERSION.SDK_INT >= 33 &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        onDone()
    }
}
