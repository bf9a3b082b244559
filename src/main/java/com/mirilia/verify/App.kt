/*
 * Initializes process-wide state when the application starts: it stores the application and its
 * context in companion fields, builds the dependency component from a context module, and then
 * initializes the mobile ads SDK.
 */
package com.mirilia.verify

import android.app.Application
import android.content.Context
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.di.component.AppComponentImpl
import com.mirilia.verify.di.factory.ContextModule
import com.google.android.gms.ads.MobileAds

class App : Application() {

    /**
     * These fields are set only in onCreate. Reading any of them earlier throws
     * UninitializedPropertyAccessException, and BasePresenter.injectDependencies reads
     * appDependencies.
     */
    companion object {
        lateinit var application: Application
        lateinit var appContext: Context
        lateinit var appDependencies: AppComponent
    }

    override fun onCreate() {
        super.onCreate()

        /************************** Inject Application Context**/
        application = this
        appContext = applicationContext

        /***************************** Build Dependencies ******/
        appDependencies = buildAppDependencies()
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
    }

    private fun buildAppDependencies(): AppComponent =
            AppComponentImpl.builder()
                    .setContextModule(ContextModule(applicationContext))
                    .build()
}
