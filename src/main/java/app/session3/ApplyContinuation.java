/*
 * Keeps a suspended smartRefreshSessions call's resume value, label word and saved ReportType; on
 * resume it sets the label's sign bit, telling the re-entered method to continue this frame.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public ReportType handle;
   public final LegacySessionManager owner;

   public ApplyContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.smartRefreshSessions(null, false, null, this);
   }
}
