/*
 * Shows the user's history as a list filled by an injected ListContract presenter. Each load
 * clears the rows, adds a loading row and asks the presenter, whose answer returns through
 * showItems, showRetry or showPaymentRequired. The adapter is handed to the base class so addItem
 * reaches it. A retry row reloads on tap, and the presenter is attached with each view and
 * detached when that view is destroyed.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.contract.ListContract
import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.adapters.HistoryAdapter
import com.mirilia.verify.view.adapters.ItemListAdapter
import com.mirilia.verify.view.messages.ToastHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history.*

class FragmentHistory : BaseFragment(), ListContract.View, ItemListAdapter.OnItemClickListener<ItemListAdapter.ListItem> {

    // Filled by appDependencies.inject in injectDependencies, which BaseFragment.onCreate runs
    // before this class's onCreate body, so it is set before any view exists.
    @Inject
    lateinit var mPresenter: ListContract.Presenter
    lateinit var mListAdapter: HistoryAdapter
    private lateinit var unBinder: Unbinder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mListAdapter = HistoryAdapter()
        mListAdapter.setOnItemClickListener(this)

        // Registering with the base class makes addItem in this class reach this adapter; row
        // clicks come back to onItemClick.
        setListAdapter(mListAdapter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)

        mPresenter.attachView(this)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        attachPagination(recyclerView)
        recyclerView.adapter = mListAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.title_history)
        loadHistory()
    }

    private fun loadHistory() {
        // Clears old rows and shows a loading row until the presenter answers. Both showItems and
        // showRetry remove that row first.
        mListAdapter.clear()

        addItem(ItemListAdapter.LoadingItem())
        mPresenter.loadItems()
    }

    override fun showPaymentRequired() {
        ToastHelper.showMessage(context, R.string.please_upgrade_to_premium)
        navigateBack()
    }


    // Swaps the loading row for a retry row carrying the error text; tapping it goes to
    // onItemClick.
    override fun showRetry(error: String) {
        mListAdapter.removeLoadingItem()
        addItem(ItemListAdapter.TapRetryItem(error))
    }

    override fun showItems(list: List<HistoryDto>?) {
        mListAdapter.removeLoadingItem()
        // A null or empty list leaves no rows once the loading row is removed.
        if (list != null && list.size > 0) {
            for (historyDto in list) {
                addItem(HistoryAdapter.HistoryItem(historyDto.id, historyDto))
            }
        }
    }

    override fun onItemClick(listItem: ItemListAdapter.ListItem, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only retry rows react; history rows and the loading row are ignored.
        when (listItem) {
            is ItemListAdapter.TapRetryItem -> {
                loadHistory()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // Pairs with attachView in onViewCreated, so each view attaches the presenter once.
        mPresenter.detachView()
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }
}
