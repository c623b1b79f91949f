/*
 * Three fixed float sizes, ordered from small to large.
 */
package app.channels.preview;

public abstract class SizeConstants {
    public static final float SMALL_SIZE = 26;
    public static final float MEDIUM_SIZE = 34;
    public static final float LARGE_SIZE = 40;
}
