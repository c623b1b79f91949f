/*
 * Keeps a suspended safeSaveSwitchOff call's resume value, label word and saved SessionStateStore;
 * on resume it sets the label's sign bit so the re-entered method continues from this frame rather
 * than starting over.
 */
package app.session3;

import app.core.SessionStateStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public SessionStateStore file;
   public final LegacySessionManager owner;

   public CloseContinuation(LegacySessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= -2147483648;
      return this.owner.safeSaveSwitchOff(null, this);
   }
}
