/*
 * Keeps a suspended loadSessionsData call's cursor, Device, boxed index and parent
 * SessionLoadRequest, with the resume value and label word. Resuming sets the label's sign bit and
 * re-enters loadSessionsData so the call continues from this frame.
 */
package app.session3;

import app.device.Device;
// The cursor slot is untyped: its decompiled type (app.scan.ScanCursor) is not in the tree.
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public Object cursor;
   public Device node;
   public Integer index;
   public SessionLoadRequest parent;
   public final LegacySessionManager owner;

   public ScanContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.loadSessionsData(null, null, null, null, null, null, this);
   }
}
