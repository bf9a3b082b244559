/*
 * Connects four settings cards (set pattern, terms of use, privacy policy and open source
 * licenses) to the fragment's matching click handlers, each behind a debounced listener. The card
 * views are kept so that unbind can remove those listeners later. Construction throws unless every
 * card is found. unbind may be called only once, because it nulls the target and a repeat call
 * raises IllegalStateException.
 */
package com.mirilia.verify.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.verify.R;

public final class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  private View setPatternView;

  private View termsOfUseView;

  private View privacyPolicyView;

  private View openSourceLicensesView;

  public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
    this.target = target;

    View view;
    // The debounced listener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap runs the handler once.
    view = Utils.findRequiredView(source, R.id.cardViewSetPattern, "method 'onSetPatternClicked'");
    setPatternView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetPatternClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewTermsOfUse, "method 'onTermsOfUseClicked'");
    termsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfUseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewPrivacyPolicy, "method 'onPrivacyPolicyClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewOpenSourceLicenses, "method 'onOpenSourceLicensesClicked'");
    openSourceLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenSourceLicensesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    setPatternView.setOnClickListener(null);
    setPatternView = null;
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    openSourceLicensesView.setOnClickListener(null);
    openSourceLicensesView = null;
  }
}
