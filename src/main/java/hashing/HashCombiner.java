package hashing;

/**
 * Hash folding steps of generated equals/hashCode pairs (value classes of the report): each step
 * adds one field's hash to the running value and multiplies by the given factor, as
 * {@code result = (result + field.hashCode()) * 31}.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    public static int mixBoolean(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    public static int mixLong(int acc, long value, int factor) {
        return (acc + Long.hashCode(value)) * factor;
    }
}
