/*
 * Keeps a suspended syncDeviceTime call's ControllerHolder, a boolean and two ints, plus the
 * resume value and label word; resuming sets the label's sign bit and re-enters syncDeviceTime to
 * continue from this frame.
 */
package app.session3;

import http2.ControllerHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProbeContinuation extends ContinuationImpl {
   public boolean eof;
   public Object value;
   public int flags;
   public ControllerHolder stream;
   public int offset;
   public int length;
   public final LegacySessionManager owner;

   public ProbeContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.syncDeviceTime(null, false, this);
   }
}
