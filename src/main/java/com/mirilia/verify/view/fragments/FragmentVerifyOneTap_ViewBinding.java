/*
 * Binds the one-tap screen's allow and deny buttons to the fragment's onAllowClicked and
 * onDenyClicked handlers through debounced click listeners. unbind removes both listeners and
 * drops every reference. A second unbind throws, because the target is already null.
 */
package com.mirilia.verify.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.verify.R;

public final class FragmentVerifyOneTap_ViewBinding implements Unbinder {
  private FragmentVerifyOneTap target;

  private View allowView;

  private View denyView;

  public FragmentVerifyOneTap_ViewBinding(final FragmentVerifyOneTap target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnAllow, "method 'onAllowClicked'");
    allowView = view;
    // Debouncing ignores a repeated tap until the current click has been handled, so one quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeny, "method 'onDenyClicked'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDenyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    allowView.setOnClickListener(null);
    allowView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}
