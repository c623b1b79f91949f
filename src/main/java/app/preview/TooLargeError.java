/*
 * A PreviewState value carrying a size in megabytes. Two instances are equal exactly when sizeMb
 * matches, and hashCode and toString derive from that field alone. For example, TooLargeError(12)
 * prints TooLarge(sizeMb=12).
 */
package app.preview;

public final class TooLargeError implements PreviewState {
    public final int sizeMb;

    public TooLargeError(int sizeMb) {
        this.sizeMb = sizeMb;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TooLargeError)) {
            return false;
        }
        TooLargeError that = (TooLargeError) other;
        return this.sizeMb == that.sizeMb;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.sizeMb);
    }

    @Override
    public final String toString() {
        return "TooLarge(sizeMb=" + this.sizeMb + ")";
    }
}
