package app.session3;

// The saved state slot is untyped: its decompiled type (app.config.ConfigHolder) is not in the tree.
import app.device.Device;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for clearDeviceSessions. The key and state fields survive across suspension.
 */
public final class LookupContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public Device key;
   public Object state;
   public final LegacySessionManager owner;

   public LookupContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // The high bit flags a resumption, which is why null is passed as the first argument.
      this.flags |= -2147483648;
      return this.owner.clearDeviceSessions(null, this);
   }
}
