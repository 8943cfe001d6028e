/*
 * Stand-in for com.wonshinhyo.dragrecyclerview.DragAdapter (the DragRecyclerView library is not
 * served): an adapter over a list whose rows are reordered by a long-press drag, through the
 * ItemTouchHelper of AndroidX recyclerview. A move changes the list itself; the drop is reported to
 * the OnItemDragListener.
 */
package com.wonshinhyo.dragrecyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemDragListener {
        void onDrop(int fromPosition, int toPosition);
    }

    protected final Context context;
    protected final List list;
    private OnItemDragListener onItemDragListener;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public final ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            if (dragFrom == RecyclerView.NO_POSITION) {
                dragFrom = from;
            }
            dragTo = to;
            list.add(to, list.remove(from));
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            int from = dragFrom;
            int to = dragTo;
            dragFrom = RecyclerView.NO_POSITION;
            dragTo = RecyclerView.NO_POSITION;
            if (from != to && onItemDragListener != null) {
                onItemDragListener.onDrop(from, to);
            }
        }
    };

    public DragAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
