package app.settings

import app.core2.AppHelpers
import app.datetime.FontScalePrefs
import app.datetime.PressureUnit as PressureHpa
import app.datetime.KgfPressureUnit as PressureKgf
import app.datetime.ThemeOption
import app.datetime.UnitSettings
import app.dispatch.AppUpdateChecker
import app.logging.Logger2
import app.report.PdfFontSpec
import app.report.ReportPdfExporter
/* left out of the build with the kinds that use them (README)
import app.session3.LastMeasureRequestTask
import app.session3.TimeRequestTask
*/
import com.lowagie.text.Font
import com.russhwolf.settings.Settings
import java.awt.Color
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory

/**
 * Needed for the Array cast in kind 10.
 */
@Suppress("UNCHECKED_CAST")
class TaskDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {

/* left out of the build: the constructor of kind 23, a library internal (README)
    /**
     * This constructor always yields kind 23, which invokes dismiss and returns true.
     */
    constructor(dismiss: V.m0_2, view: O0.Q0_2) : this(dismiss, 23)
*/

    // kind selects the deferred action performed on target
    override fun invoke(): Any? {
        val c_2 = target
        return when (this.kind) {
            0 -> {
                val scale = c_2 as ThemeOption
                FontScalePrefs.zeroState
                // The scale is stored by enum constant name, so renaming a constant changes the
                // stored string.
                Settings().putString("ui.fontScale", scale.name)
                val revision = FontScalePrefs.zeroState
                // The revision is bumped only after the string is written. It is read as a Number
                // and written back plus one, e.g. 4 becomes 5.
                revision.value = (revision.value as Number).toLong() + 1L
                Unit
            }

            // Stored by enum name before the unit revision is bumped. Kind 2 follows the same
            // order.
            1 -> { val v = c_2 as PressureKgf; UnitSettings.revisionFlow; Settings().putString("displayUnits.pressureKgf", v.name); UnitSettings.bumpRevision(); Unit }
            2 -> { val v = c_2 as PressureHpa; UnitSettings.revisionFlow; Settings().putString("displayUnits.pressureHpa", v.name); UnitSettings.bumpRevision(); Unit }
/* left out of the build: kind 3, a library internal (README)
            3 -> c_2 as t0.c_2
*/
            4 -> { val checker = c_2 as AppUpdateChecker; RuStoreAppUpdateManagerFactory.create(checker.app) }
/* left out of the build: kinds 5-28 are library internals (Compose text/pointer/drawer/material internals, text classification) or use classes in no file (TimeRequestTask, LastMeasureRequestTask); nothing in the app constructs them (README)
            5 -> { val toggle = c_2 as G.i_2; toggle.O.invoke(!toggle.N); Unit }
            6 -> c_2 as Y0.g_2
            7 -> (c_2 as I.f0_2).d()
            8 -> { val state = c_2 as x.D0_2; I.A0_2(state, 0.0f) }
            9 -> { val size = (c_2 as k1.k).c(); k1.j_2(size) }
            10 -> kotlin.jvm.internal.r_2.i(c_2 as Array<Any?>)
            11 -> (c_2 as P.d_2).N()
            12 -> { (c_2 as L.g_2).close(); Unit }
            13 -> {
                val actionIntent = (c_2 as RemoteAction).actionIntent
                // On API 34 and above the intent is sent with an options bundle and a
                // CanceledException is logged. On older versions that exception propagates to the
                // caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(I5.c_2.h(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
                    }
                } else actionIntent.send()
                Unit
            }

            14 -> { val node: n0.q_2 = c_2 as O.j_2; if (node.n) O.h_2.b(node) else L.c_2.b }
            15 -> { (c_2 as TimeRequestTask).inFlight.set(false); Logger2.debug("TopBarPoll", "finish TIME_GET"); Unit }
            16 -> { (c_2 as LastMeasureRequestTask).inFlight.set(false); Logger2.debug("TopBarPoll", "finish GET_MEASURE_LAST"); Unit }
            17 -> { val systemService = ((c_2 as R.k).b as View).context.getSystemService("input_method"); systemService as InputMethodManager }
            18 -> { val view = (c_2 as R.r_2).a_4; BaseInputConnection(view, false) }
            // The field is cleared before m, l and k run in that order. Kind 20 repeats the same
            // sequence.
            19 -> { val q_2 = c_2 as S.q_2; q_2.D = null; N0.l_2.m(q_2); N0.l_2.l(q_2); N0.l_2.k(q_2); true }
            20 -> { val u_2 = c_2 as S.u_2; u_2.y = null; N0.l_2.m(u_2); N0.l_2.l(u_2); N0.l_2.k(u_2); true }
            21 -> { N0.l_2.k(c_2 as U.a_2); Unit }
            22 -> {
                val drawerState = c_2 as V.d0_2
                val density = drawerState.c.value as k1.c_2?
                if (density == null) {
                    // Fails fast when the drawer density was never set, instead of converting with
                    // a null density.
                    throw IllegalArgumentException("The density on DrawerState ($drawerState) was not set. Did you use DrawerState with the ModalNavigationDrawer or DismissibleNavigationDrawer composables?")
                }
                density.Z(V.D1_2.a)
            }
            23 -> { (c_2 as V.m0_2).invoke(); true }
            24 -> { (c_2 as V.R0).e.invoke(); Unit }
            25 -> { val progress = c_2 as W.i0_2; k1.f(AppHelpers.lerp(W.j0_2.d, W.j0_2.e, progress.invoke())) }
            26 -> (c_2 as V.H2_2).c
            27 -> { (c_2 as V.r3_2).m.value as Boolean; Unit }
            // Returns 1.0f only at 1.0f or above. Lower values and NaN, whose comparison is false,
            // give 0.3f.
            28 -> if (!((c_2 as W.J_2).invoke() >= 1.0f)) 0.3f else 1.0f
*/
            else -> {
                val fontSpec = c_2 as PdfFontSpec
                val baseFont = fontSpec.font
                val fontSize = fontSpec.fontSize
/* left out of the build: ReportPdfExporter.dateFormatter is in no file (README)
                ReportPdfExporter.dateFormatter
*/
                val color = Color(55, 65, 81)
                // Style 0 is the normal weight, and colour 55, 65, 81 is a fixed dark grey applied
                // to every font from this branch.
                val font: Font = Font(baseFont, fontSize, 0, color)
                font
            }
        }
    }
}
