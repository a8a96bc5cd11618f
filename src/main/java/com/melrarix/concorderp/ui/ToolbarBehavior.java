package com.melrarix.concorderp.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Leaves nested-scroll start entirely to the base Behavior, so the app bar accepts or refuses
 * exactly as the default would; all four view arguments are declared non-null.
 */
public final class ToolbarBehavior extends CoordinatorLayout.Behavior<AppBarLayout> {
   @Override
    public boolean onStartNestedScroll(@NotNull CoordinatorLayout coordinatorLayout,
         @NotNull AppBarLayout child,
         @NotNull View directTargetChild,
         @NotNull View target,
         int nestedScrollAxes,
         int type) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
      Intrinsics.checkNotNullParameter(target, "target");
      return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
   }
}
