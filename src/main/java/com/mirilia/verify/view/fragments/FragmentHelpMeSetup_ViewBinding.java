/*
 * Connects the fragment's tvNext view to its onNextClicked handler through a debounced click
 * listener. unbind removes that listener and drops the fragment and view references, and it may
 * run only once.
 */
package com.mirilia.verify.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.verify.R;

public final class FragmentHelpMeSetup_ViewBinding implements Unbinder {
  private FragmentHelpMeSetup target;

  private View nextView;

  public FragmentHelpMeSetup_ViewBinding(final FragmentHelpMeSetup target, View source) {
    this.target = target;

    View view;
    // Throws if tvNext is missing from the layout, and the error names the handler the view was
    // needed for.
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onNextClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
