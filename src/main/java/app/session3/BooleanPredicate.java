/*
 * Two boolean tests in one four-argument suspend lambda, chosen by mode. Mode 0 checks that two
 * devices are both present and a flag is set; any other mode checks that a flag is set and two
 * strings are equal. invoke unpacks the arguments for the current mode into a fresh instance of
 * the same mode and runs its body at once. The body never suspends and only rethrows a failed
 * result before testing.
 */
package app.session3;

import app.callback.SharedUtils;
import app.device.Device;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BooleanPredicate extends SuspendLambda implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
   public boolean flag;
   public Object left;
   public Object right;
   public final int mode;

   public BooleanPredicate(int arity, Continuation completion, int mode) {
      super(arity, completion);
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third, Object completion) {
      switch (this.mode) {
         case 0: {
            Device left = (Device) first;
            Device right = (Device) second;
            boolean flag = (Boolean) third;
            Continuation continuation = (Continuation) completion;
            BooleanPredicate predicate = new BooleanPredicate(4, continuation, 0);
            predicate.left = left;
            predicate.right = right;
            predicate.flag = flag;
            return predicate.invokeSuspend(Unit.INSTANCE);
         }
         default: {
            // Argument order differs from mode 0: the Boolean comes first and the two strings
            // follow, so callers must match the order to the mode.
            boolean flag = (Boolean) first;
            String left = (String) second;
            String right = (String) third;
            Continuation continuation = (Continuation) completion;
            BooleanPredicate predicate = new BooleanPredicate(4, continuation, 1);
            predicate.flag = flag;
            predicate.left = left;
            predicate.right = right;
            return predicate.invokeSuspend(Unit.INSTANCE);
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int mode = this.mode;
      boolean matched = false;
      switch (mode) {
         case 0: {
            Device left = (Device) this.left;
            Device right = (Device) this.right;
            boolean flag = this.flag;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            SharedUtils.throwOnFailure(result);
            // Example: both devices non-null and flag true gives true; a null device or a false
            // flag falls back to matched, which is false.
            return left != null && flag && right != null ? true : matched;
         }
         default: {
            boolean flag = this.flag;
            String left = (String) this.left;
            String right = (String) this.right;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            SharedUtils.throwOnFailure(result);
            // A null left string yields false even when right is also null, because equals is only
            // reached with a non-null left; (true, "a", "a") gives true.
            return flag && left != null && left.equals(right) ? true : matched;
         }
      }
   }
}
