/*
 * Empty marker interface; DefaultMarker is its shown implementation.
 */
package app.preview;

public interface ContentMarker
{

}
