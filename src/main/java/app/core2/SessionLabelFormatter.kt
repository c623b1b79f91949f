package app.core2

import app.session.SessionInfo
import app.session.SessionSummary

/** A chosen (index, session) pair's label in AnalysisScreen's selection key: the session's number in [data] ("S<n>"). */
class SessionLabelFormatter(private val data: SessionSummary, private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(pair: Any?): CharSequence = "S" + data.getSessionIndex((pair as Pair<*, *>).second as SessionInfo)
}
