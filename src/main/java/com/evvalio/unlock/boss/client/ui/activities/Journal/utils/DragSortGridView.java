package com.evvalio.unlock.boss.client.ui.activities.Journal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be moved: a long press picks a cell up, and where the finger is lifted
 * the adapter moves it to (through DragSortAdapter.move).
 */
public class DragSortGridView extends GridView {

    public interface DragSortAdapter {
        void move(int from, int to);
    }

    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragPosition;
                dragPosition = INVALID_POSITION;
                if (dragView != null)
                    dragView.setAlpha(1f);
                dragView = null;
                ListAdapter adapter = getAdapter();
                if (action == MotionEvent.ACTION_UP && target != INVALID_POSITION && target != from
                        && adapter instanceof DragSortAdapter) {
                    ((DragSortAdapter) adapter).move(from, target);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
