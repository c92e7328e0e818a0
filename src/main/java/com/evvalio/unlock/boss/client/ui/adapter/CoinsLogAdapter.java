/*
 * Renders coin log entries in a list, building each row's label from the entry's item type and
 * item name. Views are inflated and sized once, then reused through a holder. Every bind resets
 * the fields that differ between rows: the background, the hint, the label, the time and the
 * amount.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.CoinsLogObj;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 收入
 */
public class CoinsLogAdapter extends ArrayAdapter<CoinsLogObj> {

    private Context context;
    private PhoneUtils phoneUtils;

    public CoinsLogAdapter(Context context) {
        super(context, R.layout.item_task_income_layout);
        this.context = context;
        // Scales pixel sizes from a 720-wide design for the row layouts and text sizes set below.
        phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        CoinsLogObj income = getItem(position);
        // Sizes, margins and text sizes are applied only on first inflation. Recycled views keep
        // them, so changes here must not depend on the position.
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_task_income_layout, null);
            holder = new ViewHolder();
            assert view != null;
            holder.layoutRl = (RelativeLayout) view.findViewById(R.id.item_income_rl);
            holder.leftRl = (RelativeLayout) view.findViewById(R.id.item_income_left_rl);
            holder.rightRl = (RelativeLayout) view.findViewById(R.id.item_income_right_rl);
            holder.tvTime = (TextView) view.findViewById(R.id.item_income_time);
            holder.tvName = (TextView) view.findViewById(R.id.item_income_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.item_income_price);
            holder.tvHint = (TextView) view.findViewById(R.id.item_income_hint);

            // 设置左布局参数
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  //左对齐
            leftParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_income_right_rl); //左边与右布局左边对齐
            leftParams.leftMargin = phoneUtils.get720WScale(30);
            holder.leftRl.setLayoutParams(leftParams);

            // 设置右布局参数
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  //右对齐
            rightParams.rightMargin = phoneUtils.get720WScale(30);
            holder.rightRl.setLayoutParams(rightParams);

            // 设置文本
            holder.tvTime.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.tvHint.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.tvTime.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
            holder.tvHint.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
            holder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
            holder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the last row gets the bottom-edge background. Every other row, including a recycled
        // former last row, is reset to the top-edge background.
        if (position == getCount() - 1) {
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
        } else {
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_top_normal);
        }
        // The hint is cleared on every bind because only types 264 and 262 set it. Without this, a
        // recycled row would keep its old "支出".
        holder.tvHint.setText("");
        // Type 170 takes its label from the item name: known names and fixed identifier strings
        // map to set labels, and any other name is wrapped as a random reward. A null name shows
        // "参加活动".
        if (income.getItemType() == 170) {
            if (income.getItemName() != null) {
                switch (income.getItemName()) {
                    case "看看":
                        holder.tvName.setText("获得《看看》随机奖励");
                        break;
                    case "新点赚":
                        holder.tvName.setText("获得《点赚》随机奖励");
                        break;
                    case "新看赚":
                        holder.tvName.setText("获得《看赚》随机奖励");
                        break;
                    case "看赚":
                        holder.tvName.setText("获得《看赚》随机奖励");
                        break;
                    case "3看看":
                        holder.tvName.setText("获得《看看》随机奖励");
                        break;
                    case "3看赚":
                        holder.tvName.setText("获得《看赚》随机奖励");
                        break;
                    case "3点赚":
                        holder.tvName.setText("获得《点赚》随机奖励");
                        break;
                    // These identifier strings are matched exactly, and each gives its own
                    // completion label. An identifier not listed falls to the default and appears
                    // inside the reward wording.
                    case "9ad3d54cf2234dc0b75b1b878e919c02":
                        holder.tvName.setText("完成《了解老板锁屏如何赚钱》");
                        break;
                    case "407ea2e3ff2f4440b0cd607ceecf20c6":
                        holder.tvName.setText("完成《首次收徒》");
                        break;
                    case "565388a6c2e44d6fa6dc27ea6b339145":
                        holder.tvName.setText("完成《完善个人资料》");
                        break;
                    case "66b3d970fb9c4b6899f4b282906839a2":
                        holder.tvName.setText("完成《首次分享》");
                        break;
                    default:
                        holder.tvName.setText("获得《" + income.getItemName() +"》随机奖励");
                        break;
                }
            } else {
                holder.tvName.setText("参加活动");
            }
        } else {
            // For other types, 264 and 262 are marked with the "支出" hint. Type 264 falls back to a
            // fixed text when the name is null, while 262 shows the name as it is.
            switch (income.getItemType()) {
                case 264:
                    holder.tvHint.setText("支出");
                    if (income.getItemName() != null) {
                        holder.tvName.setText(income.getItemName());
                    } else {
                        holder.tvName.setText("系统检测出作弊行为扣款");
                    }
                    break;
                // Only the exact name "签到收入" shows the sign-in label; a null or any other name
                // shows the unlock label.
                case 172:
                    if (income.getItemName() != null && income.getItemName().equals("签到收入")) {
                        holder.tvName.setText("完成签到");
                    } else {
                        holder.tvName.setText("完成解锁");
                    }
                    break;
                case 262:
                    holder.tvHint.setText("支出");
                    holder.tvName.setText(income.getItemName());
                    break;
                // Unknown types show an empty name, which also overwrites text left by a recycled
                // row.
                default:
                    holder.tvName.setText("");
                    break;
            }
        }

        // Time and amount are set for every type, so each row shows the log time and the formatted
        // amount even when its name is empty.
        holder.tvTime.setText(CtrDateUtils.ConverLongToString(income.getLogTime()));
        holder.tvPrice.setText(AvailLogic.formatYuanAvailThree(income.getAmount()));

        return view;
    }

    class ViewHolder {
        RelativeLayout layoutRl, leftRl, rightRl;
        TextView tvTime, tvName, tvPrice, tvHint;
    }
}
