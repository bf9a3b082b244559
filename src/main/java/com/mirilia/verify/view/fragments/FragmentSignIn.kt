/*
 * Runs the email and password sign-in screen, handing the typed credentials to the injected
 * presenter and reacting to its View callbacks by flagging a field or opening the home screen. On
 * creation it clears the session store and asks Firebase for the instance ID token, then writes
 * that token back into the same store. The ButterKnife binding and presenter attachment are made
 * in onViewCreated and released in onDestroyView. Presenter calls are therefore expected only
 * while the view exists. Field errors live on the two TextInputLayouts and are removed on each
 * keystroke and on each login attempt.
 */
package com.mirilia.verify.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTextChanged
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.common.Logger
import com.mirilia.verify.contract.SignUpContract
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.activities.ActivityDetails
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import javax.inject.Inject

class FragmentSignIn : BaseFragment(), SignUpContract.View {

    companion object {}

    @Inject
    lateinit var mPreferenceManager: SessionStore

    @Inject
    lateinit var mPresenter: SignUpContract.Presenter

    private lateinit var unBinder: Unbinder

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing comes before the token request because the success listener writes into this
        // same store; the other order could wipe the fresh token.
        mPreferenceManager.clear()
        registerFirebaseToken()
    }

    private fun registerFirebaseToken() {
        // This failure listener is added without an activity, so it is not removed at onStop as
        // the activity-scoped success listener below is; failure is only logged and sign-in goes
        // on without a stored token.
        FirebaseInstanceId.getInstance().instanceId
                .addOnFailureListener { exception ->
                    Logger.error("FragmentSignIn", "FirebaseInstanceId Failure", exception)
                }

        // When no activity is attached yet, no success listener is added and nothing is saved.
        activity?.let {
            FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener(it, object : OnSuccessListener<InstanceIdResult> {
                        override fun onSuccess(instanceIdResult: InstanceIdResult) {
                            val deviceToken = instanceIdResult.token
                            mPreferenceManager.setFcmKey(deviceToken)
                        }
                    })
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // unBinder is lateinit, so onDestroyView relies on this line having run.
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.title_sign_in)
    }

    @OnClick
    fun onLoginClicked() {
        // Old errors go first, so only errors reported for this attempt stay on screen.
        clearAllErrors()

        // Get user credentials.
        val email = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
        val password = requireView().findViewById<EditText>(R.id.etPassword).text.toString()

        // Any outcome comes back through showEmailError, showPasswordError or navigateToHome
        // below.
        mPresenter.signIn(email, password)
    }

    @OnClick
    fun onHelpMeSetupClicked() {
        // No flags are set here, unlike navigateToHome, so the sign-in screen stays below the new
        // activity and back returns to it; the EXTRA_BUNDLE sent is empty.
        val intent = Intent(context, ActivityDetails::class.java)
        val args = Bundle()
        intent.putExtra("FRAGMENT_CLASS", FragmentHelpMeSetup::class.java.name)
        intent.putExtra("EXTRA_BUNDLE", args)
        startActivity(intent)
    }

    @OnTextChanged
    fun onEmailInputTextChanged(text: CharSequence) {
        // Typing in a field drops that field's error only, leaving the other field's message as it
        // was.
        clearEmailError()
    }

    @OnTextChanged
    fun onPasswordTextChanged(text: CharSequence) {
        clearPasswordError()
    }

    private fun clearAllErrors() {
        clearEmailError()
        clearPasswordError()
    }

    private fun clearEmailError() {
        // Turning error off also hides the message that showEmailError set.
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutEmail).isErrorEnabled = false
    }

    private fun clearPasswordError() {
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutPassword).isErrorEnabled = false
    }

    override fun showEmailError() {
        // Error display is enabled before the text is set, matching the order clearEmailError
        // reverses.
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutEmail).isErrorEnabled = true
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutEmail).error =
                getString(R.string.please_enter_valid_email)
    }

    override fun showPasswordError() {
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutPassword).isErrorEnabled = true
        requireView().findViewById<TextInputLayout>(R.id.inputLayoutPassword).error =
                getString(R.string.please_enter_password)
    }

    override fun navigateToHome(initDto: InitAppDto) {
        val intent = Intent(context, ActivityDetails::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back from home
        // cannot reach sign-in.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val arguments = Bundle()
        arguments.apply {
            // These five keys and types match what FragmentSplashScreen writes, so both routes
            // open the home fragment with the same bundle.
            putString("MOST_VISITED", initDto.mostVisited)
            putInt("ALLOWED_COUNT", initDto.allowedCount)
            putInt("DENIED_COUNT", initDto.deniedCount)
            putInt("TOTAL_COUNT", initDto.totalCount)
            putBoolean("IS_PREMIUM_USER", initDto.isPremium)
        }
        intent.putExtra("FRAGMENT_CLASS", FragmentHome::class.java.name)
        intent.putExtra("EXTRA_BUNDLE", arguments)
        startActivity(intent)
        finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both calls pair with onViewCreated; presenter callbacks after this would find no bound
        // view.
        unBinder.unbind()
        mPresenter.detachView()
    }
}
