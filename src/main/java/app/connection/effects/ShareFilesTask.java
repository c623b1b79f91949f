/*
 * A no-argument callback that writes to three MutableState holders, with kind choosing what each
 * holder means and what is written. Kinds 0, 1, 2 and the default set or clear flags and
 * selections. Kind 3 collects the SavedReportEntry files whose absolute paths are in the checked
 * set, shares them with a single MIME type, and then clears the sharing flag and the checked set.
 * The field names fit kind 3; other kinds store Booleans, Strings, a route or sets in the same
 * holders, so the type each holder expects depends on kind.
 */
package app.connection.effects;

import app.files2.FileUtils;
import app.preview.ReportComposables;
import app.report2.SavedReportEntry;
import flags.SharedFlags;
import navigation.SettingsRoute;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ShareFilesTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState selectedFiles;
    public final MutableState checkedPaths;
    public final MutableState isSharing;

    public ShareFilesTask(int i7, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.kind = i7;
        this.selectedFiles = mutableState;
        this.checkedPaths = mutableState2;
        this.isSharing = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.selectedFiles.setValue(Boolean.FALSE);
                // This is the only kind that also writes state outside its own fields, setting the
                // global SharedFlags.deviceRequested to true.
                SharedFlags.deviceRequested.setValue(Boolean.TRUE);
                this.checkedPaths.setValue(null);
                this.isSharing.setValue(SettingsRoute.Device);
                break;
            }

            case 1: {
                // Copies the String held in selectedFiles into checkedPaths; any other non-null
                // value there fails the cast.
                this.checkedPaths.setValue((String) this.selectedFiles.getValue());
                this.isSharing.setValue(Boolean.TRUE);
                break;
            }

            case 2: {
                this.selectedFiles.setValue(null);
                this.checkedPaths.setValue(Boolean.TRUE);
                this.isSharing.setValue(kotlin.collections.SetsKt.emptySet());
                break;
            }

            case 3: {
                MutableState mutableState = this.selectedFiles;
                MutableState mutableState2 = this.checkedPaths;
                Iterable iterable = (Iterable) ((List) mutableState.getValue());
                ArrayList arrayList = new ArrayList();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    SavedReportEntry savedReportEntry = (SavedReportEntry) next;
                    // Membership is tested with the file's absolute path, so the set must hold
                    // absolute paths; a relative path never matches.
                    if (((Set) mutableState2.getValue()).contains(savedReportEntry.file.getAbsolutePath())) {
                        arrayList.add(next);
                    }
                }
                Iterable<SavedReportEntry> iterable2 = arrayList;
                // Capacity is the size of the filtered list, or 10 when the input is not a
                // collection.
                ArrayList<File> arrayList2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                Iterator<SavedReportEntry> iterator2 = iterable2.iterator();
                while (iterator2.hasNext()) {
                    arrayList2.add(iterator2.next().file);
                }
                List<File> list = arrayList2;
                // When nothing matches, nothing is shared, but the flag and the set below are
                // still reset.
                if (!list.isEmpty() && !list.isEmpty()) {
                    if (list.size() == 1) {
                        // A single file gets the MIME type that matches its own extension.
                        FileUtils.shareFiles(list, FileUtils.getMimeType(kotlin.io.FilesKt.getExtension((File) kotlin.collections.CollectionsKt.first(list))), null);
                    } else {
                        ArrayList arrayList3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (File file : list) {
                            arrayList3.add(FileUtils.getMimeType(kotlin.io.FilesKt.getExtension(file)));
                        }
                        Set l12 = kotlin.collections.CollectionsKt.toSet(arrayList3);
                        FileUtils.shareFiles(list, l12.size() == 1 ? (String) kotlin.collections.CollectionsKt.first((Iterable) l12) : "*/*", null);
                    }
                }
                // These resets run whether or not anything was shared, but an exception from
                // shareFiles would skip them.
                this.isSharing.setValue(Boolean.FALSE);
                this.checkedPaths.setValue(kotlin.collections.SetsKt.emptySet());
                break;
            }

            default: {
                // When readFlag returns true, nothing is written; otherwise both of the other
                // holders are set to null.
                if (!ReportComposables.readFlag(this.selectedFiles)) {
                    this.checkedPaths.setValue(null);
                    this.isSharing.setValue(null);
                    break;
                }

                break;
            }
        }

        return Unit.INSTANCE;
    }
}
