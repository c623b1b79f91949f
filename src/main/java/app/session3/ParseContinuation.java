/*
 * Keeps a suspended loadSessionsDataImpl call's ReportType, resume value and label word; resuming
 * sets the label's sign bit and re-enters the method so it carries on from this frame.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public ReportType page;
   public final LegacySessionManager owner;

   public ParseContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.loadSessionsDataImpl(null, false, null, null, this);
   }
}
