package app.session3

/* left out of the build with applyMode and copySelection (README)
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.getSelectedText
import app.clip.toClipEntry
import app.input.HandleState
*/
import app.registry.ListenerRegistry
/* left out of the build with copySelection (README)
import app.text.SelectionManager
*/
import kotlinx.coroutines.CoroutineScope

internal object MetricsSuspendLambda {
	/* left out of the build: applyMode (ModeCallbacks and LegacySessionManager.shared are in no file) and copySelection
	   (foundation's internal text-field selection manager: HandleState, SelectionManager, toClipEntry) (README)
	/**
	 * Toggle, prepare and reset always run first. Load runs only when enabled, and only after
	 * onFinish.
	 */
	fun applyMode(callbacks: ModeCallbacks, enabled: Boolean): suspend CoroutineScope.() -> Unit = {
		callbacks.onToggle(enabled)
		callbacks.onPrepare()
		callbacks.onReset()
		if (!enabled) {
			callbacks.onDisabled()
			callbacks.onFinish()
		} else {
			callbacks.onEnabled()
			callbacks.onFinish()
			LegacySessionManager.shared.load(callbacks.target())
		}
	}

	fun copySelection(manager: SelectionManager, cancelSelection: Boolean): suspend CoroutineScope.() -> Unit = {
		// password fields and empty selections are never copied
		val text = if (!manager.value.selection.collapsed && manager.visualTransformation !is PasswordVisualTransformation) {
			// Read before the value is replaced below, since the new value has no selection.
			val selected = manager.value.getSelectedText()
			if (cancelSelection) {
				val end = manager.value.selection.max
				// Collapses the cursor to the end of the old selection and hides the handles.
				val newValue = SelectionManager.createValue(manager.value.annotatedString, TextRange(end, end))
				manager.onValueChange(newValue)
				manager.setHandleState(HandleState.None)
			}
			selected
		} else {
			null
		}

		if (text != null) {
			// With no clipboard nothing is copied, though the selection may already have been
			// cleared.
			manager.clipboard?.setClip(text.toClipEntry())
		}
	}
	*/

	fun notifyListeners(skip: Boolean, registry: ListenerRegistry, value: Int): suspend CoroutineScope.() -> Unit = {
		if (!skip) {
			// When skip is true, no listener is told.
			for (listener in registry.listeners.values) listener.update(value)
		}
	}
}
