/*
 * Lets the coordinator lay out the child, then binds a lazily created C_2 helper to it, stores the
 * laid-out top and left in that helper, and moves the view back by its distance from those stored
 * values.
 */
package app.behavior;

import B6.C_2;

import J1.P_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

public abstract class ViewOffsetBehavior extends w1.a_2 {
    public C_2 viewOffsetHelper;

    @Override
    public boolean g(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new C_2(child);
        }
        C_2 helper = this.viewOffsetHelper;
        View view = (View) helper.c;
        helper.a = view.getTop();
        helper.b = view.getLeft();
        C_2 helper2 = this.viewOffsetHelper;
        View view2 = (View) helper2.c;
        // The current top minus the top just stored in helper.a; the view is then moved by the
        // negative of this distance.
        int top = view2.getTop() - helper2.a;
        WeakHashMap weakHashMap = P_2.a;
        view2.offsetTopAndBottom(-top);
        view2.offsetLeftAndRight(-(view2.getLeft() - helper2.b));
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(child, layoutDirection);
    }
}
