/*
 * Wraps StartupInitializers index 1, the variable-font resource, in a Lazy holder read through a
 * casting getter; the holder for index 0 is built but never stored.
 */
package app.resources;

import app.feedback.FeedbackHelper;

import kotlin.Lazy;

import org.jetbrains.compose.resources.FontResource;

public abstract class FontResources {
    public static final Lazy manropeVariableFont;

    static {
        FeedbackHelper.createLazyState(new StartupInitializers(0));
        manropeVariableFont = FeedbackHelper.createLazyState(new StartupInitializers(1));
    }

    public static final FontResource getManropeVariableFont() {
        return (FontResource) manropeVariableFont.getValue();
    }
}
