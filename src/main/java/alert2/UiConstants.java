/*
 * Holds a shared index constant of zero and builds a Handler on the main looper when the class
 * loads.
 */
package alert2;

import android.os.Handler;
import android.os.Looper;

public abstract class UiConstants {
    public static final int INDEX_NONE;

    static {
        INDEX_NONE = 0;
        new Handler(Looper.getMainLooper());
    }
}
