/*
 * Picks one of two devices and pairs it with a long in a UiDeviceState, as a five-argument suspend
 * lambda. invoke unpacks two Devices, a Boolean flag and a Number into a fresh instance and runs
 * its body at once; the body never suspends and returns null when neither device is available.
 */
package app.session3;

import app.callback.SharedUtils;
import app.device.Device;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SnapshotBuilder extends SuspendLambda implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {
   public boolean flag;
   public long offset;
   public Device left;
   public Device right;

   public SnapshotBuilder(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invoke(Object first, Object second, Object third, Object fourth, Object completion) {
      Device left = (Device) first;
      Device right = (Device) second;
      boolean flag = (Boolean) third;
      // Any Number is accepted and converted with longValue, so a Double would be truncated.
      long offset = ((Number) fourth).longValue();
      Continuation continuation = (Continuation) completion;
      SnapshotBuilder builder = new SnapshotBuilder(5, continuation);
      builder.left = left;
      builder.right = right;
      builder.flag = flag;
      builder.offset = offset;
      return builder.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Device chosen = this.left;
      Device right = this.right;
      boolean flag = this.flag;
      long offset = this.offset;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // the right device wins when flagged and present, or when there is no left one
      if (flag && right != null || chosen == null) {
         chosen = right;
      }

      // Example: flag false, left A, right B gives A; flag true, right B gives B; flag true, right
      // null, left A gives A; left null and right null returns null.
      if (chosen != null) {
         return new UiDeviceState(chosen, offset);
      }
      return null;
   }
}
