/*
 * Runs a two-argument callback with false and a stored name, as a coroutine body over a
 * CoroutineScope. create copies the callback and name into a new instance bound to the given
 * completion; invoke calls create and then runs the new instance's body directly, so the callback
 * fires before invoke returns Unit. The body never suspends.
 */
package app.session3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function2 callback;
   public final String name;
   public final int mode;

   public NotifyContinuation(Function2 callback, String name, Continuation completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.callback = callback;
      this.name = name;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument, the scope, is ignored; only mode, callback and name carry over, so
      // each run gets its own fresh instance.
      switch (this.mode) {
         case 0: {
            String name = this.name;
            return new NotifyContinuation(this.callback, name, completion, 0);
         }
         default: {
            String name = this.name;
            return new NotifyContinuation(this.callback, name, completion, 1);
         }
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      int mode = this.mode;
      CoroutineScope receiver = (CoroutineScope) scope;
      Continuation continuation = (Continuation) completion;
      switch (mode) {
         case 0: {
            // The body's return value is dropped and Unit returned instead; an exception thrown by
            // the callback propagates out of invoke.
            NotifyContinuation task = (NotifyContinuation) this.create(receiver, continuation);
            Unit unit = Unit.INSTANCE;
            task.invokeSuspend(unit);
            return unit;
         }
         default: {
            NotifyContinuation task = (NotifyContinuation) this.create(receiver, continuation);
            Unit unit = Unit.INSTANCE;
            task.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      String name = this.name;
      Function2 callback = this.callback;
      // Both modes do the same work; mode only selects which branch create and invoke take, and
      // each branch keeps its own mode.
      switch (mode) {
         case 0: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            callback.invoke(Boolean.FALSE, name);
            return unit;
         }
         default: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            callback.invoke(Boolean.FALSE, name);
            return unit;
         }
      }
   }
}
