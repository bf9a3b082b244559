package com.mirilia.verify.view.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.mirilia.verify.App
import com.mirilia.verify.R
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.MessageView
import com.mirilia.verify.view.activities.ProgressControl
import com.mirilia.verify.view.activities.FragmentNavigator
import com.mirilia.verify.view.activities.ToolbarControl
import com.mirilia.verify.view.adapters.ItemListAdapter
import com.mirilia.verify.view.messages.EndlessScrollListener
import com.mirilia.verify.view.messages.SnackbarHelper

/**
 * Base for fragments. Toolbar, dialog and navigation calls reach the host activity only when it
 * implements the matching interface. Otherwise, or when the fragment is detached, they do nothing.
 */
abstract class BaseFragment : Fragment(), IRuntimePermissionHandler.PermissionHost, MessageView {

    private var listAdapter: ItemListAdapter? = null

    /**
     * Because this is a set, registering the same presenter twice still delivers each permission
     * result to it only once.
     */
    private val permissionPresenters = HashSet<IRuntimePermissionHandler.PermissionPresenter>()

    private var scrollListener: EndlessScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, so injected fields are ready before onCreateView and
        // onViewCreated. Subclasses override injectDependencies to take part.
        injectDependencies(App.appDependencies)
    }

    protected open fun injectDependencies(appDependencies: AppComponent) {
    }


    protected fun addFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean,
                              backStackTag: String?, animated: Boolean = true) {
        val activity = activity
        if (activity is FragmentNavigator) {
            activity.replaceFragment(fragment, tag, addToBackStack, backStackTag, animated)
        }
    }

    fun setBackButtonVisible(visible: Boolean) {
        val activity = activity
        if (activity is ToolbarControl) {
            activity.setBackButtonVisible(visible)
        }
    }

    fun hideToolbar() {
        val activity = activity
        if (activity is ToolbarControl) {
            activity.hideToolbar()
        }
    }

    fun setTitle(title: String) {
        val activity = activity
        if (activity is ToolbarControl) {
            activity.setToolbarTitle(title)
        }
    }

    fun setTitle(titleRes: Int) {
        val activity = activity
        if (activity is ToolbarControl) {
            activity.setTitle(titleRes)
        }
    }

    fun showDialogActivity() {
        val activity = activity
        if (activity is ProgressControl) {
            activity.showProgress()
        }
    }

    fun hideDialogActivity() {
        val activity = activity
        if (activity is ProgressControl) {
            activity.hideProgress()
        }
    }

    /**
     * Returns null when the fragment is not attached, because finish is then skipped.
     */
    fun finishActivity(): Unit? {
        val activity = activity
        return activity?.finish()
    }

    fun navigateBack() {
        val activity = activity
        if (activity is FragmentNavigator) {
            activity.navigateBack()
        }
    }


    protected fun setListAdapter(listAdapter: ItemListAdapter?) {
        this.listAdapter = listAdapter
    }

    /**
     * Items are dropped silently until setListAdapter has been given a non-null adapter.
     */
    protected fun addItem(listItem: ItemListAdapter.ListItem) {
        if (listAdapter != null) {
            listAdapter!!.addItem(listItem)
        }
    }

    /**
     * Registers a presenter that will receive the permission results of this fragment.
     *
     * @param presenter the presenter that will handle the permission.
     */
    override fun setPresenter(presenter: IRuntimePermissionHandler.PermissionPresenter) {
        permissionPresenters.add(presenter)
    }

    /**
     * Delegate [IRuntimePermissionHandler.PermissionPresenter.onPermissionResult] triggering to each
     * presenter attached to this fragment.
     *
     * @param requestCode  The request code.
     * @param permissions  The permissions.
     * @param grantResults The permissions result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Every registered presenter receives every result. The request code is how each one tells
        // its own requests apart.
        for (presenter in permissionPresenters) {
            presenter.onPermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * If auto load paging is going to be used with [RecyclerView], we can attach it here.
     *
     * @param recyclerView
     * The recycler view for which we're building the endless scroll listener.
     * @return the [EndlessScrollListener].
     */
    protected fun attachPagination(recyclerView: RecyclerView): EndlessScrollListener? {
        // Only the first call for each view builds and registers a listener. Later calls return
        // that same listener; onDestroyView drops it, so a recreated view gets its own.
        if (scrollListener == null) {
            scrollListener = PaginationScrollListener(recyclerView)
            recyclerView.addOnScrollListener(scrollListener!!)
        }

        return scrollListener
    }


    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener = null
    }

    /**
     * Listen to paging notification while scrolling a [RecyclerView].
     *
     * @see [EndlessScrollListener]
     */
    inner class PaginationScrollListener(recyclerView: RecyclerView) : EndlessScrollListener(recyclerView) {

        override fun loadMore(page: Int?) {
            notifyPage(page!!)
        }

        /**
         * Posts the reached page to the main thread
         *
         * @param page page
         */
        fun notifyPage(page: Int) {
            // Posting to the main looper runs onPageReached on the UI thread after the current
            // scroll callback has returned.
            Handler(Looper.getMainLooper()).post { onPageReached(page) }
        }
    }

    /**
     * Method called when we should load more
     */
    protected open fun onPageReached(page: Int) {

    }

    override val hostActivity: Activity? get() {
        return activity
    }

    /**
     * support-fragment 28 has no requireView(): the view from onCreateView, or an
     * IllegalStateException before it exists or after it is destroyed.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun showError(message: String) {
        SnackbarHelper.showMessage(activity, message)
    }

    override fun showMessage(message: String) {
        SnackbarHelper.showMessage(activity, message)
    }

    override fun showLoading() {
        showDialogActivity()
    }

    override fun hideLoading() {
        hideDialogActivity()
    }

    override fun showNoInternet() {
        SnackbarHelper.showMessage(activity, R.string.error_no_internet_connectivity)
    }

    /**
     * Intercept and handle the back press when returning true
     *
     * @return false to not handle back
     */
    open fun handleBackPress(): Boolean {
        return false
    }

    open fun onDataRefresh() {

    }
}
