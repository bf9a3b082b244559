/*
 * Supplies shared presenter plumbing: a weak reference to the attached view, injected helpers, one
 * CompositeDisposable for all requests, and optional runtime-permission wiring. Subclasses
 * implement inject to pass themselves to the app component, and injectDependencies checks that
 * this happened, so it must run before the injected helpers are used. Requests subscribe a
 * RequestObserver subclass. The observer registers each subscription for disposal at detachView
 * and maps RxJava callbacks onto handleSuccess, onFinished, handleHttpError, handleThrowable or
 * handleException. An HTTP 401 skips these handlers and opens the sign-in screen in a cleared
 * task.
 */
package com.mirilia.verify.presenter

import android.content.Intent
import android.os.Bundle
import com.mirilia.verify.App
import com.mirilia.verify.common.BiometricAvailability
import com.mirilia.verify.common.Logger
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler
import com.mirilia.verify.common.runtime.permission.RuntimePermissionRequester
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import com.mirilia.verify.view.MessageView
import com.mirilia.verify.view.activities.ActivityDetails
import com.mirilia.verify.view.fragments.FragmentSignIn
import com.google.gson.Gson
import io.reactivex.CompletableObserver
import io.reactivex.MaybeObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Inject

abstract class BasePresenter<T : MessageView> : Presenter<T>, IRuntimePermissionHandler.PermissionPresenter, RuntimePermissionRequester.PermissionCallbacks {
    //Dependencies
    protected lateinit var gson: Gson
    private lateinit var connectivityHelper: BiometricAvailability
    private lateinit var runtimePermissionHandler: IRuntimePermissionHandler


    /**
     * Every subscription made through RequestObserver is added here, and disposed at detachView.
     */
    private val disposables = CompositeDisposable()

    /**
     * The reference is weak, so a presenter that outlives its view does not keep it alive. getView
     * returns null once the view is detached or collected, which is why subclasses use null-safe
     * calls.
     */
    private var viewRef: WeakReference<T>? = null

    override fun attachView(view: T) {
        viewRef = WeakReference(view)
        // Only presenters that opt in wire up permissions. Their view must implement
        // PermissionHost or attaching throws, and the presenter is passed as both the
        // PermissionPresenter and the callbacks.
        if (requiresRuntimePermissions()) {
            if (view is IRuntimePermissionHandler.PermissionHost) {
                runtimePermissionHandler.attach(this, this)
                view.setPresenter(this)
            } else
                throw RuntimeException("Runtime permissions required the view must implement RuntimePermissionHandler.IView")

        }
        onViewAttached()


    }

    open fun onViewAttached() {}

    protected fun getView(): T? = viewRef?.get()

    /**
     * JvmName gives Java callers view() for this property, because a getter named getView would
     * clash with the method above.
     */
    protected val view: T? @JvmName("view") get() = getView()

    override fun detachView() {
        viewRef?.clear()
        viewRef = null
        // clear disposes every pending request but, unlike dispose, leaves the composite usable
        // for a later attachView.
        disposables.clear()

        onViewDetached()
    }

    open fun onViewDetached() {}

    /**
     * Injects dependencies through [inject] and fails if they were not injected
     */
    open fun injectDependencies() {
        //Inject Dependencies
        inject(App.appDependencies)

        // gson is set only by the @Inject method injectGson. If it is still unset, the subclass's
        // inject did not pass this presenter to the component.
        if (!::gson.isInitialized)
            throw RuntimeException("Call appDependencies.inject from onDependencies")
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    @Inject
    fun injectRuntimePermissionHandler(runtimePermissionHandler: IRuntimePermissionHandler) {
        this.runtimePermissionHandler = runtimePermissionHandler
    }

    @Inject
    fun injectGson(gson: Gson) {
        this.gson = gson
    }

    @Inject
    fun injectConnectivityHelper(connectivityHelper: BiometricAvailability) {
        this.connectivityHelper = connectivityHelper
    }


    /**
     * Implements the Single, Maybe, Completable and Observable observers, so one subclass fits any
     * RxJava source. Its T is the item type and shadows the view type. A Maybe that completes
     * empty calls only onFinished.
     */
    abstract inner class RequestObserver<T> : SingleObserver<T>, MaybeObserver<T>, CompletableObserver, Observer<T> {
        private var lastError: RetrofitException? = null

        /**
         * Final, so every subscription joins the disposables and detachView cancels it, even one
         * made while no view is attached.
         */
        final override fun onSubscribe(d: Disposable) {
            addDisposable(d)
        }

        override fun onNext(t: T) {
            onSuccess(t)
        }

        override fun onSuccess(t: T) {
            handleSuccess(t)
        }

        /**
         * Final dispatcher: a RetrofitException is split by kind below, and any other throwable
         * goes straight to handleThrowable.
         */
        final override fun onError(e: Throwable) {
            if (e is RetrofitException) {
                lastError = e

                try {
                    when (e.getKind()) {
                        RetrofitException.Kind.HTTP//Server Issue, we have a response
                        -> {
                            val serverException = e.getServerException()
                            // A body with a real code is passed on, while a null body or code -1
                            // reaches handleHttpError with null. For example, code 402 passes the
                            // body on, and ListPresenter turns it into showPaymentRequired.
                            if (serverException != null && -1 != serverException.code) {
                                // On 401 no subclass handler runs, so the view gets no callback
                                // for this request.
                                if (serverException.code == 401) {
                                    val openActivityOnTokenExpire = Intent(App.appContext, ActivityDetails::class.java)
                                    // NEW_TASK is required to start an activity from the
                                    // application context, and CLEAR_TASK removes the existing
                                    // activities.
                                    openActivityOnTokenExpire.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    val bundle = Bundle()
                                    openActivityOnTokenExpire.putExtra("FRAGMENT_CLASS", FragmentSignIn::class.java.name)
                                    openActivityOnTokenExpire.putExtra("EXTRA_BUNDLE", bundle)
                                    App.appContext?.startActivity(openActivityOnTokenExpire)
                                    return
                                }
                                handleHttpError(e, serverException)
                                return
                            }
                            handleHttpError(e, null)
                            return
                        }

                        // Network and unexpected failures share handleThrowable, which receives
                        // the RetrofitException itself.
                        RetrofitException.Kind.NETWORK//IO error
                        -> {
                            handleThrowable(e)
                            return
                        }

                        RetrofitException.Kind.UNEXPECTED//Uncaught
                        -> {
                            handleThrowable(e)
                            return
                        }

                        else -> {
                        }
                    }

                    // Reached only for a kind not matched above; the error is logged and no
                    // handler runs.
                    Logger.warn(TAG, "No Kind", e)
                } catch (throwable: Exception) {
                    // Catches exceptions from getServerException and from the handlers themselves;
                    // the default handleException does nothing.
                    handleException(throwable)
                }

            } else {
                handleThrowable(e)
            }
        }

        final override fun onComplete() {
            onFinished()
        }

        protected open fun onFinished() {}

        protected open fun handleThrowable(throwable: Throwable) {}

        protected open fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {}

        protected open fun handleException(throwable: Exception) {}

        protected open fun handleSuccess(t: T) {}
    }

    companion object {
        private const val TAG = "BasePresenter"
    }

    /**
     * called when permission is granted or was already given before
     * @param permission
     */
    override fun onPermissionGranted(permission: IRuntimePermissionHandler.Permission) {}

    /**
     * called when permission is denied or should show rationale is set
     * @param permission
     * @param firstTime
     */
    override fun onPermissionDenied(permission: IRuntimePermissionHandler.Permission, firstTime: Boolean) {

    }

    /**
     * called when permission was denied and should show rationale is set
     * @param permission
     */
    override fun onShowRationale(permission: IRuntimePermissionHandler.Permission) {

    }

    /**
     * override to true when runtime permissions needs to be requested
     */
    protected open fun requiresRuntimePermissions(): Boolean {
        // With the default of false, attachView skips permission wiring and requestPermission
        // throws.
        return false
    }

    protected fun requestPermission(permission: IRuntimePermissionHandler.Permission) {
        if (requiresRuntimePermissions())
            runtimePermissionHandler.requestPermission(permission)
        else
            throw RuntimeException("Runtime Permissions not requested, please override onRequiresRuntimePermission() to return true")
    }

    //PERMISSIONS
    override fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        runtimePermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected abstract fun inject(appComponent: AppComponent)

    /**
     * The cast throws if a non-null view does not implement PermissionHost, and it yields null
     * once no view is attached.
     */
    override val host: IRuntimePermissionHandler.PermissionHost? get() {
        return getView() as IRuntimePermissionHandler.PermissionHost?
    }

    /**
     * Throws before injectDependencies has run, because connectivityHelper is lateinit.
     */
    fun isConnected() = connectivityHelper.isAvailable()
}
