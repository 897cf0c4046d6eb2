package com.mivaro.mobile.components.vlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins section adapters into one list, in the order they are added. Each section names its
 * layout (LayoutHelper); its margins are kept around the section's items. A change a section
 * reports refreshes the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A section of a DelegateAdapter.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;

    private final List<Section> sections = new ArrayList<Section>();

    /**
     * The section adapter and its own view type behind each list view type (the index). Entries
     * stay after clear(), so views kept for reuse never meet another section's type.
     */
    private final List<Object[]> viewTypes = new ArrayList<Object[]>();

    private final RecyclerView.AdapterDataObserver sectionObserver = new RecyclerView.AdapterDataObserver() {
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

    private final RecyclerView.ItemDecoration marginDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int[] found = findSection(position);
            if (found == null) {
                return;
            }
            Section section = sections.get(found[0]);
            LayoutHelper helper = section.layoutHelper;
            if (helper == null) {
                return;
            }
            outRect.left = helper.getMarginLeft();
            outRect.right = helper.getMarginRight();
            if (found[1] == 0) {
                outRect.top = helper.getMarginTop();
            }
            if (found[1] == section.adapter.getItemCount() - 1) {
                outRect.bottom = helper.getMarginBottom();
            }
        }
    };

    private static final class Section {
        final Adapter adapter;
        final LayoutHelper layoutHelper;

        Section(Adapter adapter) {
            this.adapter = adapter;
            this.layoutHelper = adapter.onCreateLayoutHelper();
        }
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void addAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.registerAdapterDataObserver(sectionObserver);
        sections.add(new Section(adapter));
    }

    public void addAdapters(List<Adapter> adapters) {
        for (Adapter adapter : adapters) {
            addAdapter(adapter);
        }
    }

    public void removeAdapter(Adapter adapter) {
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).adapter == adapter) {
                adapter.unregisterAdapterDataObserver(sectionObserver);
                sections.remove(i);
                return;
            }
        }
    }

    public void clear() {
        for (Section section : sections) {
            section.adapter.unregisterAdapterDataObserver(sectionObserver);
        }
        sections.clear();
    }

    public int getAdaptersCount() {
        return sections.size();
    }

    /**
     * {section index, position in the section}, or null for a position outside the list.
     */
    private int[] findSection(int position) {
        if (position < 0) {
            return null;
        }
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int count = sections.get(i).adapter.getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] found = findSection(position);
        Adapter adapter = sections.get(found[0]).adapter;
        int subType = adapter.getItemViewType(found[1]);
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
        int[] found = findSection(position);
        sections.get(found[0]).adapter.onBindViewHolder(holder, found[1]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(marginDecoration);
        recyclerView.addItemDecoration(marginDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(marginDecoration);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
