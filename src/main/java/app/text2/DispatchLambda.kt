/*
 * Packs fifteen unrelated two-argument behaviours into one Function2, chosen per instance by an
 * integer case index fixed at construction. Each call casts the captured value and both arguments
 * to the types its case expects, so a wrong pairing fails with a ClassCastException rather than
 * returning a default. The cases cover delimiter search in text, table column lookup, localized
 * label text, merging pending notification sets, counting coroutine context elements, and queuing
 * work with two floats. No state is shared between instances, and only case 8 changes state: an
 * atomic reference owned by its receiver.
 */
package app.text2

import Z.i_2
import Z.s_2
import app.trace.a_2
import alert.AlertSound
import androidx.lifecycle.N_2
import app.chart2.StringKey
import app.chart2.StringResources
import app.core2.DataTableRow
import app.core2.DataTableValueReader
import app.datetime.Language
import app.device.RecordType
import app.device.StartType
import app.feedback.FeedbackHelper
import app.preview.ReportPreviewStats
import app.preview.showTitledRow
import app.report.SanpinCustomTemplateMeta
import app.settings2.SettingsScreens
import app.ui.logger.Change
import app.ui.logger.Edit
import app.ui.logger.EmptyReport
import ecl.library.EclLibraryEntry
import app.ui3.n0_2
import k6.A_2
import k6.e0_2
import k6.l0_2
import kotlin.coroutines.CoroutineContext
import p6.q_2
import app.report2.SavedReportEntry
import t.G_2
import V.V3_2
import x.a1_2

/**
 * Two-argument lambda whose body is selected by [caseIndex]; [captured] is the value that body closes over.
 */
class DispatchLambda(@JvmField val captured: Any?, @JvmField val caseIndex: Int) : Function2<Any?, Any?, Any?> {

  /**
   * Ignores its Int argument and always builds case 11, so the holder is only ever used by that
   * branch.
   */
  constructor(holder: G_2, unusedIndex: Int) : this(holder as Any?, 11)

  /**
   * Any caseIndex outside 0 to 14, negative values included, falls through to the AlertSound
   * branch at the end.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (caseIndex) {
      0 -> {
        // Returns the first index at or after startIndex holding any of the captured characters,
        // paired with match length 1, or null when none occurs; for "a,b" with chars [','] from 0
        // the result is (1, 1).
        return (captured as CharArray).let { chars ->
          val dirty = p1 as CharSequence
          val startIndex = p2 as Int
          dirty.indexOfAny(chars, startIndex, false)
            .takeIf { it >= 0 }
            ?.let { it to 1 }
        }
      }
      1 -> {
        return (captured as List<*>).let { delimitersList ->
          val dirty = p1 as CharSequence
          val startIndex = p2 as Int
          @Suppress("UNCHECKED_CAST")
          val delimiters = delimitersList as Collection<String>
          // With exactly one delimiter a plain indexOf is used; otherwise every position from the
          // clamped start up to and including the text length is tried in turn.
          val delimiterEntry: Pair<Int, String>? = if (delimiters.size == 1) {
            val delimiter = delimiters.single()
            dirty.indexOf(delimiter, startIndex, false)
              .takeIf { it >= 0 }
              ?.let { it to delimiter }
          } else {
            // A negative start is clamped to 0 only on the multi-delimiter path; the
            // single-delimiter path hands startIndex straight to indexOf.
            val startIndex1 = if (startIndex < 0) 0 else startIndex
            // At each position the first delimiter in list order that matches wins, not the
            // longest: with ["a", "ab"] on "xab" the result is index 1 with delimiter "a".
            if (dirty is String) {
              (startIndex1..dirty.length)
                .firstNotNullOfOrNull { currentIndex ->
                  delimiters.firstOrNull { it.regionMatches(0, dirty, currentIndex, it.length, false) }
                    ?.let { currentIndex to it }
                }
            } else {
              (startIndex1..dirty.length)
                .firstNotNullOfOrNull { currentIndex ->
                  delimiters.firstOrNull { it.regionMatches(0, dirty, currentIndex, it.length, false) }
                    ?.let { currentIndex to it }
                }
            }
          }
          // Only the match position and delimiter length are returned, so "x--y" with delimiter
          // "--" gives (1, 2).
          delimiterEntry?.let { it.first to it.second.length }
        }
      }
      2 -> {
        return (captured as DataTableValueReader).let { display ->
          val row = p1 as DataTableRow
          val columnKey = p2 as String
          // Yields null when no display column has the requested key; otherwise the reader formats
          // that row's value for the matching column.
          display.displayColumns.firstOrNull { it.key == columnKey }
            ?.let { display.displayValue(row, it) }
        }
      }
      3 -> {
        return (captured as StartType).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          // The second flag is false only when the low two bits of changed equal 2: changed 2
          // gives false, while 0, 1 and 3 give true.
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            V3_2.b(FeedbackHelper.getStartTypeLabel(it, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
              false, 0, 0, null, composer, 0, 0, 262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
      4 -> {
        return (captured as RecordType).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            V3_2.b(FeedbackHelper.getRecordTypeLabel(it, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
              false, 0, 0, null, composer, 0, 0, 262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
      5 -> {
        return (captured as Language).let {
          val ru = p1 as String
          val en = p2 as String
          // Every language other than RU gets the English string.
          if (it == Language.RU) ru else en
        }
      }
      6 -> {
        return (captured as Change).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            val text: String
            // EmptyReport and Edit are the only subtypes handled; any other Change makes the
            // branch throw the value built by b0.f.a.
            if (it is EmptyReport) {
              // Each branch is bracketed by its own c0 call and a matching p(false), and the two
              // branches use different keys.
              composer.c0(-1576477195)
              text = StringResources.localizedString("Новый шаблон", "New template", composer)
              composer.p(false)
            } else {
              if (it !is Edit) {
                throw b0.f.a(-1576479248, composer, false)
              }
              composer.c0(-1576474306)
              text = StringResources.localizedString("Редактировать шаблон", "Edit template", composer)
              composer.p(false)
            }
            V3_2.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
      7 -> {
        return (captured as SanpinCustomTemplateMeta).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            // The template name is the single format argument inserted into the delete
            // confirmation text.
            V3_2.b(
              StringResources.format(StringKey.ONLINE_TEMPLATES_DELETE_CONFIRM, arrayOf<Any?>(it.name), composer),
              null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
            )
          } else {
            composer.W()
          }
          Unit
        }
      }
      8 -> {
        return (captured as l0.v_2).let { receiver ->
          val notification = p1 as Set<*>
          val pending = receiver.b
          // Retry until the pending notifications are swapped in atomically
          while (true) {
            // The pending slot holds null, a Set, or a List: null takes the new set as-is, a Set
            // is combined with it, and a List gets the set's items appended.
            val oldState = pending.get()
            val newState: Any? = when (oldState) {
              null -> notification
              is Set<*> -> a_2.T(arrayOf<Set<*>>(oldState, notification))
              is List<*> -> L5.n_2.W0(oldState as Collection<*>, a_2.S(notification))
              else -> Z.t_2.b("Unexpected notification")
            }
            // The compare-and-set is retried while the slot still holds the state that newState
            // was computed from; once another thread changes it, the outer loop recomputes the
            // merge from the fresh value.
            do {
              if (pending.compareAndSet(oldState, newState)) {
                // After a successful swap, the callback in receiver.a is invoked only when
                // receiver.b() returns true.
                if (receiver.b()) receiver.a.invoke(N_2(receiver, 9))
                return Unit
              }
            } while (pending.get() === oldState)
          }
        }
      }
      9 -> {
        return (captured as EclLibraryEntry).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            V3_2.b(it.info.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
              262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
      10 -> {
        return (captured as o6.t_2).let {
          val count = p1 as Int
          val currentContext = it.p
          val element = p2 as CoroutineContext.Element
          val key = element.key
          // The running count is folded over the emitting context's elements, and each element is
          // checked against the entry stored under the same key.
          val previousChildElement = currentContext[key]
          if (key === k6.v_2.b) {
            val previousChild = (previousChildElement as e0_2?)
            val expectedParent = (element as e0_2?)
            // Walk up through scope coroutines until the collecting job or a non-scope job is reached
            val unwrappedParent = if (expectedParent === previousChild) expectedParent
            else generateSequence(expectedParent) {
              if (it is q_2) (l0_2.b.get(it) as k6.n_2?)?.parent
              else null
            }.find {
              (it === previousChild) || it !is q_2
            }
            // If that walk does not arrive at the previously recorded element, the emission came
            // from a different coroutine and the error is raised.
            if (unwrappedParent !== previousChild) {
              error(
                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                  "$unwrappedParent, expected child of $previousChild.\n\t\tFlowCollector is not thread-safe and " +
                  "concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' " +
                  "builder instead of 'flow'"
              )
            }
            // A missing previous element adds nothing to the count, so the tally for this key only
            // grows when both contexts carry it.
            if (previousChild == null) count else count + 1
          } else {
            // A mismatch yields Int.MIN_VALUE as a marker; later additions of one keep it negative
            // for any realistic element count, for example Int.MIN_VALUE plus 3.
            if (element !== previousChildElement) Int.MIN_VALUE
            else count + 1
          }
        }
      }
      11 -> {
        return (captured as G_2).let { holder ->
          val composer = p1 as s_2
          // p2 is never read in this branch, and there is no check on changed before holder.a
          // runs.
          holder.a(i_2.O(1), composer)
          Unit
        }
      }
      12 -> {
        return (captured as SavedReportEntry).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          // Shows the saved file's name, with the same changed-bit test as the other label cases.
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            V3_2.b(it.file.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
              262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
      13 -> {
        return (captured as ReportPreviewStats).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            // The four rows appear in a fixed order: session count, points in interval, interval
            // label, then recording frequency.
            showTitledRow(
              StringResources.format(StringKey.REPORT_SESSIONS_IN_REPORT, arrayOf<Any?>(), composer),
              it.sessionCount.toString(),
              0L, composer, 0, 4,
            )
            showTitledRow(
              StringResources.format(StringKey.REPORT_POINTS_IN_INTERVAL, arrayOf<Any?>(), composer),
              it.stats.pointsInInterval.toString(),
              0L, composer, 0, 4,
            )
            showTitledRow(
              StringResources.format(StringKey.REPORT_REPORT_INTERVAL, arrayOf<Any?>(), composer),
              it.intervalLabel,
              0L, composer, 0, 4,
            )
            showTitledRow(
              StringResources.format(StringKey.REPORT_RECORDING_FREQUENCY, arrayOf<Any?>(), composer),
              it.periodSec.toString() +
                " " + StringResources.format(StringKey.DATA_SEC_SHORT, arrayOf<Any?>(), composer),
              0L, composer, 0, 4,
            )
          } else {
            composer.W()
          }
          Unit
        }
      }
      14 -> {
        return (captured as a1_2).let { receiver ->
          val newlyValidated = p1 as Float
          val interpolatedPoint = p2 as Float
          // Both floats are passed unchanged into the n0_2 built for the receiver, and the result
          // of the A_2.v call is not used.
          A_2.v(receiver.B0(), null, n0_2(receiver, newlyValidated, interpolatedPoint, null, 1), 3)
          // Always answers true, whatever becomes of the queued work.
          true
        }
      }
      else -> {
        return (captured as AlertSound).let {
          val composer = p1 as s_2
          val changed = p2 as Int
          if (composer.T(changed and 1, (changed and 3) != 2)) {
            // Uses the settings screen's label for the alert sound; every case index not matched
            // above ends up here.
            V3_2.b(SettingsScreens.soundTypeLabel(it), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
              null, composer, 0, 0, 262142)
          } else {
            composer.W()
          }
          Unit
        }
      }
    }
  }
}
