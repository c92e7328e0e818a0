package com.mx.zenbeno.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mx.zenbeno.R;
import com.mx.zenbeno.data.TaskDetailBean;

import java.util.List;

/**
 * 任务要填写的文本框: 每行一个输入框 (id input), 提示为框的名称
 */
public class InputsAdapter extends RecyclerView.Adapter<InputsAdapter.Holder> {
    private final List<TaskDetailBean.TextBoxListBean> boxes;

    public InputsAdapter(List<TaskDetailBean.TextBoxListBean> boxes) {
        this.boxes = boxes;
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
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((EditText) holder.itemView).setHint(boxes.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return boxes == null ? 0 : boxes.size();
    }
}
