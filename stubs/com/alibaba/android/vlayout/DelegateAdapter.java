// Stand-in for vlayout (com.alibaba.android:vlayout): one RecyclerView adapter made of sub-adapters,
// each with its own layout helper, shown one after the other.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        /** Binds with the sub-adapter's offset in the whole list (offsetTotal); plain bind by default. */
        public void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
            onBindViewHolder(holder, position);
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /**
     * Outer view type (the index) -> the sub-adapter and its own view type. Types stay assigned
     * after clear(), so recycled holders never meet another adapter's type.
     */
    private final List<Object[]> viewTypes = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver childObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int index = findAdapterIndex(position);
                int span = index < 0 ? 1 : helpers.get(index).getSpanCount();
                return DelegateAdapter.this.layoutManager.getSpanCount() / span;
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(childObserver);
        updateSpanCount();
        notifyDataSetChanged();
    }

    public void setAdapters(List<Adapter> list) {
        clear();
        for (Adapter adapter : list) {
            adapters.add(adapter);
            helpers.add(adapter.onCreateLayoutHelper());
            adapter.registerAdapterDataObserver(childObserver);
        }
        updateSpanCount();
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(childObserver);
        }
        adapters.clear();
        helpers.clear();
        updateSpanCount();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    /**
     * Row width: the least common multiple of the helpers' spans.
     */
    private void updateSpanCount() {
        int span = 1;
        for (LayoutHelper helper : helpers) {
            int s = helper.getSpanCount();
            span = span / gcd(span, s) * s;
        }
        layoutManager.setSpanCount(span);
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private int findAdapterIndex(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        return -1;
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += adapters.get(i).getItemCount();
        }
        return start;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = findAdapterIndex(position);
        Adapter adapter = adapters.get(index);
        int subType = adapter.getItemViewType(position - startOf(index));
        for (int i = 0; i < viewTypes.size(); i++) {
            Object[] entry = viewTypes.get(i);
            if (entry[0] == adapter && (Integer) entry[1] == subType) {
                return i;
            }
        }
        viewTypes.add(new Object[]{adapter, subType});
        return viewTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] entry = viewTypes.get(viewType);
        return ((Adapter) entry[0]).onCreateViewHolder(parent, (Integer) entry[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = findAdapterIndex(position);
        int offset = startOf(index);
        adapters.get(index).onBindViewHolderWithOffset(holder, position - offset, offset);
    }
}
