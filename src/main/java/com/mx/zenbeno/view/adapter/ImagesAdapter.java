package com.mx.zenbeno.view.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图: 每个示例图一格, 点击格子选图, 选中的截图替换该格的示例
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.Holder> {
    private final List<String> examples;
    private final List<String> images = new ArrayList<>();
    private ImageClickListener listener;

    public ImagesAdapter(List<String> examples) {
        this.examples = examples;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /** 选中的截图依次放进格子, 格子满后替换最后一张 */
    public void addImage(String path) {
        if (path == null) return;
        if (images.size() >= examples.size() && images.size() > 0) images.remove(images.size() - 1);
        images.add(path);
        notifyDataSetChanged();
    }

    public List<String> getImages() {
        return images;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView v = new ImageView(parent.getContext());
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView v = (ImageView) holder.itemView;
        if (position < images.size()) {
            v.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
        } else {
            Glide.with(v.getContext()).load(examples.get(position)).into(v);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return examples == null ? 0 : examples.size();
    }
}
