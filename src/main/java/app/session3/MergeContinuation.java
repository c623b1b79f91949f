/*
 * Keeps a suspended loadSessionsCached call's EclConfigRepository, an int and the resume value
 * with its label word; resuming sets the label's sign bit and re-enters loadSessionsCached, which
 * continues from this frame.
 */
package app.session3;

import config.ecl.EclConfigRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeContinuation extends ContinuationImpl {
   public int index;
   public Object value;
   public int flags;
   public EclConfigRepository shape;
   public final LegacySessionManager owner;

   public MergeContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.loadSessionsCached(null, false, null, false, this);
   }
}
