package tracing

import app.device2.traceSection
import app.feedback.FeedbackHelper

/** Runs [block] inside a system trace section named [name] (FeedbackHelper.traceSection). */
fun <T> traceSection(name: String, block: () -> T): T = FeedbackHelper.traceSection(name, block)
