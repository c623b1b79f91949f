package state

/**
 * The split charts' reorder state, which ChartScreenKt's channel panel takes and hands to Reorderable.item. Its
 * maker and its members are in no file; none is called.
 */
class ReorderState
