package app.report

/** Progress last handed to the listener of the running export, so that unchanged steps are not sent again. */
class ProgressState {
    var stage: ExportStage? = null
    var percent: Int = -1
}
