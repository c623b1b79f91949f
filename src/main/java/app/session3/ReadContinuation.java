package app.session3;

import app.flow.HttpRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public HttpRequest cacheEntry;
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
