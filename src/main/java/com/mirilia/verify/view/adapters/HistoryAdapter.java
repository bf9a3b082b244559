/*
 * Extends the generic list adapter with a row type for history entries. HistoryItem wraps a
 * HistoryDto under view type 100, createItemViewHolder inflates a HistoryViewHolder for that type,
 * and every other type goes to the base adapter. The base adapter's bind path then hands each
 * HistoryItem to HistoryViewHolder.bind. Rows that were not authorized hide the "authorized by"
 * label and value entirely.
 */
package com.mirilia.verify.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.verify.R;
import com.mirilia.verify.data.dto.HistoryDto;

public class HistoryAdapter extends ItemListAdapter {
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Delegates to createItemViewHolder, which picks the layout from the view type that
        // getItemViewType read off the item.
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case HistoryItem.VIEW_TYPE:
                // Passing false for attachToRoot lets RecyclerView attach the row itself, while
                // the parent still supplies the layout params.
                return new HistoryViewHolder(inflater.inflate(R.layout.list_item_history, viewGroup, false));
            default:
                // Loading and tap-retry rows are built by the base class, which throws for any
                // type it does not know either.
                return super.createItemViewHolder(viewGroup, viewType);
        }
    }

    public static class HistoryItem extends ListItem {
        /**
         * Positive, so it cannot collide with the base adapter's special row types -10000 and
         * -10001.
         */
        public static final int VIEW_TYPE = 100;
        private HistoryDto data;

        public HistoryItem(long itemId, HistoryDto data) {
            super(itemId);
            this.data = data;
        }

        public HistoryDto getData() {
            return data;
        }

        @Override
        public int viewType() {
            return VIEW_TYPE;
        }
    }

    public class HistoryViewHolder extends ItemViewHolder {
        private TextView dateView;
        private TextView websiteView;
        private TextView authorizedView;
        private TextView authorizedByView;
        private TextView authorizedByLabelView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tvDate);
            websiteView = itemView.findViewById(R.id.tvWebsite);
            authorizedView = itemView.findViewById(R.id.tvAuthorized);
            authorizedByView = itemView.findViewById(R.id.tvAuthorizedBy);
            authorizedByLabelView = itemView.findViewById(R.id.tvAuthorizedByLabel);
        }

        @Override
        public void bind(ListItem item, View.OnClickListener listener) {
            // The cast holds because this holder is created only for view type 100, and only
            // HistoryItem reports that type. The click listener is not attached here, so history
            // rows do not reach OnItemClickListener.
            HistoryItem historyItem = (HistoryItem) item;
            HistoryDto data = historyItem.getData();
            dateView.setText(data.getDate());
            websiteView.setText(data.getWebsite());
            if (data.isAuthorized()) {
                authorizedView.setText(R.string.yes);
                authorizedByView.setText(data.getAuthorizedBy());
                authorizedByView.setVisibility(View.VISIBLE);
                authorizedByLabelView.setVisibility(View.VISIBLE);
            } else {
                authorizedView.setText(R.string.no);
                // Both views are set back to GONE because a recycled holder may still show them
                // from an earlier authorized row.
                authorizedByView.setVisibility(View.GONE);
                authorizedByLabelView.setVisibility(View.GONE);
            }
        }
    }
}
