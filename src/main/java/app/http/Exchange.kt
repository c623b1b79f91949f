package app.http

import java.io.IOException

/** Carries one request and response over a codec; the three-argument form only forwards connection results. */
class Exchange : b3.b_2 {
  val connection: Any

  var finder: Any? = null

  var codec: Any? = null

  var hasFailure = false

  val call: Any

  val eventListener: Any

  /**
   * This form leaves finder and codec null; the body, header and failure methods cast them and
   * need the four-argument form.
   */
  constructor(manager: a3.c_2, client: Z2.c_2, key: a3.a_2) {
    connection = manager
    call = client
    eventListener = key
  }

  constructor(call: y6.h_2, eventListener: u6.m_2, finder: y6.e_2, codec: z6.d_2) {
    this.call = call
    this.eventListener = eventListener
    this.finder = finder
    this.codec = codec
    // Here the connection comes from the codec rather than being passed in.
    connection = codec.f()
  }

  public override fun a(result: Y2.b_2) {
    (connection as a3.c_2).m.post(F1.a_2(this, false, result, 11))
  }

  /**
   * Reports the end of the request or response body to the event listener and hands the
   * outcome to the call.
   */
  fun bodyComplete(bytesRead: Long, responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
    val eventListener = this.eventListener as u6.m_2
    val call = this.call as y6.h_2
    // The failure is tracked before any listener event or the handoff to the call.
    if (e != null) trackFailure(e)
    if (requestDone) {
      if (e != null) eventListener.requestFailed(call, e)
      else eventListener.requestBodyEnd(call, bytesRead)
    }
    if (responseDone) {
      if (e != null) eventListener.responseFailed(call, e)
      else eventListener.responseBodyEnd(call, bytesRead)
    }
    // The call receives both flags and the exception, and its result is returned as is.
    return call.h(this, requestDone, responseDone, e)
  }

  /** Opens the body of [response] through the codec. */
  @Throws(IOException::class) fun openResponseBody(response: u6.A_2): z6.g_2? {
	  val codec = this.codec as z6.d_2
	  return try {
		  val contentType = u6.A_2.a("Content-Type", response)
		  val contentLength: Long = codec.a(response)
		  val rawSource = codec.d(response)
		  val source: y6.d_2 = y6.d_2(this, rawSource, contentLength)
		  z6.g_2(contentType, contentLength, I6.p_2(source))
    } catch (e: IOException) {
      (eventListener as u6.m_2).responseFailed(call as y6.h_2, e)
      trackFailure(e)
      // The original exception is rethrown after reporting, so callers still see it.
      throw e
    }
  }

  /** Reads the response headers; a non-null builder is bound to this exchange. */
  @Throws(IOException::class) fun readResponseHeaders(expectContinue: Boolean): u6.z_2? {
    return try {
	    val result = (codec as z6.d_2).e(expectContinue)
	    if (result != null) result.m = this
	    result
    } catch (e: IOException) {
      (eventListener as u6.m_2).responseFailed(call as y6.h_2, e)
      trackFailure(e)
      throw e
    }
  }

  /** Records the failure with the finder and updates the connection's failure state. */
  fun trackFailure(e: IOException) {
    hasFailure = true
    (finder as y6.e_2).c(e)
    val connection = (codec as z6.d_2).f()
    val call = this.call as y6.h_2
    // All counter and flag changes on the connection happen under its lock.
    synchronized(connection) {
      if (e is B6.G_2) {
        if (e.a == B6.b_2.REFUSED_STREAM) {
          // A refused stream only counts from the second time on
          if (++connection.n > 1) {
              connection.j = true
              connection.l++
          }
        } else if (e.a != B6.b_2.CANCEL || !call.n) {
          connection.j = true
          connection.l++
        }
      } else if (connection.g == null || e is B6.a_2) {
        connection.j = true
        if (connection.m == 0) {
          y6.j_2.d(call.a, connection.b, e)
          connection.l++
        }
      }
    }
  }

  fun f(result: Y2.b_2) {
    // An absent entry for this key leaves the result unhandled.
    val target = (connection as a3.c_2).j.get(eventListener as a3.a_2) as a3.k?
    target?.p(result)
  }
}
