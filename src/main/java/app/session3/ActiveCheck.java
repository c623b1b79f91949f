/*
 * Decides whether a device counts as active, as a three-argument suspend lambda. invoke casts its
 * arguments to a Device, a Boolean and the caller's Continuation, copies the first two into a new
 * instance and runs that instance's body straight away. The body never suspends: it rethrows a
 * failed result, then returns true only for a set flag and a non-null device.
 */
package app.session3;

import app.callback.SharedUtils;
import app.device.Device;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class ActiveCheck extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public boolean flag;
   public Device node;

   public ActiveCheck(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invoke(Object device, Object active, Object completion) {
      Device node = (Device) device;
      boolean flag = (Boolean) active;
      Continuation continuation = (Continuation) completion;
      ActiveCheck check = new ActiveCheck(3, continuation);
      check.node = node;
      check.flag = flag;
      return check.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Device node = this.node;
      boolean flag = this.flag;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      SharedUtils.throwOnFailure(result);
      return flag && node != null;
   }
}
