package app.resources;

import kotlin.LazyKt;

import kotlin.Lazy;

import org.jetbrains.compose.resources.FontResource;

public abstract class FontResources {
    public static final Lazy manropeVariableFont;

    static {
        LazyKt.lazy(new StartupInitializers(0));
        // Index 1 is the variable TTF font. Index 0 is the OFL.txt text file.
        manropeVariableFont = LazyKt.lazy(new StartupInitializers(1));
    }

    public static final FontResource getManropeVariableFont() {
        return (FontResource) manropeVariableFont.getValue();
    }
}
