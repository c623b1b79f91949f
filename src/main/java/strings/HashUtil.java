package strings;

/**
 * Hash folding step of generated hashCode methods for a String field:
 * {@code result = (result + text.hashCode()) * factor}.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int mixString(int acc, int factor, String text) {
        return (acc + text.hashCode()) * factor;
    }
}
