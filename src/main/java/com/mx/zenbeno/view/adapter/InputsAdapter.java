package com.mx.zenbeno.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mx.zenbeno.R;
import com.mx.zenbeno.data.TaskDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务要填写的文本框: 每行一个输入框 (id input), 提示为框的名称; 填的字按框保存, 行滚出屏幕也不丢
 */
public class InputsAdapter extends RecyclerView.Adapter<InputsAdapter.Holder> {
    private final List<TaskDetailBean.TextBoxListBean> boxes;
    private final List<String> texts = new ArrayList<>();

    public InputsAdapter(List<TaskDetailBean.TextBoxListBean> boxes) {
        this.boxes = boxes;
        for (int i = 0; i < getItemCount(); i++) texts.add("");
    }

    /** 每个框填的字, 按框的顺序 */
    public List<String> getInputs() {
        return new ArrayList<>(texts);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(EditText v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        EditText v = new EditText(parent.getContext());
        v.setId(R.id.input);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Holder holder = new Holder(v);
        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) texts.set(position, s.toString());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((EditText) holder.itemView).setHint(boxes.get(position).getName());
        ((EditText) holder.itemView).setText(texts.get(position));
    }

    @Override
    public int getItemCount() {
        return boxes == null ? 0 : boxes.size();
    }
}
