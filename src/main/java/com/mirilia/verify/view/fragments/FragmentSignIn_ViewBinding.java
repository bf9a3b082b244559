/*
 * Attaches the sign-in fragment's handlers to its views: debounced clicks on the login and
 * help-me-setup buttons, and text watchers on the email and password fields that pass the edited
 * text to the fragment after each change. Each view and each watcher is kept in a field, because
 * unbind needs the exact watcher instance to remove it. The constructor throws if any view is
 * missing, and unbind may run only once, since a second call throws.
 */
package com.mirilia.verify.view.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.verify.R;

public final class FragmentSignIn_ViewBinding implements Unbinder {
  private FragmentSignIn target;

  private View loginView;

  private View helpMeSetupView;

  private View emailView;

  /**
   * Held so that this same instance can be removed later; a newly created watcher would not match
   * it.
   */
  private TextWatcher emailTextWatcher;

  private View passwordView;

  private TextWatcher passwordTextWatcher;

  public FragmentSignIn_ViewBinding(final FragmentSignIn target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHelpMeSetup, "method 'onHelpMeSetupClicked'");
    helpMeSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpMeSetupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEmail, "method 'onEmailInputTextChanged'");
    emailView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam checks that the Editable is a CharSequence and throws with both method names
        // if it is not. Editable extends CharSequence, so the fragment receives the current field
        // text.
        target.onEmailInputTextChanged(Utils.castParam(s, "afterTextChanged", 0, "onEmailInputTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.etPassword, "method 'onPasswordTextChanged'");
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPasswordTextChanged(Utils.castParam(s, "afterTextChanged", 0, "onPasswordTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginView.setOnClickListener(null);
    loginView = null;
    helpMeSetupView.setOnClickListener(null);
    helpMeSetupView = null;
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    // The watcher is removed before it is nulled, so later typing in the view no longer reaches
    // the unbound fragment.
    emailTextWatcher = null;
    emailView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
  }
}
