/*
 * Draws one of many content blocks chosen by the integer mode, and each block reads or writes the
 * single shared valueState. Most modes have the same shape: the two low bits of the Int passed as
 * second go to the composer's T check, and the code then either builds the block or calls W().
 * Click actions such as StatisticsRow, StateUpdateAction, ListActionHandler and ReportDialogAction
 * each get the same valueState plus their own numeric code, so one state feeds both what is drawn
 * and what the buttons receive. Mode 2 nests mode 3 by creating a second SettingsScreenContent
 * over the same state, and mode 5 nests a SettingsPanelContent in the same way. Modes 7 and 8 skip
 * the composer entirely and only write the state.
 */
package app.settings

import app.datetime.DividerBlockKey
import app.ecl.ui.EclFilesScreen
import app.report.StateUpdateAction
import app.reportdialog.ReportDialogAction
import app.reportdialog.ReportDialogLabels
import app.chart2.StringKey
import app.chart2.StringResources
import app.resources.DrawableResources
import app.text.SectionTexts
import app.ui.config.ListActionHandler
import app.ui.logger.ReportIconLambda
import app.ui3.infoPanel
import app.verification.AuditScreenKt

/**
 * Composable content blocks that read or update [valueState]; [mode] selects the block.
 * Modes 7 and 8 are position callbacks taking two layout coordinates instead of a composer.
 */
class SettingsScreenContent(val valueState: Z.X_2<Any?>, val mode: Int) : (Any?, Any?) -> Any? {
    /**
     * Both parameters are Any? and are cast per mode, so the caller must pass matching types. For
     * every mode except 7 and 8, first must be a Z.s_2 and second an Int, or the cast throws
     * ClassCastException. Every call returns Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // The type that valueState.value must hold depends on the mode. It is a Boolean for 3, 13,
        // 15, 16, 17 and the else branch, a two-argument function for 6 and 9, a Set for 20 and
        // 26, and a String or null for 22 and 24. Any other type throws at the cast.
        when (mode) {
            0 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                // The check receives changedValue and 1, and whether changedValue and 3 differs
                // from 2. For example, changedValue 2 gives 0 and false, changedValue 1 gives 1
                // and true, and changedValue 7 gives 1 and true because 7 and 3 is 3. When T
                // returns false, the else branch only calls W().
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    // The identity check (===) against Z.n_2.a decides whether a new StatisticsRow
                    // is built and handed to m0. Otherwise the object returned by Q() is reused.
                    // Either way it is then cast to () -> Unit, so whatever Q() yields here must
                    // be callable with no arguments.
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = StatisticsRow(valueState, 1)
                        currentComposer.m0(rememberedValue)
                    }
                    // The integers 805306374 and 510 are the same in every V.o_2.p call in this
                    // class. Between modes, only the action object and the content lambda change.
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SettingsComposables.CacheLambda, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            1 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // This is the same as mode 0, except that the StatisticsRow code is 5 and
                        // the content is SettingsComposables.FontLambda.
                        rememberedValue = StatisticsRow(valueState, 5)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SettingsComposables.FontLambda, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            2 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // The StatisticsRow code here is 10. The button below reads the same
                        // valueState through its nested content.
                        rememberedValue = StatisticsRow(valueState, 10)
                        currentComposer.m0(rememberedValue)
                    }
                    // This mode calls V.o_2.g rather than p, with the integers 1572870 and 62. Its
                    // content is a second SettingsScreenContent in mode 3, wrapped by h0.j_2.c
                    // with 102832686, over the same valueState. The icon and label drawn there
                    // therefore follow the state that this row's action receives.
                    V.o_2.g(rememberedValue as () -> Unit, null, false, null, null, null, h0.j_2.c(102832686, SettingsScreenContent(valueState, 3), currentComposer), currentComposer, 1572870, 62)
                } else {
                    currentComposer.W()
                }
            }

            3 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // valueState.value is read as a Boolean twice, once for the icon and once for
                    // the label. True pairs visibilityOffIcon with MOBILE_ALERTS_HIDE, and false
                    // pairs visibilityIcon with MOBILE_ALERTS_SHOW.
                    val icon = v8.l_2.b(if (valueState.value as Boolean) DrawableResources.visibilityOffIcon.value as v8.e_2 else DrawableResources.visibilityIcon.value as v8.e_2, currentComposer, 0)
                    val label: String
                    if (valueState.value as Boolean) {
                        // The two branches pass different integers to c0, and each ends with
                        // p(false), so every path has one c0 and one p call.
                        currentComposer.c0(1177344817)
                        label = StringResources.getString(StringKey.MOBILE_ALERTS_HIDE, arrayOf(), currentComposer)
                        currentComposer.p(false)
                    } else {
                        currentComposer.c0(1177448977)
                        label = StringResources.getString(StringKey.MOBILE_ALERTS_SHOW, arrayOf(), currentComposer)
                        currentComposer.p(false)
                    }
                    // The resolved icon and label go to V.y0_2.b together with the integers 8 and
                    // 12.
                    V.y0_2.b(icon, label, null, 0L, currentComposer, 8, 12)
                } else {
                    currentComposer.W()
                }
            }

            4 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // This is the same as mode 0, except that the StatisticsRow code is 6 and
                        // the content is SettingsComposables.SettingsFooterLambda.
                        rememberedValue = StatisticsRow(valueState, 6)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SettingsComposables.SettingsFooterLambda, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            5 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // No action is remembered in this mode. infoPanel receives a modifier from
                    // B.M0_2.e with 1.0f, a SettingsPanelContent(valueState, 1) wrapped by
                    // h0.j_2.c with 856920652, and the integer 3078.
                    infoPanel(B.M0_2.e(n0.o_2.a, 1.0f), h0.j_2.c(856920652, SettingsPanelContent(valueState, 1), currentComposer), currentComposer, 3078)
                } else {
                    currentComposer.W()
                }
            }

            // Mode 6 draws nothing of its own. It calls whatever two-argument function valueState
            // holds, passing this composer and 0, so the state alone decides what appears.
            6 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    (valueState.value as (Any?, Any?) -> Any?).invoke(currentComposer, 0)
                } else {
                    currentComposer.W()
                }
            }

            7 -> {
                // Modes 7 and 8 have identical bodies. The two k1.k arguments pass through
                // V.L0_2.c, and the result, wrapped in u0.T_2, replaces valueState.value. Neither
                // the two-bit check nor the composer cast applies in these modes.
                valueState.value = u0.T_2(V.L0_2.c(first as k1.k, second as k1.k))
            }

            8 -> {
                valueState.value = u0.T_2(V.L0_2.c(first as k1.k, second as k1.k))
            }

            9 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // A DividerBlockKey(26) is kept with the same Q()/m0 identity check that
                        // the button modes use. It is then passed to V0.p_2.a as a one-argument
                        // callback on the base modifier.
                        rememberedValue = DividerBlockKey(26)
                        currentComposer.m0(rememberedValue)
                    }
                    val modifier = V0.p_2.a(n0.o_2.a, false, rememberedValue as (Any?) -> Unit)
                    val measurePolicy = B.q_2.d(n0.c_2.a, false)
                    // hashKey is read from the composer's T property before f0 is called. It is
                    // compared with Q() further down.
                    val hashKey = currentComposer.T.hashCode()
                    val currentCompositionScope = currentComposer.l()
                    val materialized = n0.a_2.c(currentComposer, modifier)
                    val constructor = N0.g_2.b
                    // Layout node: create it while inserting, reuse it otherwise
                    currentComposer.f0()
                    if (currentComposer.S) {
                        currentComposer.k(constructor)
                    } else {
                        currentComposer.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, currentComposer, measurePolicy)
                    Z.i_2.L(N0.g_2.e, currentComposer, currentCompositionScope)
                    val updateHash = N0.g_2.g
                    // A0.G_2.v runs when S is true, or when the value from Q() is not equal to
                    // hashKey. When S is false and the values are equal, it is skipped.
                    if (currentComposer.S || currentComposer.Q() != hashKey) {
                        A0.G_2.v(hashKey, currentComposer, hashKey, updateHash)
                    }
                    // The materialized modifier is set before the content function runs, and the
                    // call to the function held in valueState comes before p(true). The nested
                    // content is therefore produced between f0 and p(true).
                    Z.i_2.L(N0.g_2.d, currentComposer, materialized)
                    (valueState.value as (Any?, Any?) -> Any?).invoke(currentComposer, 0)
                    // This p(true) pairs with the f0 call above, and mode 10 ends its node in the
                    // same way.
                    currentComposer.p(true)
                } else {
                    currentComposer.W()
                }
            }

            10 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // The row modifier comes from B.M0_2.e with 1.0f, passed on to B.c_2.C with
                    // 12, 0.0f and 2. It is materialized into the node below.
                    val filled = B.c_2.C(B.M0_2.e(n0.o_2.a, 1.0f), 12, 0.0f, 2)
                    val rowMeasurePolicy = B.G0_2.a(B.i_2.f, n0.c_2.j, currentComposer, 6)
                    val hashKey = currentComposer.T.hashCode()
                    val currentCompositionScope = currentComposer.l()
                    val materialized = n0.a_2.c(currentComposer, filled)
                    val constructor = N0.g_2.b
                    // Layout node: create it while inserting, reuse it otherwise
                    currentComposer.f0()
                    if (currentComposer.S) {
                        currentComposer.k(constructor)
                    } else {
                        currentComposer.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, currentComposer, rowMeasurePolicy)
                    Z.i_2.L(N0.g_2.e, currentComposer, currentCompositionScope)
                    // Unlike mode 9, this mode passes hashKey to Z.i_2.A and then calls Z.i_2.H
                    // with N0.g_2.h, instead of doing its own S/Q() check before A0.G_2.v.
                    Z.i_2.A(currentComposer, hashKey, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, currentComposer)
                    Z.i_2.L(N0.g_2.d, currentComposer, materialized)
                    // The archive title text comes first and the button second, and both sit
                    // between the node setup and p(true). Their order in the code is the order of
                    // the calls inside the node.
                    V.V3_2.b(StringResources.getString(StringKey.MOBILE_PUSH_ARCHIVE_TITLE, arrayOf(), currentComposer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142)
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // The button action is StateUpdateAction(valueState, 17). It is built only
                        // on the Z.n_2.a path and is reused otherwise.
                        rememberedValue = StateUpdateAction(valueState, 17)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SectionTexts.archiveTitleButtonContent, currentComposer, 805306374, 510)
                    currentComposer.p(true)
                } else {
                    currentComposer.W()
                }
            }

            // Modes 11, 12 and 14 differ only in the StateUpdateAction code (16, 20 and 22) and in
            // the content lambda passed to V.o_2.p. All three actions receive the same valueState.
            11 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = StateUpdateAction(valueState, 16)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SectionTexts.confirmButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            12 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = StateUpdateAction(valueState, 20)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, SectionTexts.dismissButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            13 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // Modes 13, 15, 16, 17 and the else branch share this one body.
                    // valueState.value, cast to Boolean, is the last argument to V.k0_2.a.a, after
                    // 0, the composer and null.
                    V.k0_2.a.a(0, currentComposer, null, valueState.value as Boolean)
                } else {
                    currentComposer.W()
                }
            }

            14 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = StateUpdateAction(valueState, 22)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, AuditScreenKt.buttonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            15 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    V.k0_2.a.a(0, currentComposer, null, valueState.value as Boolean)
                } else {
                    currentComposer.W()
                }
            }

            16 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    V.k0_2.a.a(0, currentComposer, null, valueState.value as Boolean)
                } else {
                    currentComposer.W()
                }
            }

            17 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    V.k0_2.a.a(0, currentComposer, null, valueState.value as Boolean)
                } else {
                    currentComposer.W()
                }
            }

            18 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // Modes 18, 19 and 21 build a ListActionHandler with codes 7, 14 and 15.
                        // These are paired with ReportIconLambda.buttonContent,
                        // EclFilesScreen.confirmButtonContent and
                        // EclFilesScreen.dismissButtonContent.
                        rememberedValue = ListActionHandler(valueState, 7)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, ReportIconLambda.buttonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            19 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = ListActionHandler(valueState, 14)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, EclFilesScreen.confirmButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            20 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // The one format argument is the size of the Set held in valueState. An empty
                    // set gives 0, and a set of 4 gives 4. A value that is not a Set throws at the
                    // cast.
                    V.V3_2.b(StringResources.getString(StringKey.ECL_FILES_DELETE_SELECTED_CONFIRM, arrayOf((valueState.value as Set<*>).size), currentComposer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142)
                } else {
                    currentComposer.W()
                }
            }

            21 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = ListActionHandler(valueState, 15)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, EclFilesScreen.dismissButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            22 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // When the String is null, nothing is drawn, because that branch only calls c0
                    // and p(false). Mode 24 has the same shape but passes different integers to
                    // c0.
                    val text = valueState.value as String?
                    if (text == null) {
                        currentComposer.c0(-1699205118)
                        currentComposer.p(false)
                    } else {
                        currentComposer.c0(-1699205117)
                        V.V3_2.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142)
                        currentComposer.p(false)
                    }
                } else {
                    currentComposer.W()
                }
            }

            23 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        // Modes 23 and 25 build a ReportDialogAction with codes 4 and 11. These
                        // are paired with ReportDialogLabels.confirmButtonContent and
                        // ReportDialogLabels.dismissButtonContent.
                        rememberedValue = ReportDialogAction(valueState, 4)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, ReportDialogLabels.confirmButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            24 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // This is the same null handling as mode 22: a null value yields only a
                    // c0/p(false) pair, and text is drawn only when the value is a non-null
                    // String.
                    val text = valueState.value as String?
                    if (text == null) {
                        currentComposer.c0(570476033)
                        currentComposer.p(false)
                    } else {
                        currentComposer.c0(570476034)
                        V.V3_2.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142)
                        currentComposer.p(false)
                    }
                } else {
                    currentComposer.W()
                }
            }

            25 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    var rememberedValue: Any? = currentComposer.Q()
                    if (rememberedValue === Z.n_2.a) {
                        rememberedValue = ReportDialogAction(valueState, 11)
                        currentComposer.m0(rememberedValue)
                    }
                    V.o_2.p(rememberedValue as () -> Unit, null, false, null, null, null, ReportDialogLabels.dismissButtonContent, currentComposer, 805306374, 510)
                } else {
                    currentComposer.W()
                }
            }

            26 -> {
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    // localized returns one of its two patterns, and each of them has a single %d.
                    // String.format fills that %d with the set size, so a Set of 3 elements with
                    // the English pattern gives "Reports to delete: 3".
                    val format = StringResources.localized("Будет удалено отчётов: %d", "Reports to delete: %d", currentComposer)
                    V.V3_2.b(String.format(format, (valueState.value as Set<*>).size), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142)
                } else {
                    currentComposer.W()
                }
            }

            else -> {
                // Every mode value not listed above, including negatives and anything above 26,
                // ends up here and takes the Boolean path.
                val currentComposer = first as Z.s_2
                val changedValue = second as Int
                if (currentComposer.T(changedValue and 1, changedValue and 3 != 2)) {
                    V.k0_2.a.a(0, currentComposer, null, valueState.value as Boolean)
                } else {
                    currentComposer.W()
                }
            }
        }
        // Every branch, including the state-writing modes 7 and 8, ends with this return. Callers
        // therefore always receive Unit, never a value produced by a branch.
        return Unit
    }
}
