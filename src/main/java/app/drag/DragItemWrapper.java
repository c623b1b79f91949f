/*
 * Wraps a DragSource as a Y_2. g() hands out the source's node and hashCode comes from that node,
 * but equals matches only the same wrapper instance.
 */
package app.drag;

import N0.Y_2;

import n0.q_2;

public final class DragItemWrapper extends Y_2 {
    public final DragSource source;

    public DragItemWrapper(DragSource source) {
        this.source = source;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final q_2 g() {
        return source.node;
    }

    @Override
    public final int hashCode() {
        return source.node.hashCode();
    }

    /**
     * A node that is not a DragNode makes the cast throw ClassCastException, while null passes it.
     */
    @Override
    public final void h(q_2 node) {
        // Only checks that the node has the expected type
        DragNode dragNode = (DragNode) node;
    }
}
