/*
 * Keeps a scatter map plus state flags; releaseAll scans the map's values slot by slot, looking
 * into each MutableObjectList value, and then clears the map.
 */
package app.pool2;

import androidx.collection.MutableObjectList;
import androidx.collection.MutableScatterMap;

public final class ReferenceTable implements Releasable {
    public boolean locked;
    public boolean dirty;
    public boolean enabled = true;
    public final MutableScatterMap table = new MutableScatterMap();
    public boolean disposed;
    public boolean entered;

    /** Entered into a composition: values are kept from now on (until releaseAll). */
    public final void enter() {
        this.enabled = true;
    }

    public final void releaseAll() {
        MutableScatterMap table = this.table;
        Object[] elements = table.values;
        long[] metadata = table.metadata;
        // With fewer than two metadata words no group is scanned, but the map is still cleared
        // below.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // Only visit groups that hold at least one occupied slot
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // Each group covers eight slots except the last, which covers seven: with
                    // lastGroup 1, group 0 gives 8 - 0 and group 1 gives 8 - 1.
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // A low byte below 128 marks a full slot; shifting the word right by eight
                        // bits moves to the next slot, whose value sits at index group * 8 + slot,
                        // so group 1, slot 2 is index 10.
                        if ((0xffL & word) < 128L) {
                            Object element = elements[(group << 3) + slot];
                            if (element instanceof MutableObjectList) {
                                MutableObjectList references = (MutableObjectList) element;
                                Object[] content = references.content;
                                int size = references._size;
                                for (int index = 0; index < size; index++) {
                                    Object reference = content[index];
                                }
                            }
                        }
                        word >>= 8;
                    }
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        table.clear();
    }
}
