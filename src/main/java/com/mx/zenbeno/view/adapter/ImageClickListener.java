package com.mx.zenbeno.view.adapter;

/**
 * 点击截图格子 (要求选一张截图)
 */
public interface ImageClickListener {
    void onImageClick(int position);
}
