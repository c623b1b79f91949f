/*
 * Unchecked exception type carrying no message or cause of its own.
 */
package app.preview;

public final class ReportStateException
    extends RuntimeException
{

    public ReportStateException()
    {
    }
}
