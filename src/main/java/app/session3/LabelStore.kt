package app.session3

/**
 * State flows for a list, the `path -> label` map and a pending value; the second property of
 * each pair is the same flow as the first.
 */
internal class LabelStore {
    val emptyHint: n6.I_2<List<Any?>> = n6.y_2.b(kotlin.collections.emptyList<Any?>())
    val emptyList: n6.I_2<List<Any?>> = emptyHint
    val labels: n6.I_2<Map<String, String>> = n6.y_2.b(emptyMap<String, String>())
    val pendingFlow: n6.I_2<Any?> = n6.y_2.b(null)
    val pendingFlowAlias: n6.I_2<Any?> = pendingFlow

    fun putLabel(path: String, label: String) {
        // Builds a new map that adds or overwrites the label for path. The previous map is left
        // unchanged.
        labels.g(null, labels.value + (path to label))
    }
}
