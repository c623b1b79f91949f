package app.pool2;

import q.E_2;
import q.I_2;

public final class ReferenceTable implements Releasable {
    public boolean locked;
    public boolean dirty;
    public boolean enabled = true;
    public final I_2 table = new I_2();

    public final void releaseAll() {
        I_2 table = this.table;
        Object[] elements = table.c;
        long[] metadata = table.a;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                // Each word packs eight slot bytes, lowest first. -9187201950435737472 is
                // 0x8080808080808080L, so the test fails only when every byte has its high bit set
                // and low bit clear.
                long word = metadata[group];
                // Only visit groups that hold at least one occupied slot
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // This is 8 before lastGroup and 7 at lastGroup, because there group -
                    // lastGroup is 0 and ~0 >>> 31 is 1.
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & word) < 128L) {
                            Object element = elements[(group << 3) + slot];
                            if (element instanceof E_2) {
                                E_2 references = (E_2) element;
                                Object[] content = references.a;
                                int size = references.b;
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
        table.a();
    }
}
