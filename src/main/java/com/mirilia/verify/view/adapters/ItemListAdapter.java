/*
 * Provides a RecyclerView adapter base that keeps an ordered list of ListItem rows and maps each
 * row to a view holder by the item's viewType. getItemViewType reads the type from the item,
 * createItemViewHolder turns that type into a holder, and onBindViewHolder passes the item and
 * this adapter, acting as click listener, to the holder's bind. Each holder stores itself as the
 * tag of its root view; onClick reads that tag to find the adapter position and report the tapped
 * item. The built-in loading and retry rows use their view type as their id, so the loading row
 * can be found by id.
 */
package com.mirilia.verify.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.verify.R;

import java.util.ArrayList;

public abstract class ItemListAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Every mutation helper below pairs its change with the matching notify call, so RecyclerView
     * stays in step with this list.
     */
    protected ArrayList<ListItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case LoadingItem.VIEW_TYPE:
                return new LoadingViewHolder(inflater.inflate(R.layout.list_item_loading, viewGroup, false));
            case TapRetryItem.VIEW_TYPE:
                return new TapRetryViewHolder(inflater.inflate(R.layout.list_item_tap_retry, viewGroup, false));
            default:
                // Subclasses must handle their own view types before calling up here, otherwise
                // binding such a row ends in this exception.
                throw new RuntimeException("Invalid list item type");
        }
    }

    @SuppressWarnings("unchecked")
    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The adapter itself is passed as the click listener, so a holder that registers it makes
        // onClick fire for its row.
        holder.bind(items.get(position), this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Relies on ItemViewHolder having stored itself as the tag of the clicked root view.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
        int position = holder.getAdapterPosition();

        // NO_POSITION occurs while a row is being removed or before layout, and the size check
        // catches a position past the end after a removal.
        if (position == RecyclerView.NO_POSITION || position >= items.size()) {
            return;
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(items.get(position), v, holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType();
    }

    public static abstract class ListItem {
        // Special items such as the loading row use negative ids
        protected long itemId;

        ListItem(long itemId) {
            this.itemId = itemId;
        }

        protected abstract int viewType();
    }

    public static class TapRetryItem extends TextItem {
        private static final int VIEW_TYPE = -10001;

        public TapRetryItem(String tryAgainText) {
            super(VIEW_TYPE, tryAgainText);
        }

        @Override
        protected int viewType() {
            return VIEW_TYPE;
        }
    }

    public static class LoadingItem extends ListItem {
        /**
         * Also serves as the item id, so every LoadingItem has id -10000, which removeLoadingItem
         * looks for.
         */
        private static final int VIEW_TYPE = -10000;

        public LoadingItem() {
            super(VIEW_TYPE);
        }

        @Override
        protected int viewType() {
            return VIEW_TYPE;
        }
    }

    public abstract static class TextItem extends ListItem {
        private String text;

        public TextItem(long itemId, String text) {
            super(itemId);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }


    public static abstract class ItemViewHolder<T extends ListItem>
            extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The tag lets onClick map a clicked view back to its holder and adapter position.
            itemView.setTag(this);
        }

        public abstract void bind(T item, View.OnClickListener listener);
    }

    public static abstract class TextViewHolder extends ItemViewHolder {
        public TextView titleView;

        public TextViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            titleView = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void bind(ListItem item, View.OnClickListener listener) {
            TextItem textItem = (TextItem) item;
            // Only text rows register the click listener, so tapping a retry row reaches
            // OnItemClickListener.
            itemView.setOnClickListener(listener);
            // A layout without tvTitle is allowed, and the text is then not shown.
            if (titleView != null) {
                titleView.setText(textItem.getText());
            }
        }
    }

    public static class LoadingViewHolder extends ItemViewHolder<LoadingItem> {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LoadingItem item, View.OnClickListener listener) {
        }
    }

    public static class TapRetryViewHolder extends TextViewHolder {
        public TapRetryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T extends ListItem> {
        void onItemClick(T item, View v, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addItem(ListItem item) {
        items.add(item);
        // New rows always go at the end, so the inserted position is the size minus one, for
        // example 4 after a fifth item is added.
        int position = items.size() - 1;
        notifyItemInserted(position);
    }

    public boolean removeLoadingItem() {
        return removeItemById(LoadingItem.VIEW_TYPE);
    }

    /**
     * Removes only the first row with a matching id, so later duplicates stay. Returns false when
     * nothing matches, including on an empty list.
     */
    public boolean removeItemById(long itemId) {
        int position = 0;
        for (ListItem item : items) {
            if (item.itemId == itemId) {
                // Returning right after the removal keeps the for-each iterator from advancing
                // over a list that has changed.
                items.remove(position);
                notifyItemRemoved(position);
                return true;
            }
            position++;
        }

        return false;
    }

    public void clear() {
        items.clear();
        // After clearing, no single position can describe the change, so the whole data set is
        // reported as changed.
        notifyDataSetChanged();
    }
}
