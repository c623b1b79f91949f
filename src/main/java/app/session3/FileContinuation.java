/*
 * Keeps a suspended saveEclConfigWhenReady call's File and ActionContext with its resume value and
 * label word; on resume the label's sign bit is set and the method is re-entered to continue from
 * this frame.
 */
package app.session3;

import app.action.ActionContext;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public File file;
   public ActionContext reader;
   public final LegacySessionManager owner;

   public FileContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.saveEclConfigWhenReady(null, null, this);
   }
}
