/*
 * Forwards calls to a target object, shifting index arguments by offset only at the outermost
 * level. downCount rises on each e call and falls on each j call, and c, g, h and n add offset
 * only while downCount is 0. d and l forward to an i_2 target; i and s forward to a p_2 target and
 * pass the result to an I0_2 check. The constructors fill target with different types, and each
 * method casts target to the type it needs.
 */
package http2;

import I.I0_2;

import K2.i_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import Z.c_2;
import Z.t_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import input.commands.p_2;

import java.util.ArrayList;

import t.C_2;
import t.o_2;
import t.r0_2;
import t.w_2;

import u1.l_2;

public final class OffsetApplier implements p_2, c_2, r0_2 {
    public final Object target;
    /**
     * Index shift applied while downCount is 0. Other constructors reuse it for a resource id or a
     * plain number.
     */
    public int offset;
    /**
     * Counts e calls not yet matched by j. Other constructors reuse it for a resource id or a bit
     * count.
     */
    public int downCount;

    /**
     * Example: with offset 3 and downCount 0, c(2, x) reaches the target as c(5, x). After one e
     * call it passes as c(2, x).
     */
    @Override
    public void c(int index, Object instance) {
        ((c_2) this.target).c(index + (downCount == 0 ? this.offset : 0), instance);
    }

    @Override
    public o_2 d(long value, o_2 first, o_2 second, o_2 third) {
        return ((i_2) this.target).d(value, first, second, third);
    }

    @Override
    public void e(Object node) {
        this.downCount++;
        ((c_2) this.target).e(node);
    }

    @Override
    public void f() {
        ((c_2) this.target).f();
    }

    /**
     * Both from and to get the same shift, and count is passed unchanged.
     */
    @Override
    public void g(int from, int to, int count) {
        int shift = this.downCount == 0 ? this.offset : 0;
        ((c_2) this.target).g(from + shift, to + shift, count);
    }

    @Override
    public void h(int index, int count) {
        ((c_2) this.target).h(index + (this.downCount == 0 ? this.offset : 0), count);
    }

    @Override
    public int i(int position) {
        int mapped = ((p_2) this.target).i(position);
        // I0_2.c runs only for positions from 0 through downCount inclusive. The mapped value is
        // returned either way.
        if (position >= 0 && position <= this.downCount) {
            I0_2.c(mapped, this.offset, position);
        }
        return mapped;
    }

    @Override
    public void j() {
        // Zero is checked before the decrement, so a balanced series of e and j calls brings
        // downCount back to its starting value.
        if (this.downCount <= 0) {
            t_2.a("OffsetApplier up called with no corresponding down");
        }
        this.downCount--;
        ((c_2) this.target).j();
    }

    @Override
    public o_2 l(long value, o_2 first, o_2 second, o_2 third) {
        return ((i_2) this.target).l(value, first, second, third);
    }

    @Override
    public void m(Function2 block, Object value) {
        ((c_2) this.target).m(block, value);
    }

    @Override
    public void n(int index, Object instance) {
        ((c_2) this.target).n(index + (this.downCount == 0 ? this.offset : 0), instance);
    }

    @Override
    public Object p() {
        return ((c_2) this.target).p();
    }

    @Override
    public int q() {
        return this.downCount;
    }

    @Override
    public int r() {
        return this.offset;
    }

    @Override
    public int s(int position) {
        int mapped = ((p_2) this.target).s(position);
        if (position >= 0 && position <= this.offset) {
            I0_2.b(mapped, this.downCount, position);
        }
        return mapped;
    }

    /**
     * Wraps a new C_2 built from offset, downCount and spec in an i_2, so d and l have an i_2
     * target.
     */
    public OffsetApplier(int offset, int downCount, w_2 spec) {
        this.offset = offset;
        this.downCount = downCount;
        this.target = new i_2(new C_2(offset, downCount, spec));
    }

    /**
     * Stores the Function0 itself as target.
     */
    public OffsetApplier(int offset, int downCount, Function0 source) {
        this.offset = offset;
        this.downCount = downCount;
        this.target = source;
    }

    /**
     * downCount starts at 0 here, so offset applies until the first e call.
     */
    public OffsetApplier(c_2 applier, int offset) {
        this.target = applier;
        this.offset = offset;
    }

    public OffsetApplier(p_2 mapping, int offset, int downCount) {
        this.target = mapping;
        this.offset = offset;
        this.downCount = downCount;
    }

    public OffsetApplier(View view) {
        this.target = view;
    }

    /**
     * Reads styled attributes from the XML element. Attribute index 0 sets offset to a resource
     * id, and index 1 sets downCount to one.
     */
    public OffsetApplier(Context context, XmlResourceParser xmlResourceParser) {
        // -1 remains in downCount when no attribute at index 1 is read.
        this.downCount = -1;
        this.target = new ArrayList<>();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), u1.o_2.g);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                this.offset = obtainStyledAttributes.getResourceId(index, this.offset);
            } else if (index == 1) {
                int resourceId = obtainStyledAttributes.getResourceId(index, this.downCount);
                this.downCount = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(resourceId);
                context.getResources().getResourceName(this.downCount);
                // Only a layout resource is inflated, as a ConstraintLayout, and passed to l_2.b.
                if ("layout".equals(resourceTypeName)) {
                    new l_2().b((ConstraintLayout) LayoutInflater.from(context).inflate(this.downCount, (ViewGroup) null));
                }
            }
        }
        // The TypedArray is recycled once all attributes are read and is not touched afterwards.
        obtainStyledAttributes.recycle();
    }

    /**
     * kind 3 makes target a 32768-byte array. Any other kind makes it a 256-slot OffsetApplier
     * array with both counters at 0.
     */
    public OffsetApplier(int kind) {
        switch (kind) {
            case 3:
                this.target = new byte[32768];
                return;
            default:
                this.target = new OffsetApplier[256];
                this.offset = 0;
                this.downCount = 0;
                return;
        }
    }

    /**
     * Example: bits 13 gives 13 & 7 = 5, and bits 16 gives 0, which is stored as 8.
     */
    public OffsetApplier(int offset, int bits) {
        this.target = null;
        this.offset = offset;
        // only the low three bits count; zero stands for a full 8
        int lowBits = bits & 7;
        this.downCount = lowBits == 0 ? 8 : lowBits;
    }
}
