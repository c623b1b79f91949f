/*
 * Edit command that commits any current composition, then marks a new composing region between two
 * offsets, clamped to the buffer and put in ascending order. Instances compare by their two
 * offsets.
 */
package input.commands;

import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditingBuffer;

import app.core2.MathUtils;

import b0.StringBuilderHelper;

public final class SetComposingRegionCommand implements EditCommand {
    public final int start;
    public final int end;

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void applyTo(EditingBuffer editingBuffer) {
        // Committing first means the old region is dropped even when the new one turns out empty.
        if (editingBuffer.hasComposition$ui_text()) {
            editingBuffer.commitComposition$ui_text();
        }
        // With a buffer of length 5, start 7 and end 2 clamp to 5 and 2, and the region becomes 2
        // to 5.
        int clampedStart = MathUtils.clamp(this.start, 0, editingBuffer.getLength$ui_text());
        int clampedEnd = MathUtils.clamp(this.end, 0, editingBuffer.getLength$ui_text());
        // Equal offsets after clamping set no region, so in that case the command only commits.
        if (clampedStart != clampedEnd) {
            if (clampedStart < clampedEnd) {
                editingBuffer.setComposition$ui_text(clampedStart, clampedEnd);
            } else {
                editingBuffer.setComposition$ui_text(clampedEnd, clampedStart);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetComposingRegionCommand)) {
            return false;
        }
        SetComposingRegionCommand other = (SetComposingRegionCommand) obj;
        return this.start == other.start && this.end == other.end;
    }

    @Override
    public final int hashCode() {
        return (this.start * 31) + this.end;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetComposingRegionCommand(start=");
        sb.append(this.start);
        sb.append(", end=");
        return StringBuilderHelper.appendIntAndClose(sb, this.end, ')');
    }
}
