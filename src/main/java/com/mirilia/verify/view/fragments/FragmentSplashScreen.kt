/*
 * Shows the start-up screen: it creates the notification channel, fetches the Firebase instance ID
 * token, and then asks the detail presenter to load after a 700 ms delay. The success path and the
 * failure path of the token request both end in scheduleNavigation, so start-up goes on without a
 * token; on success the token is stored before the delay starts. The presenter replies through
 * navigateToHome, navigateToSignIn or showError, and the error snackbar retries the same load.
 * Both navigations clear the task and finish the host activity.
 */
package com.mirilia.verify.view.fragments

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mirilia.verify.R
import com.mirilia.verify.common.Logger
import com.mirilia.verify.contract.DetailContract
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.activities.ActivityDetails
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import javax.inject.Inject

class FragmentSplashScreen : BaseFragment(), DetailContract.View {
    companion object {}

    @Inject
    lateinit var mPreferenceManager: SessionStore

    @Inject
    lateinit var mPresenter: DetailContract.Presenter

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_splash_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here, before onActivityCreated starts the token request, means the presenter
        // already holds this view when the delayed loadDetail runs.
        mPresenter.attachView(this)
        createNotificationChannel()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideToolbar()
        // Called from onActivityCreated so that activity is set when the success listener is
        // scoped to it.
        registerFirebaseToken()
    }

    private fun registerFirebaseToken() {
        // A failed token request is logged and start-up continues; without this scheduleNavigation
        // call the screen would never leave the splash.
        FirebaseInstanceId.getInstance().instanceId.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: java.lang.Exception) {
                Logger.error("FragmentSplashScreen", "FirebaseInstanceId Failure", exception)
                scheduleNavigation()
            }
        })

        // With no activity, only the failure path can schedule navigation.
        activity?.let {
            FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener(it, object : OnSuccessListener<InstanceIdResult> {
                        override fun onSuccess(instanceIdResult: InstanceIdResult) {
                            val deviceToken = instanceIdResult.token
                            mPreferenceManager.setFcmKey(deviceToken)
                            scheduleNavigation()
                        }
                    })
        }
    }

    private fun scheduleNavigation() {
        // Handler() uses the looper of the calling thread, and these listeners run on the main
        // thread; 700 is milliseconds, so the splash shows at least that long after the token
        // result.
        Handler().postDelayed(object : Runnable {

            override fun run() {
                mPresenter.loadDetail()
            }
        }, 700)
    }

    override fun navigateToHome(initDto: InitAppDto) {
        val intent = Intent(context, ActivityDetails::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val arguments = Bundle()
        arguments.apply {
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

    override fun showError(message: String) {
        // LENGTH_INDEFINITE keeps the snackbar until its action is tapped; retry calls loadDetail
        // again, and another failure shows a new snackbar.
        Snackbar.make(requireView().findViewById<RelativeLayout>(R.id.rootView),
                message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mPresenter.loadDetail()
                    }
                })
                .show()
    }

    override fun navigateToSignIn() {
        val intent = Intent(context, ActivityDetails::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // An empty bundle is still sent so EXTRA_BUNDLE is always present, as in navigateToHome.
        val arguments = Bundle()
        intent.putExtra("FRAGMENT_CLASS", FragmentSignIn::class.java.name)
        intent.putExtra("EXTRA_BUNDLE", arguments)
        startActivity(intent)
        finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A navigation still pending then reaches no view.
        mPresenter.detachView()
    }

    private fun createNotificationChannel() {
        // Any exception in channel setup is only logged, so it cannot halt the splash.
        try {
            // Notification channels exist only on API 26+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.notification_channel_name)
                val description = getString(R.string.notification_channel_description)
                val importance = NotificationManager.IMPORTANCE_HIGH
                // Notifications must be posted with this same channel ID; creating a channel whose
                // ID already exists creates no second channel.
                val channel = NotificationChannel("VERIFY", name, importance)
                channel.description = description
                // Register the channel with the system.
                val notificationManager = this.context?.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            Logger.error("FragmentSplashScreen", "createNotificationChannel", e)
        }
    }
}
