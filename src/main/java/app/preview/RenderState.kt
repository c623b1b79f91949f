package app.preview

/**
 * State of a PDF preview: ready with its document, or an error message.
 */
interface RenderState
