/*
 * Maps an input fraction to an output by linear interpolation over a table of evenly spaced
 * samples.
 */
package animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    // Interpolates linearly between evenly spaced samples of the table.
    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Capping at length-2 keeps index+1 in range, so the table needs at least two samples.
        // With 5 samples (step 0.25) and f=0.6, index is 2 and the result is values[2] plus 0.4 of
        // the gap to values[3].
        int index = Math.min((int) ((values.length - 1) * f), values.length - 2);
        float step = this.step;
        float startValue = values[index];
        return (values[index + 1] - startValue) * ((f - (index * step)) / step) + startValue;
    }
}
