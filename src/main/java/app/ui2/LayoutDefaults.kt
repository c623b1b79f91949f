/*
 * Holds default sizing for sheet layouts and builds a remembered SheetLayoutInfo from the side
 * inset in pixels and the packed container size. That info is rebuilt only when either value
 * changes. The init block calls SettingsSectionHost.prepare(16, 8) once, when the object is first
 * used.
 */
package app.ui2

import app.core2.SettingsSectionHost
import app.platform.ContainerSize
import app.platform.PlatformLocals
import app.platform.WindowInfoImpl
import app.runtime.NodeComposer
import app.runtime.SlotMarker
import app.runtime.StateUtils
import app.unit.DensityScale

object LayoutDefaults {
  init {
    SettingsSectionHost.prepare(16, 8)
  }

  @JvmField
  val defaultWidth: Float = 200f

  @JvmStatic
  fun rememberLayoutInfo(composer: NodeComposer): SheetLayoutInfo {
    val inset = SheetMetrics.sideInset
    // The inset is rounded to whole pixels at the current density, so a density change also
    // produces a new SheetLayoutInfo.
    val insetPx = (composer.consume(PlatformLocals.density) as DensityScale).roundToPx(inset)
    val windowInfo = composer.consume(PlatformLocals.windowInfo) as WindowInfoImpl
    // The size state is created lazily from the provider on first use.
    if (windowInfo.sizeState == null) {
      val provider = windowInfo.sizeProvider
      val size = provider?.invoke() as ContainerSize? ?: ContainerSize.ZERO
      windowInfo.sizeState = StateUtils.newState(size)
      // The provider is dropped after its first use, so later calls read only the stored size
      // state.
      windowInfo.sizeProvider = null
    }
    val sizeState = windowInfo.sizeState!!
    val packedSize = (sizeState.value as ContainerSize).packedValue
    // Using or instead of || calls changed for both values every time, so the composer records
    // each one.
    val changed = composer.changed(insetPx) or composer.changed(packedSize)
    var remembered = composer.rememberedValue()
    if (changed || remembered === SlotMarker.EMPTY) {
      remembered = SheetLayoutInfo(insetPx, packedSize)
      composer.updateRememberedValue(remembered)
    }
    return remembered as SheetLayoutInfo
  }
}
