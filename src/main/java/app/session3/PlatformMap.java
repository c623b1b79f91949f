/*
 * Builds, at class load, the ordinal-to-case table that switches over Platform read.
 */
package app.session3;

import app.datetime.Platform;

// Maps Platform ordinals to switch case numbers.
public abstract class PlatformMap {
   public static final int[] $SwitchMap$app$platform$Platform;

   static {
      int[] ordinals = new int[Platform.values().length];
      try {
         Platform osType = Platform.WINDOWS;
         // Unset slots stay 0; NoSuchFieldError is caught so a missing constant leaves its slot at
         // 0 instead of failing class loading.
         ordinals[3] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         Platform osType = Platform.WINDOWS;
         ordinals[0] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$platform$Platform = ordinals;
   }
}
