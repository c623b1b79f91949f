/*
 * Orders SortableItem objects by their key field using compareValues, which places a null key
 * before any non-null key.
 */
package app.ui3;

import lists.SortableItem;

import java.util.Comparator;

public final class ScrollComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((SortableItem) obj).key, ((SortableItem) obj2).key);
    }
}
