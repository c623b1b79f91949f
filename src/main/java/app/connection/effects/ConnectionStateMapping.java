/*
 * Builds a static int table indexed by InstructionTour ordinal, setting slots 2, 3 and 4 to case
 * numbers 1, 2 and 3, with every other slot left at 0.
 */
package app.connection.effects;

import app.tour.InstructionTour;

/** Ordinal lookup table for switches over {@link InstructionTour}. */
public abstract class ConnectionStateMapping {
    public static final int[] $SwitchMap$tour$InstructionTour;

    static {
        // One slot per enum constant, so writing index 4 needs at least five constants; with
        // fewer, the write throws ArrayIndexOutOfBoundsException, which the catches do not handle.
        int[] mapping = new int[InstructionTour.values().length];
        // Each write sits in its own try, so a NoSuchFieldError skips only that slot and leaves it
        // 0.
        try {
            InstructionTour entry = InstructionTour.Device;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            InstructionTour entry = InstructionTour.Device;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            InstructionTour entry = InstructionTour.Device;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$tour$InstructionTour = mapping;
    }
}
