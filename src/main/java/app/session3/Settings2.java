/*
 * Carries 22 callable objects of five types from the app.device2 package, handed in through a
 * single constructor and exposed as public final fields. The class has no behaviour of its own;
 * ExportContinuation keeps one as config while getFullInfo is suspended.
 */
package app.session3;

import app.device2.ActionLambda;
import app.device2.ResumeMachine;
import app.device2.SessionLambda;
import app.device2.SyncCallbackLambda;
import app.device2.ThunkLambda;
import app.resources.StartupInitializers;

/**
 * Every field is final and assigned once in the constructor, so the references a Settings2 holds
 * never change; a different value needs a new instance.
 */
public final class Settings2 {
   public final ThunkLambda title;
   public final ActionLambda leftMargin;
   public final ActionLambda rightMargin;
   public final ActionLambda topMargin;
   public final SyncCallbackLambda border;
   public final ThunkLambda headerStyle;
   public final ActionLambda footer;
   public final ThunkLambda bodyStyle;
   public final SessionLambda alignment;
   public final ThunkLambda labelStyle;
   public final ThunkLambda iconStyle;
   public final ThunkLambda hintStyle;
   public final ThunkLambda tooltipStyle;
   public final ActionLambda visible;
   public final ResumeMachine fontSpec;
   public final ResumeMachine boldSpec;
   public final ThunkLambda shadowStyle;
   public final ThunkLambda glowStyle;
   public final ThunkLambda outlineStyle;
   public final ResumeMachine zoomSpec;
   public final ThunkLambda rotation;
   public final ActionLambda opacity;

   // initializers is accepted but not kept
   public Settings2(ThunkLambda title, ActionLambda leftMargin, ActionLambda rightMargin, ActionLambda topMargin, SyncCallbackLambda border, ThunkLambda headerStyle, ActionLambda footer, ThunkLambda bodyStyle, StartupInitializers initializers, SessionLambda alignment, ThunkLambda labelStyle, ThunkLambda iconStyle, ThunkLambda hintStyle, ThunkLambda tooltipStyle, ActionLambda visible, ResumeMachine fontSpec, ResumeMachine boldSpec, ThunkLambda shadowStyle, ThunkLambda glowStyle, ThunkLambda outlineStyle, ResumeMachine zoomSpec, ThunkLambda rotation, ActionLambda opacity) {
      // Assignments follow parameter order; since many parameters share a type, swapping two
      // arguments still compiles and stores the wrong object, so call sites must match this order
      // exactly. Null arguments are stored as they are.
      super();
      this.title = title;
      this.leftMargin = leftMargin;
      this.rightMargin = rightMargin;
      this.topMargin = topMargin;
      this.border = border;
      this.headerStyle = headerStyle;
      this.footer = footer;
      this.bodyStyle = bodyStyle;
      this.alignment = alignment;
      this.labelStyle = labelStyle;
      this.iconStyle = iconStyle;
      this.hintStyle = hintStyle;
      this.tooltipStyle = tooltipStyle;
      this.visible = visible;
      this.fontSpec = fontSpec;
      this.boldSpec = boldSpec;
      this.shadowStyle = shadowStyle;
      this.glowStyle = glowStyle;
      this.outlineStyle = outlineStyle;
      this.zoomSpec = zoomSpec;
      this.rotation = rotation;
      this.opacity = opacity;
   }
}
