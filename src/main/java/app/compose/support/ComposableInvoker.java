package app.compose.support;

import K5.G_2;

import Z.s_2;

import app.core2.p_2;

public final class ComposableInvoker implements Y5.e_2 {

    public final boolean flag;
    public final Y5.a_2 content;
    public final int changedBits;
    public final int defaultBits;

    public ComposableInvoker(boolean flag, Y5.a_2 content, int changedBits, int defaultBits) {
        this.flag = flag;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        s_2 dial = (s_2) o;
        ((Integer)o2).getClass();
        int updatedBits = Z.i_2.O(this.changedBits | 1);
        Y5.a_2 content = this.content;
        p_2.a(this.flag, content, dial, updatedBits, this.defaultBits);
        return G_2.a;
    }
}
