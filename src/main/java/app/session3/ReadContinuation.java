package app.session3;

// The saved entry slot is untyped: its decompiled type (app.flow.HttpRequest) is not in the tree.
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public Object cacheEntry;
   public final LegacySessionManager owner;

   public ReadContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // The sign bit tells stopOnlineMonitoring it is being resumed, so its null argument stands
      // in for saved state.
      this.flags |= -2147483648;
      return this.owner.stopOnlineMonitoring(null, this);
   }
}
