/*
 * Wires three home rows (settings, history and logout) to their handler methods through debounced
 * click listeners, and keeps each view so unbind can detach its listener. The constructor reuses
 * one local variable for each lookup. unbind clears the target first, so a second call throws
 * instead of touching views that are already null.
 */
package com.mirilia.verify.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.verify.R;

public final class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  private View settingsView;

  private View historyView;

  private View logoutView;

  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, and the message names the method
    // the view was meant for.
    view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onViewSettingsClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onViewHistoryClicked'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops taps on these views from calling into the fragment once it is
    // unbound.
    settingsView.setOnClickListener(null);
    settingsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
