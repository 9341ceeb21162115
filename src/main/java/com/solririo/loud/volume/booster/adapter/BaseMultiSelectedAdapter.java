package com.solririo.loud.volume.booster.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are selected by tapping them. Subclasses draw the rows (calling super.convert,
 * which wires the tap) and show isSelected(item); the listener hears every change of the
 * selection with its size and whether every selectable item is in it.
 */
public class BaseMultiSelectedAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public List<T> selectedItems = new ArrayList<>();

    private OnSelectChangedListener selectChangedListener;

    public BaseMultiSelectedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        helper.itemView.setOnClickListener(v -> toggleSelection(item));
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
    }

    /**
     * Items that may not be selected (they are skipped by taps and by selectAll).
     */
    protected boolean isSelectable(T item) {
        return true;
    }

    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    /**
     * The listener is called at once with the current selection, then on every change.
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        selectChangedListener = listener;
        notifySelectionChanged();
    }

    public void selectAll() {
        selectedItems.clear();
        for (T item : mData) {
            if (item != null && isSelectable(item)) {
                selectedItems.add(item);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Takes the items out of the list and out of the selection.
     */
    public void removeItems(List<T> items) {
        mData.removeAll(items);
        selectedItems.removeAll(items);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * The selection keeps only the items that are in the new data.
     */
    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // Null while the super constructor runs, if it ever calls this.
        if (selectedItems != null) {
            selectedItems.retainAll(mData);
            notifySelectionChanged();
        }
    }

    private void toggleSelection(T item) {
        if (!isSelectable(item)) {
            return;
        }
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectChangedListener == null) {
            return;
        }
        int count = selectedItems.size();
        boolean all = count > 0 && count == selectableCount();
        selectChangedListener.onSelectChanged(count, all);
    }

    private int selectableCount() {
        int count = 0;
        for (T item : mData) {
            if (item != null && isSelectable(item)) {
                count++;
            }
        }
        return count;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(int selectedCount, boolean selectedAll);
    }
}
