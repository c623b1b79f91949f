/*
 * Edit command that sets the selection between two offsets, clamped to the buffer length and
 * ordered low to high. It does not commit any composition, and instances compare by their offsets.
 */
package input.commands;

import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditingBuffer;

import app.core2.MathUtils;

import b0.StringBuilderHelper;

public final class SetSelectionCommand implements EditCommand {
    public final int start;
    public final int end;

    public SetSelectionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void applyTo(EditingBuffer editingBuffer) {
        // Negative offsets clamp to 0.
        int clampedStart = MathUtils.clamp(this.start, 0, editingBuffer.getLength$ui_text());
        int clampedEnd = MathUtils.clamp(this.end, 0, editingBuffer.getLength$ui_text());
        // Unlike the composing-region command, equal offsets still apply and give a cursor: on a
        // buffer of length 4, start 10 and end 10 become a cursor at 4.
        if (clampedStart < clampedEnd) {
            editingBuffer.setSelection$ui_text(clampedStart, clampedEnd);
        } else {
            editingBuffer.setSelection$ui_text(clampedEnd, clampedStart);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSelectionCommand)) {
            return false;
        }
        SetSelectionCommand other = (SetSelectionCommand) obj;
        return this.start == other.start && this.end == other.end;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: (1, 2) hashes to 33.
        return (this.start * 31) + this.end;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetSelectionCommand(start=");
        sb.append(this.start);
        sb.append(", end=");
        return StringBuilderHelper.appendIntAndClose(sb, this.end, ')');
    }
}
