// Small replacement for the gridlistviewadapters library (not its code): a list adapter laying cards in rows of a fixed
// count, with card and child-view click events.
// Each row is a horizontal LinearLayout of cardsPerRow cards (getNewCard once per slot), getCardSpacing() pixels apart;
// slots past the data are invisible.
package com.birin.gridlistviewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ListGridAdapter<T, CVH> extends BaseAdapter {
    private static final int TAG_DATA = 0x7f0f0001;
    private final Context context;
    private final int cardsPerRow;
    private final LayoutInflater inflater;
    private final List<T> data = new ArrayList<T>();

    public ListGridAdapter(Context context, int cardsPerRow) {
        this.context = context;
        this.cardsPerRow = Math.max(1, cardsPerRow);
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract Card<CVH> getNewCard(int cardWidth);

    protected abstract void setCardView(CardDataHolder<T> cardDataHolder, CVH cardViewHolder);

    protected abstract void onCardClicked(T cardData);

    protected abstract void registerChildrenViewClickEvents(CVH cardViewHolder, ChildViewsClickHandler handler);

    protected abstract void onChildViewClicked(View clickedChildView, T cardData, int eventId);

    protected abstract void setRowView(View rowView, int rowIndex);

    public int getCardSpacing() {
        return 0;
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /** Replaces the shown cards with list (null = none). */
    public void swapDataList(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (data.size() + cardsPerRow - 1) / cardsPerRow;
    }

    @Override
    public Object getItem(int row) {
        return data.subList(row * cardsPerRow, Math.min(data.size(), (row + 1) * cardsPerRow));
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView;
        int spacing = getCardSpacing();
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof Object[]) {
            rowView = (LinearLayout) convertView;
        } else {
            rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            int cardWidth = Math.max(0, (width - spacing * (cardsPerRow + 1)) / cardsPerRow);
            Object[] holders = new Object[cardsPerRow];
            for (int i = 0; i < cardsPerRow; i++) {
                final Card<CVH> card = getNewCard(cardWidth);
                holders[i] = card;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(spacing, spacing, i == cardsPerRow - 1 ? spacing : 0, 0);
                rowView.addView(card.cardView, lp);
                card.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClicked((T) card.cardView.getTag(TAG_DATA));
                    }
                });
                registerChildrenViewClickEvents(card.viewHolder, new ChildViewsClickHandler() {
                    @Override
                    public void registerChildViewForClickEvent(View child, final int eventId) {
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildViewClicked(v, (T) card.cardView.getTag(TAG_DATA), eventId);
                            }
                        });
                    }
                });
            }
            rowView.setTag(holders);
        }
        Object[] holders = (Object[]) rowView.getTag();
        for (int i = 0; i < cardsPerRow; i++) {
            Card<CVH> card = (Card<CVH>) holders[i];
            int pos = row * cardsPerRow + i;
            if (pos < data.size()) {
                card.cardView.setVisibility(View.VISIBLE);
                card.cardView.setTag(TAG_DATA, data.get(pos));
                setCardView(new CardDataHolder<T>(data.get(pos)), card.viewHolder);
            } else {
                card.cardView.setVisibility(View.INVISIBLE);
                card.cardView.setTag(TAG_DATA, null);
            }
        }
        setRowView(rowView, row);
        return rowView;
    }
}
