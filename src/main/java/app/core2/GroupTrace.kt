package app.core2

/**
 * A composition group trace as UiHelpers.filterRecords reads it: the groups from the root down, each with its
 * group key. (The runtime release this helper was built against kept such records in internal classes that
 * the Compose 1.9 runtime no longer has.)
 */
class GroupTrace(val records: List<GroupRecord>)

/** One group of a [GroupTrace]: its group key (runtime keys such as 100 root, 200 invocation, 201 provider). */
class GroupRecord(val key: Int)
