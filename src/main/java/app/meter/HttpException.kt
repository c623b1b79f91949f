package app.meter

import java.io.IOException

/** A registry answer outside 2xx: [code] is the HTTP status, [payload] the body the server sent with it. */
class HttpException(val code: Int, val payload: String) : IOException("HTTP $code")
