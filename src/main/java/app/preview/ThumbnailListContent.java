/*
 * Renders one row of a lazy list of saved report entries and chooses among three layouts. In
 * compact mode the row is a clickable card whose content also knows whether the entry's file path
 * is in the cached set. In expanded mode it is a swipe row with three actions. Otherwise it is a
 * plain clickable card. The captured MutableState objects and the MutableIntState are handed to
 * the action lambdas themselves, so those lambdas share them with this row. Action lambdas are
 * remembered per entry so they survive recomposition.
 */
package app.preview;

import lambdas.ComposableLambdas;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.ecl.ui.ThumbnailActionLambda;
import app.ecl.ui.ThumbnailItemLambda;
import app.ecl.ui.ThumbnailShareLambda;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Companion;
import app.report.screen.AccountInfo;
import app.ui.theme.AppShapes;
import app.report2.SavedReportEntry;
import androidx.compose.ui.graphics.Shape;
import layout.Sizes;
import material.Surfaces;
import app.ui3.UiComponentsKt;
import http2.ThumbnailOpenAction;

import java.util.List;
import java.util.Set;

public final class ThumbnailListContent
    implements Function4
{

    public final List items;
    public final Set cachedPaths;
    public final boolean compact;
    public final AccountInfo theme;
    public final Function1 onOpen;
    public final boolean expanded;
    public final MutableIntState listState;
    public final MutableState onShare;
    public final MutableState onRename;
    public final MutableState onDelete;
    public final MutableState onSelect;
    public final MutableState onPreview;

    public ThumbnailListContent(List list, Set set, boolean flag, AccountInfo accountinfo, Function1 function1, boolean flag1, MutableIntState eventsource, MutableState mutablestate, MutableState mutablestate1, MutableState mutablestate2, MutableState mutablestate3, 
            MutableState mutablestate4)
    {
        items = list;
        cachedPaths = set;
        compact = flag;
        theme = accountinfo;
        onOpen = function1;
        expanded = flag1;
        listState = eventsource;
        onShare = mutablestate;
        onRename = mutablestate1;
        onDelete = mutablestate2;
        onSelect = mutablestate3;
        onPreview = mutablestate4;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2, Object obj3)
    {
        LazyItemScope scope = (LazyItemScope)obj;
        // The index comes from the lazy list and must lie within items, because items.get throws
        // otherwise.
        int index = ((Number)obj1).intValue();
        Composer composer = (Composer)obj2;
        int changed = ((Number)obj3).intValue();
        int dirty;
        // When the caller has not already recorded whether scope changed (bits 0x6 clear), the
        // composer decides: 4 means changed and 2 means unchanged.
        if((changed & 6) == 0)
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        else
            dirty = changed;
        // The same check applies to index in bits 0x30: 32 when it changed and 16 when it did not.
        if((changed & 0x30) == 0)
            dirty |= composer.changed(index) ? 32 : 16;
        // Work is skipped only when dirty masked by 0x93 equals 0x92, meaning scope and index are
        // unchanged, bit 0x80 is set and bit 0 is clear; for example, dirty 0x92 skips, while 0x94
        // runs.
        if(composer.shouldExecute((dirty & 0x93) != 146, dirty & 1))
        {
            SavedReportEntry entry = (SavedReportEntry)items.get(index);
            // The outer replace group wraps all three branches, and each branch opens its own
            // group with a distinct key, so their remembered slots never mix when compact or
            // expanded flips.
            composer.startReplaceGroup(1916031240);
            String path = entry.file.getAbsolutePath();
            // The lookup uses the absolute path, so cachedPaths must hold absolute paths for a
            // match.
            boolean cached = cachedPaths.contains(path);
            boolean flag = compact;
            Companion companion = androidx.compose.ui.Modifier.Companion;
            AccountInfo accountinfo = theme;
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if(flag)
            {
                composer.startReplaceGroup(1916137290);
                Shape shape = AppShapes.INSTANCE.getCard();
                long color = accountinfo.getCardColor();
                Modifier modifier = Sizes.fillMaxWidth(companion, 1.0F);
                Function1 function1 = onOpen;
                // The open action is rebuilt when either the callback or the path changes; the
                // empty sentinel also forces its creation on first composition.
                boolean changedOpen = composer.changed(function1) | composer.changed(path);
                // Remembered slots are read by position, so the order of these rememberedValue
                // calls must stay the same across recompositions.
                Object obj4 = composer.rememberedValue();
                if(changedOpen || obj4 == empty)
                {
                    obj4 = new ThumbnailOpenAction(function1, 2, path);
                    composer.updateRememberedValue(obj4);
                }
                Surfaces.surface(foundation.Modifiers.clickable(modifier, false, null, (Function0)obj4, 15), shape, color, 0L, 0.0F, 0.0F, null, lambdas.ComposableLambdas.remember(-2111540719, new ThumbnailItemLambda(entry, cached, 1), composer), composer, 12582960, 120);
                composer.endReplaceGroup();
            } else
            {
                boolean flag1 = expanded;
                MutableState preview = onPreview;
                if(flag1)
                {
                    composer.startReplaceGroup(1916828869);
                    MutableIntState eventsource = listState;
                    // Reading the int state during composition subscribes this row, so a change to
                    // listState recomposes it with the new count.
                    int count = eventsource.getIntValue();
                    float offset = 0;
                    // All three swipe actions are keyed only on the entry instance, so changing
                    // onShare, onRename, onDelete, onSelect or the captured states alone does not
                    // rebuild them.
                    boolean changedEntry = composer.changedInstance(entry);
                    Object obj5 = composer.rememberedValue();
                    if(changedEntry || obj5 == empty)
                    {
                        ThumbnailActionLambda action = new ThumbnailActionLambda(entry, listState, onShare, onRename, onDelete, 1);
                        composer.updateRememberedValue(action);
                        obj5 = action;
                    }
                    Function0 function0 = (Function0)obj5;
                    boolean changedEntry1 = composer.changedInstance(entry);
                    Object obj6 = composer.rememberedValue();
                    if(changedEntry1 || obj6 == empty)
                    {
                        obj6 = new ThumbnailShareLambda(entry, eventsource, onSelect, 1);
                        composer.updateRememberedValue(obj6);
                    }
                    Function0 function01 = (Function0)obj6;
                    boolean changedEntry2 = composer.changedInstance(entry);
                    Object obj7 = composer.rememberedValue();
                    if(changedEntry2 || obj7 == empty)
                    {
                        // StateValueSetter gets selector 0 here and 1 in the plain-card branch,
                        // both with the same preview state.
                        obj7 = new StateValueSetter(entry, preview, 0);
                        composer.updateRememberedValue(obj7);
                    }
                    // offset is always 0 here, and the count comes from listState.
                    UiComponentsKt.swipeActionRow(function0, function01, (Function0)obj7, null, 0.0F, offset, count, null, lambdas.ComposableLambdas.remember(-1042309914, new ReportSectionContent(entry, 0), composer), composer, 806879232);
                    composer.endReplaceGroup();
                } else
                {
                    composer.startReplaceGroup(1917894773);
                    Shape shape = AppShapes.INSTANCE.getCard();
                    long color = accountinfo.getCardColor();
                    Modifier modifier = Sizes.fillMaxWidth(companion, 1.0F);
                    boolean changedEntry = composer.changedInstance(entry);
                    Object obj5 = composer.rememberedValue();
                    if(changedEntry || obj5 == empty)
                    {
                        obj5 = new StateValueSetter(entry, preview, 1);
                        composer.updateRememberedValue(obj5);
                    }
                    Surfaces.surface(foundation.Modifiers.clickable(modifier, false, null, (Function0)obj5, 15), shape, color, 0L, 0.0F, 0.0F, null, lambdas.ComposableLambdas.remember(42159002, new ReportSectionContent(entry, 1), composer), composer, 12582960, 120);
                    composer.endReplaceGroup();
                }
            }
            composer.endReplaceGroup();
        } else
        {
            // When nothing changed, the whole group is skipped and its earlier output is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
