/*
 * Shows coin log entries as RecyclerView rows, each with a description, a time, a formatted amount
 * and an optional expense label. The adapter picks the description from the entry's item type and
 * item name. The view holder sizes the left and right columns and the text once, when it is
 * created. Binding then only fills in text and the row background. The holder reads the adapter's
 * phoneUtils, so it is an inner class and can only be built after the constructor has set that
 * field.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.CoinsLogObj;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版金币记录item
 */

public class CoinsLogAdapterNew extends RecyclerView.Adapter<CoinsLogAdapterNew.MyViewHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the caller's list, which is kept without copying.
     */
    private List<CoinsLogObj> dataList = new ArrayList<>();
    private PhoneUtils phoneUtils;

    public CoinsLogAdapterNew(Context context, List<CoinsLogObj> list) {
        this.context = context;
        this.dataList = list;
        phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder sets the column params itself.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_task_income_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CoinsLogObj income = dataList.get(position);
        // The last row gets the bottom-edge background and every other row the top one.
        if (position == dataList.size() - 1) {
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
        } else {
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_top_normal);
        }
        // A recycled row may still show the expense label.
        holder.tvHint.setText("");
        // For item type 170 the item name is looked up against fixed identifiers and names to pick
        // a label. An unmatched name is wrapped as-is, e.g. "X" becomes "获得《X》随机奖励". A null name
        // shows "参加活动".
        if (income.getItemType() == 170) {
            if (income.getItemName() != null) {
                switch (income.getItemName()) {
                    case "9ad3d54cf2234dc0b75b1b878e919c02":
                        holder.tvName.setText("完成《了解老板锁屏如何赚钱》");
                        break;
                    case "66b3d970fb9c4b6899f4b282906839a2":
                        holder.tvName.setText("完成《首次分享》");
                        break;
                    case "565388a6c2e44d6fa6dc27ea6b339145":
                        holder.tvName.setText("完成《完善个人资料》");
                        break;
                    case "407ea2e3ff2f4440b0cd607ceecf20c6":
                        holder.tvName.setText("完成《首次收徒》");
                        break;
                    // These cases drop the leading "3" from the label. The default branch would
                    // have kept it, e.g. "获得《3看看》随机奖励".
                    case "3看看":
                        holder.tvName.setText("获得《看看》随机奖励");
                        break;
                    case "3看赚":
                        holder.tvName.setText("获得《看赚》随机奖励");
                        break;
                    case "3点赚":
                        holder.tvName.setText("获得《点赚》随机奖励");
                        break;
                    case "3必点":
                        holder.tvName.setText("获得《必点》随机奖励");
                        break;
                    case "3抢红包":
                        holder.tvName.setText("获得《抢红包》随机奖励");
                        break;
                    default:
                        holder.tvName.setText("获得《" + income.getItemName() + "》随机奖励");
                        break;
                }
            } else {
                holder.tvName.setText("参加活动");
            }

        } else {
            switch (income.getItemType()) {
                case 172:
                    // A null check comes before equals, so a null name falls through to "完成解锁".
                    if (income.getItemName() != null && income.getItemName().equals("签到收入")) {
                        holder.tvName.setText("完成签到");
                    } else {
                        holder.tvName.setText("完成解锁");
                    }
                    break;
                case 262:
                    // Types 262 and 264 are the only ones that set the expense label.
                    holder.tvHint.setText("支出");
                    holder.tvName.setText(income.getItemName());
                    break;
                case 264://系统检测出作弊行为扣款
                    holder.tvHint.setText("支出");
                    if (income.getItemName() != null) {
                        holder.tvName.setText(income.getItemName());
                    } else {
                        holder.tvName.setText("系统检测出作弊行为扣款");
                    }
                    break;
                // Unknown types show a blank name while still showing time and amount.
                default:
                    holder.tvName.setText("");
                    break;
            }
        }
        // Time and amount are filled for every entry, whatever its type.
        holder.tvTime.setText(CtrDateUtils.ConverLongToString(income.getLogTime()));
        holder.tvPrice.setText(AvailLogic.formatYuanAvailThree(income.getAmount()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutRl;
        RelativeLayout rightRl;
        RelativeLayout leftRl;
        TextView tvTime;
        TextView tvName;
        TextView tvPrice;
        TextView tvHint;

        public MyViewHolder(View convertView) {
            super(convertView);
            layoutRl = (RelativeLayout) convertView.findViewById(R.id.item_income_rl);
            leftRl = (RelativeLayout) convertView.findViewById(R.id.item_income_left_rl);
            rightRl = (RelativeLayout) convertView.findViewById(R.id.item_income_right_rl);
            tvTime = (TextView) convertView.findViewById(R.id.item_income_time);
            tvName = (TextView) convertView.findViewById(R.id.item_income_name);
            tvPrice = (TextView) convertView.findViewById(R.id.item_income_price);
            tvHint = (TextView) convertView.findViewById(R.id.item_income_hint);

            // The left column fills the row height (127 scaled) from the parent's left edge,
            // aligned with the left edge of the right column.
            RelativeLayout.LayoutParams paramsOther = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
            paramsOther.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsOther.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_income_right_rl);
            paramsOther.leftMargin = phoneUtils.get720WScale(30);
            leftRl.setLayoutParams(paramsOther);

            // The variable is reused for a new params object, so the left column's rules are not
            // carried over to the right column.
            paramsOther = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
            paramsOther.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsOther.rightMargin = phoneUtils.get720WScale(30);
            rightRl.setLayoutParams(paramsOther);

            // Sizes are scaled as pixels and then converted to sp, because setTextSize with one
            // argument takes sp.
            tvTime.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            tvHint.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

            tvTime.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
            tvHint.setPadding(0, 0, 0, phoneUtils.get720WScale(10));

            tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
            tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));

        }

    }

}
