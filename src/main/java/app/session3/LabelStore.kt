package app.session3

/**
 * State flows for a list, the `path -> label` map and a pending value; the second property of
 * each pair is the same flow as the first.
 */
internal class LabelStore {
    val emptyHint: kotlinx.coroutines.flow.MutableStateFlow<List<Any?>> = kotlinx.coroutines.flow.MutableStateFlow(kotlin.collections.emptyList<Any?>())
    val emptyList: kotlinx.coroutines.flow.MutableStateFlow<List<Any?>> = emptyHint
    val labels: kotlinx.coroutines.flow.MutableStateFlow<Map<String, String>> = kotlinx.coroutines.flow.MutableStateFlow(emptyMap<String, String>())
    val entries: kotlinx.coroutines.flow.MutableStateFlow<Map<String, String>> = labels
    val pendingFlow: kotlinx.coroutines.flow.MutableStateFlow<Any?> = kotlinx.coroutines.flow.MutableStateFlow(null)
    val pendingFlowAlias: kotlinx.coroutines.flow.MutableStateFlow<Any?> = pendingFlow

    /** Whether the file side is active (DeviceManager.monitoringActive reads it). */
    val activeState: kotlinx.coroutines.flow.MutableStateFlow<Boolean> = kotlinx.coroutines.flow.MutableStateFlow(false)

    fun putLabel(path: String, label: String) {
        // Builds a new map that adds or overwrites the label for path. The previous map is left
        // unchanged.
        labels.value = labels.value + (path to label)
    }

    /** The file list's selection: whether the list is expanded. */
    class Selection {
        val expanded = kotlinx.coroutines.flow.MutableStateFlow(false)
    }

    val selection = Selection()

    /** Takes a saved file as the pending one, labelled with its name. */
    fun saveFile(file: java.io.File): java.io.File {
        pendingFlow.value = file
        putLabel(file.path, file.nameWithoutExtension)
        return file
    }
}
