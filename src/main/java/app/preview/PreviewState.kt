package app.preview

/**
 * State of a spreadsheet preview (CSV or XLSX): ready with its model, or an error message.
 */
interface PreviewState
