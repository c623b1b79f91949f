package app.settings;

/**
 * Runs the wrapped action unless policy reads true, in which case it only sets phase to false.
 */
public final class ConditionalAction implements Y5.a_2 {
   public final int kind;
   public final Y5.a_2 action;
   public final Z.X_2 policy;
   public final Z.X_2 phase;

   public ConditionalAction(Y5.a_2 action, Z.X_2 policy, Z.X_2 phase, int kind) {
      this.kind = kind;
      this.action = action;
      this.policy = policy;
      this.phase = phase;
   }

   @Override
   public final Object invoke() {
      // kind 0 and every other value run identical code.
      switch (kind) {
         case 0:
            if (SettingsScreensKt.readBoolean(policy)) {
               SettingsScreensKt.writeBoolean(phase, false);
            } else {
               action.invoke();
            }
            return K5.G_2.a;
         default:
            if (SettingsScreensKt.readBoolean(policy)) {
               SettingsScreensKt.writeBoolean(phase, false);
            } else {
               action.invoke();
            }
            return K5.G_2.a;
      }
   }
}
