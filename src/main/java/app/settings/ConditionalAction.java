/*
 * Wraps an action behind a boolean check. When policy reads true, invoking it only writes false
 * into phase; otherwise it runs the wrapped action. Both values of kind lead to this same
 * behavior.
 */
package app.settings;

public final class ConditionalAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final kotlin.jvm.functions.Function0 action;
   public final androidx.compose.runtime.MutableState policy;
   public final androidx.compose.runtime.MutableState phase;

   public ConditionalAction(kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState policy, androidx.compose.runtime.MutableState phase, int kind) {
      this.kind = kind;
      this.action = action;
      this.policy = policy;
      this.phase = phase;
   }

   @Override
   public final Object invoke() {
      // Example: policy true leaves action uncalled and sets phase to false; policy false calls
      // action and leaves phase untouched.
      switch (kind) {
         case 0:
            if (SettingsScreensKt.readBoolean(policy)) {
               SettingsScreensKt.writeBoolean(phase, false);
            } else {
               action.invoke();
            }
            return kotlin.Unit.INSTANCE;
         default:
            if (SettingsScreensKt.readBoolean(policy)) {
               SettingsScreensKt.writeBoolean(phase, false);
            } else {
               action.invoke();
            }
            return kotlin.Unit.INSTANCE;
      }
   }
}
