package app.coachmark2

import app.overlay.OverlayAction

/**
 * What a tap on the tour host's scrim does (MenuContent's `onOverlayClicked`, kept per [state]): nothing, the
 * tour moves on its marks' Skip, Back and Next only (OverlayAction.Done leaves the mark as it is).
 */
internal class MenuOverlayClick(private val state: MenuState) : (Any) -> OverlayAction {
    override fun invoke(key: Any): OverlayAction = OverlayAction.Done
}
