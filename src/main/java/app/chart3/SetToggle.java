package app.chart3;

import K5.G_2;
import config.ecl.EclConfigRepository;

public final class SetToggle implements Y5.c_2 {
    public final boolean removeFlag;
    public final EclConfigRepository stateHolder;
    public final int value;

    public SetToggle(boolean z, EclConfigRepository eclConfigRepository, int i) {
        this.removeFlag = z;
        this.stateHolder = eclConfigRepository;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        if (this.removeFlag) {
            ((l0.q_2) this.stateHolder.logger).remove(Integer.valueOf(this.value));
        } else {
            ((l0.q_2) this.stateHolder.logger).add(Integer.valueOf(this.value));
        }
        return G_2.a;
    }
}
