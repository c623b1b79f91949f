/*
 * Keeps the locals of a suspended ensureOnlineStatusWait call: two Function1 callbacks, a
 * Function2, a list, a source Device and three ints, with the resume result and a label word.
 * Resuming stores the result, sets the label's sign bit and re-enters ensureOnlineStatusWait so it
 * continues from this frame.
 */
package app.session3;

import app.device.Device;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResolveContinuation extends ContinuationImpl {
   public Object result;
   public int flags;
   public Function1 onSuccess;
   public Function1 onError;
   public Function2 transform;
   public List<?> items;
   public Device source;
   public int mode;
   public int count;
   public int index;
   public final LegacySessionManager owner;

   public ResolveContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= -2147483648;
      return this.owner.ensureOnlineStatusWait(null, null, null, null, null, this);
   }
}
