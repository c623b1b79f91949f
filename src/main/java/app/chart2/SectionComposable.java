/*
 * Packs two screen pieces behind one two-argument callable; the six-argument constructor sets kind
 * 0 and the seven-argument one sets kind 1, and the five Object fields are read back with casts
 * that depend on kind. Kind 0 builds a dialog panel node by node: an outer box holds a column
 * panel coloured by the dark-theme flag, containing a header row (title, optional subtitle and a
 * control wired to onDismiss), a scrolling body beside a scrollbar, and a close button that also
 * calls onDismiss. Kind 1 forwards its stored values to o3_2.b.
 */
package app.chart2;

import B.G0_2;
import B.I0_2;
import B.M0_2;
import B.o0_2;

import T.c0_2;

import V.K2_2;
import V.V3_2;
import V.i4_2;
import V.j4_2;
import V.o3_2;

import Z.W0_2;
import Z.l0_2;

import components.ScrollContent;

import scroll.Scrollbar;

import theme.ColorProviders;
import theme.ColorScheme;

import v.v0_2;

import widgets.Buttons;

public final class SectionComposable implements Y5.e_2 {
    public final int kind;
    /**
     * Holds onDismiss for kind 0 and the range for kind 1; second to fifth shift meaning the same
     * way, as the two constructors show.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    public final Object fifth;

    public SectionComposable(e6.a_2 range, Y5.c_2 onChange, n0.r_2 modifier, boolean flag, e6.a_2 bounds, K2_2 colors, int unused) {
        this.kind = 1;
        this.first = range;
        this.second = onChange;
        this.third = modifier;
        this.flag = flag;
        this.fourth = bounds;
        this.fifth = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Y5.a_2 onDismiss = (Y5.a_2) this.first;
                String title = (String) this.second;
                String subtitle = (String) this.third;
                v0_2 scrollState = (v0_2) this.fourth;
                h0.e_2 content = (h0.e_2) this.fifth;
                Z.s_2 composer = (Z.s_2) obj;
                int changed = ((Integer) obj2).intValue();
                // The flag given to T is false only when the low two bits of changed are 2; when T
                // returns false the whole panel is skipped and W runs instead.
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    // Outer box
                    B.H_2 fillMaxSize = M0_2.c;
                    float outerPadding = 4;
                    n0.r_2 boxModifier = B.c_2.B(fillMaxSize, outerPadding, 10);
                    L0.P_2 boxPolicy = B.q_2.d(n0.c_2.e, false);
                    int boxHash = Long.hashCode(composer.T);
                    l0_2 boxLocals = composer.l();
                    n0.r_2 boxMaterialized = n0.a_2.c(composer, boxModifier);
                    N0.h_2.s0.getClass();
                    N0.f nodeFactory = N0.g_2.b;
                    // Each layout node below repeats this order: compute its policy, hash, locals
                    // and materialized modifier, call f0, then k with the node factory when S is
                    // set or p0 otherwise, then apply policy, locals, hash and modifier through
                    // the stored setters.
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    N0.e_2 setPolicy = N0.g_2.f_2;
                    Z.i_2.L(setPolicy, composer, boxPolicy);
                    N0.e_2 setLocals = N0.g_2.e;
                    Z.i_2.L(setLocals, composer, boxLocals);
                    Integer boxHashBoxed = boxHash;
                    N0.e_2 setHash = N0.g_2.g;
                    Z.i_2.A(composer, boxHashBoxed, setHash);
                    N0.d_2 hashUpdate = N0.g_2.h;
                    Z.i_2.H(hashUpdate, composer);
                    N0.e_2 setModifier = N0.g_2.d;
                    Z.i_2.L(setModifier, composer, boxMaterialized);

                    // Panel column
                    n0.o_2 baseModifier = n0.o_2.a;
                    n0.r_2 panelSize = M0_2.r(M0_2.c(M0_2.e(baseModifier, 0.6666667F), 0.92F), 320, 560);
                    // darkTheme drives the colours chosen here: background and border of the
                    // panel, title and subtitle text, and the IconContent in the header.
                    boolean darkTheme = this.flag;
                    long background = ColorScheme.dialogBackground(darkTheme);
                    H.e_2 shape = ColorProviders.shape;
                    n0.r_2 panelModifier = B.c_2.B(v.m_2.g(v.m_2.f(panelSize, background, shape), 1, ColorScheme.dialogBorder(darkTheme), shape), 22, 18);
                    B.d_2 columnArrangement = B.i_2.c;
                    n0.h_2 columnAlignment = n0.c_2.m;
                    B.z_2 panelPolicy = B.x_2.a(columnArrangement, columnAlignment, composer, 0);
                    int panelHash = Long.hashCode(composer.T);
                    l0_2 panelLocals = composer.l();
                    n0.r_2 panelMaterialized = n0.a_2.c(composer, panelModifier);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    Z.i_2.L(setPolicy, composer, panelPolicy);
                    Z.i_2.L(setLocals, composer, panelLocals);
                    // m receives the same hash and the setHash and hashUpdate setters that the box
                    // passed to A and H separately.
                    s.a_2.m(panelHash, composer, setHash, composer, hashUpdate);
                    Z.i_2.L(setModifier, composer, panelMaterialized);

                    // Header row
                    n0.r_2 headerModifier = M0_2.e(baseModifier, 1.0F);
                    n0.i_2 rowAlignment = n0.c_2.j;
                    float spacing = 8;
                    I0_2 headerPolicy = G0_2.a(B.i_2.g(spacing), rowAlignment, composer, 54);
                    int headerHash = Long.hashCode(composer.T);
                    l0_2 headerLocals = composer.l();
                    n0.r_2 headerMaterialized = n0.a_2.c(composer, headerModifier);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    Z.i_2.L(setPolicy, composer, headerPolicy);
                    Z.i_2.L(setLocals, composer, headerLocals);
                    s.a_2.m(headerHash, composer, setHash, composer, hashUpdate);
                    Z.i_2.L(setModifier, composer, headerMaterialized);
                    // The weight is the constant 1.0, so this check passes and the next line caps
                    // it at Float.MAX_VALUE without changing it.
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    o0_2 titleWeight = new o0_2(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true);
                    B.z_2 titlePolicy = B.x_2.a(columnArrangement, columnAlignment, composer, 0);
                    int titleHash = Long.hashCode(composer.T);
                    l0_2 titleLocals = composer.l();
                    n0.r_2 titleMaterialized = n0.a_2.c(composer, titleWeight);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    Z.i_2.L(setPolicy, composer, titlePolicy);
                    Z.i_2.L(setLocals, composer, titleLocals);
                    s.a_2.m(titleHash, composer, setHash, composer, hashUpdate);
                    Z.i_2.L(setModifier, composer, titleMaterialized);
                    W0_2 typographyLocal = j4_2.a;
                    Y0.O_2 titleStyle = Y0.O_2.a(((i4_2) composer.j(typographyLocal)).g, 0L, 0L, null, null, 0L, a5.m_2.E(30), null, null,
                            16646143);
                    c1.v_2 titleWeightFont = c1.v_2.h;
                    V3_2.b(title, null, ColorScheme.primaryText(darkTheme), 0L, titleWeightFont, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                            1572864, 0, 131002);
                    // Both branches pair a c0 call with p(false), so the calls stay balanced
                    // whether or not a subtitle is shown; with a subtitle, the same spacing value
                    // 8 used between header items separates it from the title.
                    if (subtitle != null) {
                        composer.c0(-2092369468);
                        B.c_2.h(composer, M0_2.g(baseModifier, spacing));
                        Y0.O_2 subtitleStyle = Y0.O_2.a(((i4_2) composer.j(typographyLocal)).o, 0L, 0L, null, null, 0L, a5.m_2.E(18), null, null,
                                16646143);
                        V3_2.b(subtitle, null, ColorScheme.secondaryText(darkTheme), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
                                0, 0, 131066);
                        composer.p(false);
                    } else {
                        composer.c0(-2092032157);
                        composer.p(false);
                    }
                    // Five nodes are opened in kind 0 (box, panel, header row, title column, body
                    // row) and each p(true) closes the innermost open one: this one closes the
                    // title column, the next the header row.
                    composer.p(true);
                    // onDismiss goes both to this header control, drawn with an IconContent, and
                    // to the close button at the bottom.
                    V.o_2.g(onDismiss, null, false, null, null, null, h0.j_2.c(-1955590057, new IconContent(darkTheme, 0, (byte) 0), composer),
                            composer, 1572864, 62);
                    composer.p(true);
                    B.c_2.h(composer, M0_2.g(baseModifier, 12));

                    // Scrollable body with scrollbar
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    n0.r_2 bodyModifier = M0_2.e(new o0_2(1.0F, true), 1.0F);
                    I0_2 bodyPolicy = G0_2.a(B.i_2.a, rowAlignment, composer, 0);
                    int bodyHash = Long.hashCode(composer.T);
                    l0_2 bodyLocals = composer.l();
                    n0.r_2 bodyMaterialized = n0.a_2.c(composer, bodyModifier);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    Z.i_2.L(setPolicy, composer, bodyPolicy);
                    Z.i_2.L(setLocals, composer, bodyLocals);
                    s.a_2.m(bodyHash, composer, setHash, composer, hashUpdate);
                    Z.i_2.L(setModifier, composer, bodyMaterialized);
                    if (!(1.0F > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero");
                    }
                    // Same cap as the title weight: 1.0 stays 1.0.
                    n0.r_2 contentModifier = M0_2.c(new o0_2(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 1.0F);
                    // scrollState is passed both to ScrollContent, which wraps the body content,
                    // and to Scrollbar.draw, so both read one shared scroll state.
                    c0_2.b(48, 0, composer, h0.j_2.c(-435540581, new ScrollContent(scrollState, 19, content), composer), contentModifier);
                    Scrollbar.draw(B.c_2.E(M0_2.c(baseModifier, 1.0F), outerPadding, 0.0F, 0.0F, 0.0F, 14), scrollState, composer, 6);
                    // Closes the body row; the two p(true) calls after the close button close the
                    // panel and then the outer box.
                    composer.p(true);
                    B.c_2.h(composer, M0_2.g(baseModifier, 14));
                    // The button label is resolved through Strings.stringResource from
                    // StringId.DATA_CLOSE, and pressing it calls the same onDismiss as the header
                    // control.
                    Buttons.actionButton(Strings.stringResource(StringId.DATA_CLOSE, new Object[0], composer), onDismiss, M0_2.e(baseModifier, 1.0F), false, null, composer, 384);
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.W();
                }
                break;
            }
            default: {
                // Kind 1 reads the fields in the order the seven-argument constructor stored them;
                // the Integer argument is cast but its value is not read, and the fixed 385 goes
                // through O instead.
                e6.a_2 range = (e6.a_2) this.first;
                Y5.c_2 onChange = (Y5.c_2) this.second;
                n0.r_2 modifier = (n0.r_2) this.third;
                e6.a_2 bounds = (e6.a_2) this.fourth;
                K2_2 colors = (K2_2) this.fifth;
                Z.s_2 composer = (Z.s_2) obj;
                ((Integer) obj2).getClass();
                int changed = Z.i_2.O(385);
                o3_2.b(range, onChange, modifier, this.flag, bounds, colors, composer, changed);
                break;
            }
        }
        return K5.G_2.a;
    }

    /**
     * Kind-0 constructor; subtitle may be null, which drops the subtitle and its spacer from the
     * header.
     */
    public SectionComposable(boolean flag, Y5.a_2 onDismiss, String title, String subtitle, v0_2 scrollState, h0.e_2 content) {
        this.kind = 0;
        this.flag = flag;
        this.first = onDismiss;
        this.second = title;
        this.third = subtitle;
        this.fourth = scrollState;
        this.fifth = content;
    }
}
