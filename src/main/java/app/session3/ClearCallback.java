/*
 * A one-argument callback that unboxes its argument as a Long and returns Unit. Both kinds do the
 * same: the value is discarded and only target.getClass() runs, which throws NullPointerException
 * for a null loader; a non-Long argument throws ClassCastException.
 */
package app.session3;

import app.session.DeviceDataLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClearCallback implements Function1 {
   public final int kind;
   public final DeviceDataLoader target;

   public ClearCallback(DeviceDataLoader loader, int kind) {
      super();
      this.kind = kind;
      this.target = loader;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      ((Long) value).longValue();
      switch (kind) {
         case 0:
            target.getClass();
            break;
         default:
            target.getClass();
            break;
      }

      return Unit.INSTANCE;
   }
}
