package app.preview;

import app.dialogs.AnimatedFloat;

/**
 * Starts fully opaque with zero x and y offset.
 */
public final class AnimationStates
{

    public final AnimatedFloat alphaValue = new AnimatedFloat(1.0F);
    public final AnimatedFloat xOffset = new AnimatedFloat(0.0F);
    public final AnimatedFloat yOffset = new AnimatedFloat(0.0F);
}
