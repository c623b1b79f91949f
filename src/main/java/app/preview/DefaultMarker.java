/*
 * Stateless marker implementation shared through the single INSTANCE field.
 */
package app.preview;

public final class DefaultMarker
    implements ContentMarker
{

    public static final DefaultMarker INSTANCE = new DefaultMarker();
}
