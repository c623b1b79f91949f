package app.util

import app.session.SessionInfo

/** Position (0-based) of [session] in the device's session catalog, or -1 when it is not listed. */
fun indexInCatalog(session: SessionInfo, catalog: List<SessionInfo>): Int = catalog.indexOf(session)
