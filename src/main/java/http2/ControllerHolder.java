/*
 * A plain mutable holder of up to seven untyped values, read and written by position through its
 * public fields.
 */
package http2;

/** Six or seven device ports by position, as DeviceEnvFactory (kinds 3, 5, 6, 7, 11) wires them. */
public final class ControllerHolder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;

    /**
     * The six-value form leaves seventh null, so code that reads seventh must allow for null.
     */
    public ControllerHolder(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this(first, second, third, fourth, fifth, sixth, null);
    }

    public ControllerHolder(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }
}
