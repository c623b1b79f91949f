package app.preview;

import androidx.compose.runtime.MutableFloatState;
/**
 * Starts fully opaque with zero x and y offset.
 */
public final class AnimationStates
{

    public final MutableFloatState alphaValue = new MutableFloatState(1.0F);
    public final MutableFloatState xOffset = new MutableFloatState(0.0F);
    public final MutableFloatState yOffset = new MutableFloatState(0.0F);
}
