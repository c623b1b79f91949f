/*
 * Keeps a suspended getFullInfo call's Settings2, source Device, a long and an int, plus its
 * resume value and label word; on resume the label's sign bit is set so getFullInfo continues this
 * frame.
 */
package app.session3;

import app.device.Device;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
   public Settings2 config;
   public Object value;
   public int flags;
   public Device source;
   public long offset;
   public int length;
   public final LegacySessionManager owner;

   public ExportContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.getFullInfo(null, this);
   }
}
