package com.evvalio.unlock.boss.recycleview;

/**
 * Row events of the RecyclerView adapters, told by the row's position.
 */
public interface OnRecycleItemClickListener {
    void onLongClick(int position);
}
