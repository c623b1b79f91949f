package app.ui.logger;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.channels.preview.OnlineMonitoringUi;
import app.chart2.StringResources;
import app.device.Device;
import app.device.DeviceStatus;
import app.device2.MonitoringState;
import app.device2.DeviceManager;
import app.device2.SessionTask;
import app.report.ReportMetric;
import app.trace.AppUtils;
import app.ui.config.ListActionHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


/**
 * One two-argument callback holding three different bodies, chosen by caseIndex, which only the
 * constructors set. The fields are reused with a different type in each body, so every branch
 * casts them back. Their names describe only one of the three uses.
 */
public final class WeatherScreen implements Function2 {
    public final int caseIndex;
    public final Object source;
    public final Object humidityMax;
    public final Object pressureMin;
    public final boolean skipValidation;
    public final Object pressureMax;
    public final State temperature;
    public final Object pressureUnit;
    public final MutableState temperatureMin;
    public final MutableState temperatureMax;
    public final MutableState humidityMin;

    /**
     * Selects the default branch (caseIndex 2). Here humidityMax holds the channel list,
     * pressureMin the list, pressureMax the DeviceManager and pressureUnit the state holder read
     * as V0_2. temperature, temperatureMin, temperatureMax and humidityMin stay states.
     */
    public WeatherScreen(Device device, SnapshotStateList channelList, List list, boolean z, DeviceManager deviceManager, State mutableState, State mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.caseIndex = 2;
        this.source = device;
        this.humidityMax = channelList;
        this.pressureMin = list;
        this.skipValidation = z;
        this.pressureMax = deviceManager;
        this.temperature = mutableState;
        this.pressureUnit = mutableState2;
        this.temperatureMin = mutableState3;
        this.temperatureMax = mutableState4;
        this.humidityMin = mutableState5;
    }

    /**
     * Selects case 1, the threshold form. source holds the metrics list, pressureUnit holds the
     * unit string, and humidityMax, pressureMin and pressureMax hold the humidity-max and pressure
     * states.
     */
    public WeatherScreen(MutableState nameState, List metrics, MutableState temperatureMinState, MutableState temperatureMaxState, MutableState humidityMinState, MutableState humidityMaxState, MutableState pressureMinState, String unit, MutableState pressureMaxState, boolean z) {
        this.caseIndex = 1;
        this.temperature = nameState;
        this.source = metrics;
        this.temperatureMin = temperatureMinState;
        this.temperatureMax = temperatureMaxState;
        this.humidityMin = humidityMinState;
        this.humidityMax = humidityMaxState;
        this.pressureMin = pressureMinState;
        this.pressureUnit = unit;
        this.pressureMax = pressureMaxState;
        this.skipValidation = z;
    }

    /**
     * Selects case 0, the save button. source holds the Change and pressureUnit holds the onResult
     * callback that receives the encoded template.
     */
    public WeatherScreen(Change change, MutableState nameState, MutableState temperatureMinState, MutableState temperatureMaxState, MutableState humidityMinState, MutableState humidityMaxState, MutableState pressureMinState, MutableState pressureMaxState, Function1 onResult, boolean z) {
        this.caseIndex = 0;
        this.source = change;
        this.temperature = nameState;
        this.temperatureMin = temperatureMinState;
        this.temperatureMax = temperatureMaxState;
        this.humidityMin = humidityMinState;
        this.humidityMax = humidityMaxState;
        this.pressureMin = pressureMinState;
        this.pressureMax = pressureMaxState;
        this.pressureUnit = onResult;
        this.skipValidation = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            /* Left out (README): the template editor's save button and form need ReportExportAction, DeviceDialogsKt's lambdas and LabeledField, in no file.
            case 0: {
                Change change = (Change) this.source;
                X_2 mutableState = (X_2) this.humidityMax;
                X_2 mutableState2 = (X_2) this.pressureMin;
                X_2 mutableState3 = (X_2) this.pressureMax;
                Function1 function1 = (Function1) this.pressureUnit;
                s_2 composer = (s_2) obj;
                int changedFlags = (Integer) obj2;
                // The second argument is false only when the low two bits of changedFlags equal 2.
                // For example, flags 6 give 6 & 3 = 2, so it is false, while flags 7 give 3, so it
                // is true. When the check fails the body is skipped through W().
                if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    boolean changed = composer.f(change);
                    X_2 mutableState4 = this.temperature;
                    boolean changed2 = changed | composer.f(mutableState4);
                    X_2 mutableState5 = this.temperatureMin;
                    boolean changed3 = changed2 | composer.f(mutableState5);
                    X_2 mutableState6 = this.temperatureMax;
                    boolean changed4 = changed3 | composer.f(mutableState6);
                    X_2 mutableState7 = this.humidityMin;
                    // Every captured input takes part in the check. If any one of them changes,
                    // the save action is rebuilt; otherwise the remembered instance is reused.
                    // Leaving an input out would make the action encode outdated states.
                    boolean anyChanged = changed4 | composer.f(mutableState7) | composer.f(mutableState) | composer.f(mutableState2) | composer.f(mutableState3) | composer.f(function1);
                    Object rememberedValue = composer.Q();
                    if (anyChanged || rememberedValue == Z.n_2.a) {
                        // Argument order must match the ReportExportAction constructor: change,
                        // callback, name, then the min/max pairs for temperature, humidity and
                        // pressure.
                        ReportExportAction onSave = new ReportExportAction(change, function1, mutableState4, mutableState5, mutableState6, mutableState7, mutableState, mutableState2, mutableState3);
                        composer.m0(onSave);
                        rememberedValue = onSave;
                    }
                    Function0 function0 = (Function0) rememberedValue;
                    h0.e_2 content = DeviceDialogsKt.buttonContent;
                    V.o_2.p(function0, null, this.skipValidation, null, null, null, content, composer, 805306368, 506);
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                List list = (List) this.source;
                X_2 mutableState9 = (X_2) this.humidityMax;
                X_2 mutableState10 = (X_2) this.pressureMin;
                String str = (String) this.pressureUnit;
                X_2 mutableState11 = (X_2) this.pressureMax;
                s_2 composer2 = (s_2) obj;
                int changedFlags = (Integer) obj2;
                if (composer2.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    v0_2 scrollState = v.m_2.q(composer2);
                    n0.o_2 modifierCompanion = n0.o_2.a;
                    r_2 scrollModifier = v.m_2.r(modifierCompanion, scrollState, true);
                    // Column with 10 spacing. The node calls below must stay in this order and are
                    // closed by p(true) at the end of the branch.
                    z_2 columnPolicy = x_2.a(B.i_2.g(10), n0.c_2.m, composer2, 6);
                    int compositeHash = Long.hashCode(composer2.T);
                    l0_2 localMap = composer2.l();
                    r_2 materializedModifier = n0.a_2.c(composer2, scrollModifier);
                    N0.h_2.s0.getClass();
                    N0.f nodeFactory = N0.g_2.b;
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    Z.i_2.L(N0.g_2.f_2, composer2, columnPolicy);
                    Z.i_2.L(N0.g_2.e, composer2, localMap);
                    Z.i_2.A(composer2, compositeHash, N0.g_2.g);
                    Z.i_2.H(N0.g_2.h, composer2);
                    Z.i_2.L(N0.g_2.d, composer2, materializedModifier);
                    X_2 mutableState12 = this.temperature;
                    String str2 = (String) mutableState12.getValue();
                    r_2 t = M0_2.e(modifierCompanion, 1.0F);
                    boolean changed5 = composer2.f(mutableState12);
                    Object N = composer2.Q();
                    Z.e_2 empty = Z.n_2.a;
                    if (changed5 || N == empty) {
                        // Each text field gets its own StateSetter, remembered per state object
                        // and rebuilt only when that object changes. The second argument differs
                        // per field, from 20 to 26.
                        N = new StateSetter(mutableState12, 20);
                        composer2.m0(N);
                    }
                    V1_2.b(str2, (Function1) N, t, false, false, null, DeviceDialogsKt.nameFieldLabel, null, null, null, false, null, null, null, true, 0, 0, null, null, composer2, 1573248, 12582912, 0, 8257464);
                    // A section is drawn only when its metric is in the list. In every section
                    // both branches open a group under a distinct key and close it with p(false),
                    // including the empty one. Keep that pairing when adding a metric.
                    boolean contains = list.contains(ReportMetric.Temperature);
                    // These states are read outside the branch because the validation below checks
                    // all six values, including those of hidden sections.
                    X_2 mutableState13 = this.temperatureMin;
                    X_2 mutableState14 = this.temperatureMax;
                    if (contains) {
                        composer2.c0(-256853808);
                        String a = StringResources.localized("Температура", "Temperature", composer2);
                        O_2 typography = ((i4_2) composer2.j(j4_2.a)).n;
                        V3_2.b(a, null, 0L, 0L, v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, typography, composer2, 1572864, 0, 131006);
                        String str3 = (String) mutableState13.getValue();
                        boolean changed6 = composer2.f(mutableState13);
                        Object N2 = composer2.Q();
                        if (changed6 || N2 == empty) {
                            N2 = new StateSetter(mutableState13, 21);
                            composer2.m0(N2);
                        }
                        LabeledField.TextInput(str3, (Function1) N2, StringResources.localized("Мин., °C", "Min, °C", composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        String str4 = (String) mutableState14.getValue();
                        boolean changed7 = composer2.f(mutableState14);
                        Object N3 = composer2.Q();
                        if (changed7 || N3 == empty) {
                            N3 = new StateSetter(mutableState14, 22);
                            composer2.m0(N3);
                        }
                        LabeledField.TextInput(str4, (Function1) N3, StringResources.localized("Макс., °C", "Max, °C", composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        composer2.p(false);
                    } else {
                        composer2.c0(-256045607);
                        composer2.p(false);
                    }
                    boolean contains2 = list.contains(ReportMetric.Humidity);
                    X_2 mutableState15 = this.humidityMin;
                    if (contains2) {
                        composer2.c0(-255952979);
                        String a3 = StringResources.localized("Влажность", "Humidity", composer2);
                        O_2 typography2 = ((i4_2) composer2.j(j4_2.a)).n;
                        v_2 fontWeight = v_2.h;
                        V3_2.b(a3, null, 0L, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, typography2, composer2, 1572864, 0, 131006);
                        String str5 = (String) mutableState15.getValue();
                        boolean changed8 = composer2.f(mutableState15);
                        Object N4 = composer2.Q();
                        if (changed8 || N4 == empty) {
                            N4 = new StateSetter(mutableState15, 23);
                            composer2.m0(N4);
                        }
                        LabeledField.TextInput(str5, (Function1) N4, StringResources.localized("Мин., %", "Min, %", composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        String str6 = (String) mutableState9.getValue();
                        boolean changed9 = composer2.f(mutableState9);
                        Object N5 = composer2.Q();
                        if (changed9 || N5 == empty) {
                            N5 = new StateSetter(mutableState9, 24);
                            composer2.m0(N5);
                        }
                        LabeledField.TextInput(str6, (Function1) N5, StringResources.localized("Макс., %", "Max, %", composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        composer2.p(false);
                    } else {
                        composer2.c0(-255141895);
                        composer2.p(false);
                    }
                    if (list.contains(ReportMetric.Pressure)) {
                        composer2.c0(-255047686);
                        String a5 = StringResources.localized("Давление", "Pressure", composer2);
                        O_2 typography3 = ((i4_2) composer2.j(j4_2.a)).n;
                        V3_2.b(a5, null, 0L, 0L, v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, typography3, composer2, 1572864, 0, 131006);
                        String str7 = (String) mutableState10.getValue();
                        boolean changed10 = composer2.f(mutableState10);
                        Object N6 = composer2.Q();
                        if (changed10 || N6 == empty) {
                            N6 = new StateSetter(mutableState10, 25);
                            composer2.m0(N6);
                        }
                        // Pressure labels carry the unit, so a unit of "hPa" gives "Min, hPa" and
                        // "Max, hPa".
                        LabeledField.TextInput(str7, (Function1) N6, StringResources.localized(HashCombiner.concat("Мин., ", str), "Min, " + str, composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        String str8 = (String) mutableState11.getValue();
                        boolean changed11 = composer2.f(mutableState11);
                        Object N7 = composer2.Q();
                        if (changed11 || N7 == empty) {
                            N7 = new StateSetter(mutableState11, 26);
                            composer2.m0(N7);
                        }
                        LabeledField.TextInput(str8, (Function1) N7, StringResources.localized(HashCombiner.concat("Макс., ", str), "Max, " + str, composer2), M0_2.e(modifierCompanion, 1.0F), composer2, 3072);
                        composer2.p(false);
                    } else {
                        composer2.c0(-254187591);
                        composer2.p(false);
                    }
                    // Only a non-empty set of entered values can be reported as invalid
                    boolean invalid = false;
                    if (!this.skipValidation) {
                        // The list always holds all six min/max texts in this order, whichever
                        // sections are visible.
                        Iterable values = (Iterable) AppUtils.listOf(new String[]{(String) mutableState13.getValue(), (String) mutableState14.getValue(), (String) mutableState15.getValue(), (String) mutableState9.getValue(), (String) mutableState10.getValue(), (String) mutableState11.getValue()});
                        // An empty collection skips the loop and leaves invalid false. Any other
                        // iterable is walked until the first value that h6.i_2.E0 rejects, and the
                        // rest are not checked.
                        if (!(values instanceof Collection) || !((Collection) values).isEmpty()) {
                            Iterator it = values.iterator();
                            while (it.hasNext()) {
                                if (!h6.i_2.E0((String) it.next())) {
                                    invalid = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The error line appears only when validation is not skipped and at least one
                    // value failed.
                    if (invalid) {
                        composer2.c0(-254006551);
                        String a6 = StringResources.localized("Укажите корректные числа", "Enter valid numbers", composer2);
                        O_2 errorStyle = ((i4_2) composer2.j(j4_2.a)).l;
                        V3_2.b(a6, null, ((M_2) composer2.j(N_2.a)).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, errorStyle, composer2, 0, 0, 131066);
                        composer2.p(false);
                    } else {
                        composer2.c0(-253758055);
                        composer2.p(false);
                    }
                    // Closes the column node opened before the form fields.
                    composer2.p(true);
                } else {
                    composer2.W();
                }
                return Unit.INSTANCE;
            }
            */
            default: {
                Device device = (Device) this.source;
                SnapshotStateList channelList = (SnapshotStateList) this.humidityMax;
                List list = (List) this.pressureMin;
                DeviceManager deviceManager = (DeviceManager) this.pressureMax;
                State channelStateHolder = (State) this.pressureUnit;
                Composer composer3 = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // z stays true unless the list is empty, or the state is false, there are no
                // channels and validation is not skipped. For example, a non-empty list, a false
                // state, no channels and skipValidation true still give true.
                boolean z = true;
                if (composer3.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    State mutableState16 = this.temperature;
                    boolean booleanValue = (Boolean) mutableState16.getValue();
                    MonitoringState channelState = (MonitoringState) channelStateHolder.getValue();
                    // Only DeviceStatus.ON counts as on; any other status passes false.
                    boolean booleanValue2 = device.status == DeviceStatus.ON;
                    int size = channelList.size();
                    if (((Collection) list).isEmpty() || !(Boolean) mutableState16.getValue() && channelList.isEmpty() && !this.skipValidation) {
                        z = false;
                    }
                    Object N8 = composer3.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    // These three handlers are remembered once with no key, so they keep the state
                    // objects captured on the first run.
                    if (N8 == empty) {
                        N8 = new ListActionHandler(this.temperatureMin, 24);
                        composer3.updateRememberedValue(N8);
                    }
                    Function0 function02 = (Function0) N8;
                    Object N9 = composer3.rememberedValue();
                    if (N9 == empty) {
                        N9 = new ListActionHandler(this.temperatureMax, 25);
                        composer3.updateRememberedValue(N9);
                    }
                    Function0 function03 = (Function0) N9;
                    Object N10 = composer3.rememberedValue();
                    if (N10 == empty) {
                        N10 = new ListActionHandler(this.humidityMin, 26);
                        composer3.updateRememberedValue(N10);
                    }
                    Function0 function04 = (Function0) N10;
                    // Unlike the handlers above, this task is rebuilt whenever deviceManager
                    // changes.
                    boolean managerChanged = composer3.changedInstance(deviceManager);
                    Object N11 = composer3.rememberedValue();
                    if (managerChanged || N11 == empty) {
                        N11 = new SessionTask(deviceManager, 26);
                        composer3.updateRememberedValue(N11);
                    }
                    OnlineMonitoringUi.OnlineStatusBar(booleanValue, channelState, booleanValue2, size, z, function02, function03, function04, (Function0) N11, composer3, 14352384);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
