package app.session3;

import app.platform.OsType;

// Maps OsType ordinals to switch case numbers.
public abstract class PlatformMap {
   public static final int[] $SwitchMap$app$platform$OsType;

   static {
      // Slots not set below stay 0, so a switch on those constants takes the default branch.
      int[] ordinals = new int[OsType.values().length];
      try {
         OsType osType = OsType.WINDOWS;
         ordinals[3] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         OsType osType = OsType.WINDOWS;
         ordinals[0] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$platform$OsType = ordinals;
   }
}
