/*
 * Declares the injection entry points of the app's object graph: one inject overload per presenter
 * or fragment class. The overload is chosen at compile time from the argument's static type. A new
 * presenter or fragment class therefore needs its own overload here; otherwise a call binds to a
 * supertype's overload if one exists, or fails to compile. Only signatures are declared; the field
 * filling is done by whatever implements AppComponent.
 */
package com.mirilia.verify.di.component

import com.mirilia.verify.fcm.FcmMessageListener
import com.mirilia.verify.presenter.ActionPresenter
import com.mirilia.verify.presenter.CodePresenter
import com.mirilia.verify.presenter.FavoritePresenter
import com.mirilia.verify.presenter.HomePresenter
import com.mirilia.verify.presenter.ListPresenter
import com.mirilia.verify.presenter.LogoutPresenter
import com.mirilia.verify.presenter.SignInPresenter
import com.mirilia.verify.presenter.SubscriptionPresenter
import com.mirilia.verify.presenter.VerificationPresenter
import com.mirilia.verify.view.fragments.FragmentHistory
import com.mirilia.verify.view.fragments.FragmentHome
import com.mirilia.verify.view.fragments.FragmentSetPattern
import com.mirilia.verify.view.fragments.FragmentSettings
import com.mirilia.verify.view.fragments.FragmentSignIn
import com.mirilia.verify.view.fragments.FragmentSplashScreen
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrint
import com.mirilia.verify.view.fragments.FragmentVerifyOneTap
import com.mirilia.verify.view.fragments.FragmentVerifyPattern

interface AppComponent {
    /**
     * Entry points for presenters; InteractorModule constructs these presenters and calls
     * injectDependencies on each right after construction.
     */
    fun inject(target: VerificationPresenter)
    fun inject(target: com.mirilia.verify.fcm.FcmMessageListener)
    fun inject(target: LogoutPresenter)
    fun inject(target: SignInPresenter)
    fun inject(target: CodePresenter)
    fun inject(target: HomePresenter)
    fun inject(target: SubscriptionPresenter)
    fun inject(target: ListPresenter)
    fun inject(target: FavoritePresenter)
    fun inject(target: ActionPresenter)

    /**
     * Entry points for fragments, one per concrete screen class, so the fragment's own type, not a
     * shared base, decides the overload.
     */
    fun inject(target: FragmentSplashScreen)
    fun inject(target: FragmentSettings)
    fun inject(target: FragmentHistory)
    fun inject(target: FragmentHome)
    fun inject(target: FragmentSignIn)
    fun inject(target: FragmentSetPattern)
    fun inject(target: FragmentVerifyOneTap)
    fun inject(target: FragmentVerifyPattern)
    fun inject(target: FragmentVerifyFingerPrint)
}
