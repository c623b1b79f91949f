/*
 * Interns style records into numbered tables held in ConcurrentHashMaps and writes such tables as
 * XML. intern turns a string, font, colour and decal into per-table indices through
 * computeIfAbsent, builds a StyleEntry from them and the entry at oldVal, then gives that entry
 * its own index. The no-argument constructor creates every map first, then interns a default entry
 * and registers a preset colour before any caller uses the table.
 */
package app.session3;

import app.util.IntKeyFunction;
import app.xml.ColorSpec;
import app.xml.DecalSpec;
import app.xml.DecorationSpec;
import app.xml.FontSpec;
import app.xml.IndexFunction;
import app.xml.StyleEntry;
import app.xml.XmlWritable;
import app.xml.XmlWriter;
import com.lowagie.text.pdf.d_2;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SymbolTable {
    public final Object strings;
    public final Object fonts;
    public final Object colors;
    public final Object images;
    public final Object indices;
    public final Object entries;
    public final Object objects;

    /**
     * intern and the other constructor cast these fields to ConcurrentHashMap, so objects passed
     * here must be such maps for intern to work.
     */
    public SymbolTable(kotlin.Function strings, kotlin.Function fonts, kotlin.Function colors, kotlin.jvm.functions.Function0 images, kotlin.Function indices, kotlin.Function entries, kotlin.Function objects) {
        this.strings = strings;
        this.fonts = fonts;
        this.colors = colors;
        this.images = images;
        this.indices = indices;
        this.entries = entries;
        this.objects = objects;
    }

    public static void writeDictionary(XmlWriter writer, Map<?, ?> map, String name, XmlWritable mapper) {
        writer.appendChar('<');
        writer.appendText(name, false);
        writer.appendText(" count=\"", false);
        writer.appendInt(map.size());
        writer.appendText("\">", false);
        // Entries are copied out so they can be sorted by the int key IntKeyFunction(4) extracts,
        // making output order independent of hash order. Example: name "fonts" with two entries
        // writes <fonts count="2">, the mapper's output for each, then </fonts>.
        ArrayList<Map.Entry<?, ?>> entries = new ArrayList<>(map.entrySet());
        entries.sort(Comparator.comparingInt(new IntKeyFunction(4)));

        for (Map.Entry entry : entries) {
            mapper.accept(entry);
        }

        writer.appendText("</", false);
        writer.appendText(name, false);
        writer.appendChar('>');
    }

    public int intern(int oldVal, String str, FontSpec style, ColorSpec color, DecalSpec decal, DecorationSpec deco) {
        ConcurrentHashMap<Integer, StyleEntry> entries = (ConcurrentHashMap<Integer, StyleEntry>) this.entries;

        // entries.get(oldVal) is null when oldVal has no entry yet; a null string takes index 0
        // instead of being interned.
        StyleEntry entry = new StyleEntry(
            entries.get(oldVal),
            str == null ? 0 : ((Integer) ((ConcurrentHashMap) this.strings).computeIfAbsent(str, new IndexFunction(this, 1))).intValue(),
            (Integer) ((ConcurrentHashMap) this.fonts).computeIfAbsent(style, new d_2((ConcurrentHashMap) this.fonts, 2)),
            (Integer) ((ConcurrentHashMap) this.colors).computeIfAbsent(color, new d_2((ConcurrentHashMap) this.colors, 2)),
            (Integer) ((ConcurrentHashMap) this.images).computeIfAbsent(decal, new d_2((ConcurrentHashMap) this.images, 2)),
            deco
        );
        // An entry equal to one interned earlier gets the same index back, and putIfAbsent keeps
        // the first entry stored under that index.
        Integer idx = (Integer) ((ConcurrentHashMap) this.indices).computeIfAbsent(entry, new IndexFunction(this, 0));
        entries.putIfAbsent(idx, entry);
        return idx.intValue();
    }

    public SymbolTable() {
        this.strings = new ConcurrentHashMap();
        this.fonts = new ConcurrentHashMap();
        this.colors = new ConcurrentHashMap();
        this.images = new ConcurrentHashMap();
        this.indices = new ConcurrentHashMap();
        this.entries = new ConcurrentHashMap();
        this.objects = new ConcurrentHashMap();
        FontSpec style = FontSpec.DEFAULT;
        DecalSpec decal = DecalSpec.DEFAULT;
        this.intern(0, null, style, ColorSpec.DEFAULT, decal, null);
        ColorSpec color = ColorSpec.PRESET;
        ConcurrentHashMap colors = (ConcurrentHashMap) this.colors;
        d_2 mapping = new d_2(colors, 2);
        ((Integer) colors.computeIfAbsent(color, mapping)).intValue();
    }
}
