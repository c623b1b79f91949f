/*
 * Holds three observable float values in Compose snapshot state, with alpha starting at 1 and both
 * offsets starting at 0.
 */
package app.preview;

import androidx.compose.runtime.MutableFloatState;
public final class AnimationStates
{

    public final MutableFloatState alphaValue = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
    public final MutableFloatState xOffset = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
    public final MutableFloatState yOffset = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
}
