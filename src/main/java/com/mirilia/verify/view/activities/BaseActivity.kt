/*
 * Base activity that gives subclasses a custom toolbar with a title and back button, one fragment
 * container, a progress dialog and snackbar messages. Subclasses must call setContentView with a
 * layout holding the toolbar, back button and title views before using any toolbar or back button
 * method, because those views are bound there. Back button visibility follows the fragment back
 * stack: a push with showBackButton shows it, popping the last entry hides it, and recreation
 * restores it. Back presses go first to the current BaseFragment, and after each back stack change
 * that fragment is asked to refresh its data.
 */
package com.mirilia.verify.view.activities

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager.OnBackStackChangedListener
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.mirilia.verify.App
import com.mirilia.verify.R
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.MessageView
import com.mirilia.verify.view.fragments.BaseFragment
import com.mirilia.verify.view.hide
import com.mirilia.verify.view.messages.SnackbarHelper
import com.mirilia.verify.view.show

abstract class BaseActivity : AppCompatActivity(),
    ProgressControl, FragmentNavigator, ToolbarControl, MessageView {

    /**
     * Container that every transaction replaces into and that back handling inspects.
     */
    private var contentViewId = R.id.content_view
    private var progressLayoutId = R.layout.layout_circular_progress_dialog
    private var pleaseWaitTextId = R.string.please_wait

    /**
     * At most one dialog is tracked; it is replaced only when it is not showing.
     */
    private var progressDialog: Dialog? = null

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitleView: TextView
    private lateinit var backButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hook runs after the framework's onCreate, so subclasses that inject there have their
        // fields set before the rest of their own onCreate runs.
        setAppDependencies(App.appDependencies)
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener())
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)
        backButton = findViewById(R.id.toolbarBackButton)
        // The toolbar arrow goes through onBackPressed, so it gets the same fragment-first
        // handling as the system back key.
        backButton.setOnClickListener { onBackPressed() }
        toolbarTitleView = toolbar.findViewById(R.id.tvToolbarBarTitle)

        setupToolbar(toolbar)
    }

    /**
     * Relies on backButton having been bound by setContentView during onCreate, which runs before
     * this callback.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // when activity is recreate, restore ActionBar state depending on whether if
        // Fragment Manager's back stack is empty or not
        val manager = supportFragmentManager
        if (manager.backStackEntryCount <= 0) {
            setBackButtonVisible(false)
        } else {
            setBackButtonVisible(true)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * No-op by default; subclasses override it to inject their dependencies.
     */
    protected open fun setAppDependencies(appDependencies: AppComponent) {

    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * Turns off the action bar's own title and home button so only the custom views show; a
     * non-blank "TOOLBAR_TITLE" extra becomes the title.
     */
    protected open fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        if (intent != null && intent.getStringExtra("TOOLBAR_TITLE") != null) {
            val toolbarTitle = intent.getStringExtra("TOOLBAR_TITLE")
            if (!toolbarTitle.isBlank()) {
                setToolbarTitle(intent.getStringExtra("TOOLBAR_TITLE"))
            }
        }
    }

    /**
     * Add fragment to back stack
     *
     * @param fragment The fragment that should replace the current fragment
     * @param tag The tag of the fragment to be replace
     * @param addToBackStack Should add fragment to back stack
     * @param backStackName The backstack tag
     */
    open fun addFragment(
        fragment: Fragment, tag: String?,
        addToBackStack: Boolean, backStackName: String?
    ) {
        // Always passes showBackButton as true, so adding to the back stack always shows the back
        // button.
        replaceFragment(fragment, tag, addToBackStack, backStackName, true)
    }

    /**
     * Replace fragment to back stack
     *
     * @param fragment The fragment that should replace the current fragment
     * @param tag The tag of the fragment to be replace
     * @param addToBackStack Should add fragment to back stack
     * @param backStackName The backstack tag
     */
    override fun replaceFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean, backStackName: String?, showBackButton: Boolean) {
        // The title is cleared before every transaction, so any title must be set after this call.
        setToolbarTitle("")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(contentViewId, fragment, tag)
        // The back button is only ever shown here, never hidden; it is hidden when the last entry
        // is popped.
        if (addToBackStack) {
            if (showBackButton) {
                setBackButtonVisible(true)
            }
            fragmentTransaction.addToBackStack(backStackName)
        }
        // commit only schedules the transaction, so the new fragment is not attached yet when this
        // returns.
        fragmentTransaction.commit()
    }

    override fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            backButton.show()
        } else {
            backButton.hide()
        }
    }

    override fun hideToolbar() {
        toolbar.hide()
    }

    //setting toolbar title
    override fun setToolbarTitle(title: String) {
        toolbarTitleView.text = title
    }

    /**
     * Sends the framework's setTitle(int) to the custom title view.
     */
    override fun setTitle(titleId: Int) {
        toolbarTitleView.setText(titleId)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showProgress() {
        showProgressDialog(false)
    }

    open fun showProgressDialog(cancelable: Boolean) {
        showDialog(pleaseWaitTextId, cancelable)
    }

    /**
     * If a dialog is already showing, nothing happens and the old message stays: two showProgress
     * calls give one dialog, and one hideProgress dismisses it.
     */
    open fun showDialog(messageResourceId: Int, cancelable: Boolean) {
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = createProgressDialog(this, messageResourceId, cancelable)
            progressDialog!!.show()
        }
    }

    private fun createProgressDialog(
        activity: Activity,
        messageResourceId: Int,
        cancelable: Boolean
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The progress layout must contain a TextView with id title_text_view for the cast below.
        dialog.setContentView(progressLayoutId)
        dialog.setCancelable(cancelable)

        val titleTextView = dialog.findViewById<View>(R.id.title_text_view) as TextView
        titleTextView.text = activity.resources.getString(messageResourceId)

        return dialog
    }

    override fun hideProgress() {
        // The reference is kept after dismiss; the next showDialog finds it not showing and builds
        // a new one.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        // A dialog still showing would leak its window and this activity.
        hideProgress()
        super.onDestroy()
    }

    /**
     * Errors and plain messages look the same, as a snackbar.
     */
    override fun showError(message: String) {
        SnackbarHelper.showMessage(this, message)

    }

    override fun showMessage(message: String) {
        SnackbarHelper.showMessage(this, message)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun showNoInternet() {
        SnackbarHelper.showMessage(this, R.string.error_no_internet_connectivity)
    }

    /**
     * Unlike onBackPressed, this neither asks the fragment first nor hides the back button after
     * popping the last entry.
     */
    override fun navigateBack() {
        val count = supportFragmentManager.backStackEntryCount
        if (count <= 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Never calls super.onBackPressed; the activity is finished directly when the back stack is
     * empty.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(contentViewId)
        if (fragment != null && fragment is BaseFragment) {
            // A true result means the fragment consumed the press, and nothing else happens.
            val isSuperBackPressed = fragment.handleBackPress()
            if (!isSuperBackPressed) {
                // user has pressed the back button...
                val count = supportFragmentManager.backStackEntryCount
                if (count <= 0) {
                    finish()
                } else {
                    // With one entry, popping returns to the root fragment, so the back button is
                    // hidden first; with a count of 3 it stays visible.
                    if (1 == count) {
                        setBackButtonVisible(false)
                    }
                    supportFragmentManager.popBackStack()
                }
            }
        } else {
            // Same back stack handling when the container is empty or holds a fragment that is not
            // a BaseFragment.
            val count = supportFragmentManager.backStackEntryCount
            if (count <= 0) {
                finish()
            } else {
                if (1 == count) {
                    setBackButtonVisible(false)
                }
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Class used for notification receiving listener for backStackChanged event
     */
    internal inner class BackStackListener : OnBackStackChangedListener {

        /**
         * This will be called whenever the back stack list is change
         */
        override fun onBackStackChanged() {
            // Runs after each executed push or pop, so the fragment now in the container, whether
            // new or revealed, refreshes its data.
            val manager = supportFragmentManager
            if (manager != null) {
                val currFrag = manager.findFragmentById(contentViewId)
                if (currFrag is BaseFragment) {
                    currFrag.onDataRefresh()
                }
            }
        }
    }

}
