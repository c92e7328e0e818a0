/*
 * Binds a list of store orders to RecyclerView rows and picks one of two panels for each row from
 * its status. Status 0 (waiting for shipment) and status 3 (failed) use the compact "wait" panel.
 * Status 1 (shipped) and status 2 (completed) use the panel that has courier details and an action
 * button. Sizes and margins are applied once per holder through PhoneUtils, while text, images and
 * click handlers are rebound on every bind. Tapping a row opens OrderDetailsActivity. Tapping the
 * action button opens a confirmation dialog, posts the order id to confirm receipt or delete the
 * order, and on success calls the optional RefreshListener so the owner can reload the list.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreOrder;
import com.evvalio.unlock.boss.client.bossshopping.orderdetails.OrderDetailsActivity;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reads orders straight from the caller's list, so the caller must notify the adapter
 * after changing that list.
 */
public class MineOrderItemAdaper extends RecyclerView.Adapter<MineOrderItemAdaper.MyViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list by reference, without
     * copying, so later changes to the caller's list show up here.
     */
    private List<StoreOrder> dataList = new ArrayList<>();
    private Activity context;
    /**
     * Besides the adapter, each MyViewHolder also reads this helper when sizing its views, so it
     * must be set before the first holder is created.
     */
    private PhoneUtils phoneUtils;
    /**
     * Fetched once in the constructor, this supplies the image loader that every NetworkImageView
     * on a row uses.
     */
    private final NetImageOperator imageNetOperator;
    /**
     * May stay null; in that case a successful confirm or delete shows its toast and nothing
     * reloads.
     */
    private RefreshListener listener;
    public MineOrderItemAdaper(Activity context,List<StoreOrder> list){
        this.dataList = list;
        this.context = context;
        this.phoneUtils = PhoneUtils.getInstance(context);
        this.imageNetOperator =  NetImageOperator.getInstance(context);
    }

    /**
     * The listener is read only when a network response arrives, so replacing it affects any
     * request still in flight.
     */
    public void setOnDataChangedListener(RefreshListener listener){
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = context.getLayoutInflater().inflate(R.layout.item_mineorder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click callbacks below hold on to this order object rather than the
        // position, which can change before a click.
        final StoreOrder data = dataList.get(position);

        // With no status, both panels are hidden, but the click handlers further down are still
        // attached.
        if(data.getStatus() == null|| data.getStatus().equals("")){
            holder.wait_item_order_layout.setVisibility(View.GONE);
            holder.item_order_layout.setVisibility(View.GONE);
        }else{
            // Status 0 fills the wait panel and sets that panel's own image from the server file
            // path plus picUrl.
            if(data.getStatus() ==0){
                holder.wait_item_order_layout.setVisibility(View.VISIBLE);
                holder.item_order_layout.setVisibility(View.GONE);

                holder.wait_item_order_name1.setText(data.getName());
                holder.wait_item_order_contents.setText(data.getRemarks());
                holder.wait_item_order_imge1.setImageUrl("http://www.store-host.example/buyInfo/files/"+data.getPicUrl(),imageNetOperator.getImageLoader());
                holder.wait_item_order_state.setText("等待商家发货");

                holder.wait_item_order_price.setText("￥"+data.getSinglePrice()+"元");
                holder.wait_item_order_numbers.setText("×"+data.getGoodsNum());

                // Postage shows only when it is non-null, non-empty and not "0". For example,
                // goodsNum 2, price 30 and postage "5" give "共2件商品合计30元（含运费5元）", while postage "0"
                // gives "…合计30元（免运费）".
                if(data.getPostage() !=null && !data.getPostage().equals("") && !data.getPostage().equals("0")){
                    holder.wait_item_order_totals.setText("共"+data.getGoodsNum()+"件商品合计"+data.getPrice()+"元（含运费"+data.getPostage()+"元）");
                }else{
                    holder.wait_item_order_totals.setText("共"+data.getGoodsNum()+"件商品合计"+data.getPrice()+"元（免运费）");
                }

            }else if(data.getStatus() ==1){
                // Status 1 switches to the courier panel; its action button becomes "确认收货"
                // (confirm receipt).
                holder.wait_item_order_layout.setVisibility(View.GONE);
                holder.item_order_layout.setVisibility(View.VISIBLE);
                holder.item_order_name1.setText(data.getName());
                holder.item_order_name2.setText(data.getRemarks());
                holder.item_order_state.setText("商家已发货");
                holder.item_order_price.setText("￥"+data.getSinglePrice()+"元");
                holder.item_order_numbers.setText("×"+data.getGoodsNum());
                if(data.getPostage() !=null && !data.getPostage().equals("") && !data.getPostage().equals("0")){
                    holder.item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（含运费"+data.getPostage()+"元）");
                }else{
                    holder.item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（免运费）");
                }
                // Courier name and tracking number come straight from the order and are shown as
                // given.
                holder.item_order_express_name.setText(data.getLogisticsMsg());
                holder.item_order_express_grade.setText(data.getExpressNum());
                holder.item_order_express_button.setText("确认收货");

            }else if(data.getStatus() ==2){
                // Status 2 uses the same courier panel as status 1; only the state text and the
                // button label ("删除订单", delete order) differ.
                holder.wait_item_order_layout.setVisibility(View.GONE);
                holder.item_order_layout.setVisibility(View.VISIBLE);
                holder.item_order_name1.setText(data.getName());
                holder.item_order_name2.setText(data.getRemarks());
                holder.item_order_state.setText("交易成功");
                holder.item_order_price.setText("￥" + data.getSinglePrice() + "元");
                holder.item_order_numbers.setText("×" + data.getGoodsNum());
                if(data.getPostage() !=null && !data.getPostage().equals("") && !data.getPostage().equals("0")){
                    holder.item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（含运费"+data.getPostage()+"元）");
                }else{
                    holder.item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（免运费）");
                }
                holder.item_order_express_name.setText(data.getLogisticsMsg());
                holder.item_order_express_grade.setText(data.getExpressNum());
                holder.item_order_express_button.setText("删除订单");

            } else if(data.getStatus() ==3){
                // Status 3 reuses the wait panel exactly as status 0 does, but its state text is
                // "交易失败" (trade failed).
                holder.wait_item_order_layout.setVisibility(View.VISIBLE);
                holder.item_order_layout.setVisibility(View.GONE);

                holder.wait_item_order_name1.setText(data.getName());
                holder.wait_item_order_contents.setText(data.getRemarks());
                holder.wait_item_order_imge1.setImageUrl("http://www.store-host.example/buyInfo/files/"+data.getPicUrl(),imageNetOperator.getImageLoader());
                holder.wait_item_order_state.setText("交易失败");

                holder.wait_item_order_price.setText("￥"+data.getSinglePrice()+"元");
                holder.wait_item_order_numbers.setText("×"+data.getGoodsNum());

                // The postage check is the same as in the other branches; this text has a space
                // before 合计, while the status 0 text has none.
                if(data.getPostage() !=null && !data.getPostage().equals("") && !data.getPostage().equals("0")){
                    holder.wait_item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（含运费"+data.getPostage()+"元）");
                }else{
                    holder.wait_item_order_totals.setText("共"+data.getGoodsNum()+"件商品 合计"+data.getPrice()+"元（免运费）");
                }

            }




            // This runs for every non-null status, including 0 and 3 where the courier panel is
            // hidden. A null picUrl falls back to a bundled drawable so a recycled row never keeps
            // the previous order's image.
            if (data.getPicUrl() == null) {
                holder.item_order_imge1.setImageResource(R.drawable.order_imgs);
            } else {

                holder.item_order_imge1.setImageUrl("http://www.store-host.example/buyInfo/files/" + data.getPicUrl(), imageNetOperator.getImageLoader());
            }
            // The express image follows the same rule: a bundled drawable when the path is null,
            // otherwise a network load from the server file path.
            if (data.getExpressImg() == null) {
                holder.item_order_express_imge.setImageResource(R.drawable.orderdetails);

            } else {

                holder.item_order_express_imge.setImageUrl("http://www.store-host.example/buyInfo/files/" + data.getExpressImg(), imageNetOperator.getImageLoader());
            }

        }


        // Both click listeners are set again on every bind because holders are recycled and must
        // act on the order now shown.
        holder.oreder_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(context, OrderDetailsActivity.class);
                // OrderDetailsActivity receives the order's uid and id, plus the "orderflag"
                // EnterFlag to tell it where it was opened from.
                intent.putExtra("uid",data.getUid());
                intent.putExtra("orderId",data.getId());
                intent.putExtra("EnterFlag","orderflag");
                context.startActivity(intent);
                // The slide transition must be set right after startActivity to apply to this
                // launch.
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });
        // The button sits inside the courier panel, which is visible only for status 1 and 2, so
        // only those orders can reach this handler.
        holder.item_order_express_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the left-button callback sends a request; the right button just dismisses
                // the dialog, and the center and image callbacks do nothing.
                new DialogManager(context,2,new DialogManager.setOnButtonClick() {
                    @Override
                    public void onLeftButtonClick(final DialogManager dialog) {
                        // The dialog is dismissed before the request goes out, so the user gets no
                        // in-dialog feedback and the result appears only as a toast.
                        dialog.dismiss();
                        // The endpoint is chosen from the status at click time: 1 maps to
                        // finishMyOrder and 2 maps to deleteMyOrder.
                        String finishurl = "";

                        if(data.getStatus() ==1 ){
                            finishurl = "http://store-host.example/bossLocker-store/orderStore/finishMyOrder";
                        }else if(data.getStatus() == 2){
                            finishurl = "http://store-host.example/bossLocker-store/orderStore/deleteMyOrder";
                        }

                        // The request goes through the app-wide BossNetOperator as
                        // POST_ENCRYPTION. It calls back onCreate for the body and then either
                        // onSuccess or onFailure.
                        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                                finishurl,
                                new BossNetOperator.HttpResponseCallback() {
                                    @Override
                                    public JSONObject onCreate() {
                                        // The body carries only the order id. A JSONException from
                                        // put is printed, and the possibly empty object is still
                                        // sent.
                                        JSONObject orderMap = new JSONObject();
                                        try {
                                            orderMap.put("orderId",data.getId());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return orderMap;
                                    }

                                    @Override
                                    public void onSuccess(String jsonData) {
                                        // The status is read again when the response arrives, so
                                        // the toast matches whatever status the order object holds
                                        // at that moment.
                                        if(data.getStatus() ==1 ){
                                            BossApplication.showToast("确认收货成功！");
                                        }else if(data.getStatus() ==2){
                                            BossApplication.showToast("删除订单成功！");
                                        }

                                        // Refresh is the only signal the owner gets that the
                                        // server-side order changed. The adapter does not update
                                        // dataList itself.
                                        if (listener!=null)
                                        {
                                            listener.Refresh();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        // Every failure gets the same generic "try again later"
                                        // toast, and the error string is not shown.
                                        BossApplication.showToast("操作失败，请稍后重试！");
                                    }
                                });
                    }
                    @Override
                    public void onRightButtonClick(final DialogManager dialog) { dialog.dismiss();  }
                    @Override
                    public void onCenterButtonClick(final DialogManager dialog) { }

                    @Override
                    public void onImageViewClick(final DialogManager dialog) {
                    }
                }).setCenterTextSize(30).setCenterTextGravity(Gravity.LEFT)
                        .setTwoButtonRes(R.drawable.dialog_botton_bg_confirm_selector, "确定",
                                R.drawable.dialog_botton_bg_selector, "取消")
                        .setToastRes("提醒", "您确定要进行本次操作?").showDialog();
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count comes live from the shared list, so it reflects any change the caller makes to
        // that list.
        return dataList.size();
    }

    /**
     * A shorthand for PhoneUtils.get720WScale that the holder uses for every width, height and
     * margin.
     */
    private int sets(int ins){
        return phoneUtils.get720WScale(ins);
    }

    /**
     * A non-static inner class, so its constructor can use the adapter's phoneUtils and sets().
     * Holders exist only through onCreateViewHolder after the adapter is built.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder {

        LinearLayout oreder_list;
        LinearLayout wait_item_order_layout;
        TextView wait_item_order_name1;
        TextView wait_item_order_state;
        NetworkImageView wait_item_order_imge1;
        TextView wait_item_order_contents;
        TextView wait_item_order_price;
        TextView wait_item_order_numbers;
        TextView wait_item_order_totals;

        LinearLayout item_order_layout;
        TextView item_order_name1;
        TextView item_order_state;
        NetworkImageView item_order_imge1;
        TextView item_order_name2;
        TextView item_order_price;
        TextView item_order_numbers;
        TextView item_order_totals;
        NetworkImageView item_order_express_imge;
        TextView item_order_express_name;
        TextView item_order_express_grade;
        TextView item_order_express_button;

        /**
         * Text size shared by every TextView in the row, computed once per holder.
         */
        int orderSize;

        public MyViewHolder(View itemView) {
            super(itemView);
            oreder_list = (LinearLayout)itemView.findViewById(R.id.oreder_list);
            wait_item_order_layout = (LinearLayout)itemView.findViewById(R.id.wait_item_order_layout);
            wait_item_order_name1 = (TextView)itemView.findViewById(R.id.wait_item_order_name1);
            wait_item_order_state = (TextView)itemView.findViewById(R.id.wait_item_order_state);
            wait_item_order_imge1 = (NetworkImageView)itemView.findViewById(R.id.wait_item_order_imge1);
            wait_item_order_contents = (TextView)itemView.findViewById(R.id.wait_item_order_contents);
            wait_item_order_price = (TextView)itemView.findViewById(R.id.wait_item_order_price);
            wait_item_order_numbers = (TextView)itemView.findViewById(R.id.wait_item_order_numbers);
            wait_item_order_totals = (TextView)itemView.findViewById(R.id.wait_item_order_totals);

            item_order_layout = (LinearLayout)itemView.findViewById(R.id.item_order_layout);
            item_order_name1 = (TextView)itemView.findViewById(R.id.item_order_name1);
            item_order_state = (TextView)itemView.findViewById(R.id.item_order_state);
            item_order_imge1 = (NetworkImageView)itemView.findViewById(R.id.item_order_imge1);
            item_order_name2 = (TextView)itemView.findViewById(R.id.item_order_name2);
            item_order_price = (TextView)itemView.findViewById(R.id.item_order_price);
            item_order_numbers = (TextView)itemView.findViewById(R.id.item_order_numbers);
            item_order_totals = (TextView)itemView.findViewById(R.id.item_order_totals);

            item_order_express_imge = (NetworkImageView)itemView.findViewById(R.id.item_order_express_imge);
            item_order_express_name = (TextView)itemView.findViewById(R.id.item_order_express_name);
            item_order_express_grade = (TextView)itemView.findViewById(R.id.item_order_express_grade);
            item_order_express_button = (TextView)itemView.findViewById(R.id.item_order_express_button);


            // The value from get720WScale(30) goes through px2sp because
            // TextView.setTextSize(float) reads its argument in sp by default.
            orderSize = phoneUtils.px2sp(phoneUtils.get720WScale(30));

            wait_item_order_name1.setTextSize(orderSize);
            wait_item_order_state.setTextSize(orderSize);
            wait_item_order_contents.setTextSize(orderSize);
            wait_item_order_price.setTextSize(orderSize);
            wait_item_order_numbers.setTextSize(orderSize);
            wait_item_order_totals.setTextSize(orderSize);

            item_order_name1.setTextSize(orderSize);
            item_order_state.setTextSize(orderSize);
            item_order_name2.setTextSize(orderSize);
            item_order_price.setTextSize(orderSize);
            item_order_numbers.setTextSize(orderSize);
            item_order_totals.setTextSize(orderSize);

            item_order_express_name.setTextSize(orderSize);
            item_order_express_grade.setTextSize(orderSize);
            item_order_express_button.setTextSize(orderSize);




            // Each cast requires the view's parent in item_mineorder to be a RelativeLayout,
            // otherwise it throws ClassCastException. The params object is changed in place before
            // the view is first laid out, so setLayoutParams is not called.
            RelativeLayout.LayoutParams set_wait_state = (RelativeLayout.LayoutParams)wait_item_order_state.getLayoutParams();
            set_wait_state.rightMargin = sets(65);
            set_wait_state.topMargin = sets(20);


            RelativeLayout.LayoutParams set_wait_name1 = (RelativeLayout.LayoutParams)wait_item_order_name1.getLayoutParams();
            set_wait_name1.leftMargin = sets(30);
            set_wait_name1.topMargin = sets(20);

            RelativeLayout.LayoutParams set_wait_imge1 = (RelativeLayout.LayoutParams)wait_item_order_imge1.getLayoutParams();
            // The wait panel's image box is sets(180) by sets(130), and the courier panel's main
            // image below uses the same box so the two panels line up.
            set_wait_imge1.width = sets(180);
            set_wait_imge1.height = sets(130);
            set_wait_imge1.leftMargin = sets(30);
            set_wait_imge1.topMargin = sets(20);

            RelativeLayout.LayoutParams set_wait_contents = (RelativeLayout.LayoutParams)wait_item_order_contents.getLayoutParams();
            set_wait_contents.leftMargin = sets(20);
            set_wait_contents.topMargin = sets(30);

            RelativeLayout.LayoutParams set_wait_price = (RelativeLayout.LayoutParams)wait_item_order_price.getLayoutParams();
            set_wait_price.topMargin = sets(30);
            set_wait_price.rightMargin = sets(30);

            RelativeLayout.LayoutParams set_wait_numbers = (RelativeLayout.LayoutParams)wait_item_order_numbers.getLayoutParams();

            set_wait_numbers.rightMargin = sets(30);

            // The courier panel's header, image, name and price margins match the wait panel's
            // values above, so both row types look alike.
            RelativeLayout.LayoutParams set_state = (RelativeLayout.LayoutParams)item_order_state.getLayoutParams();
            set_state.rightMargin = sets(65);
            set_state.topMargin = sets(20);

            RelativeLayout.LayoutParams set_name1 = (RelativeLayout.LayoutParams)item_order_name1.getLayoutParams();
            set_name1.leftMargin = sets(30);
            set_name1.topMargin = sets(20);

            RelativeLayout.LayoutParams set_imge1 = (RelativeLayout.LayoutParams)item_order_imge1.getLayoutParams();
            set_imge1.width = sets(180);
            set_imge1.height = sets(130);
            set_imge1.leftMargin = sets(30);
            set_imge1.topMargin = sets(20);

            RelativeLayout.LayoutParams set_name2 = (RelativeLayout.LayoutParams)item_order_name2.getLayoutParams();
            set_name2.leftMargin = sets(20);
            set_name2.topMargin = sets(30);

            RelativeLayout.LayoutParams set_price = (RelativeLayout.LayoutParams)item_order_price.getLayoutParams();
            set_price.topMargin = sets(30);
            set_price.rightMargin = sets(30);

            RelativeLayout.LayoutParams set_numbers = (RelativeLayout.LayoutParams)item_order_numbers.getLayoutParams();
            set_numbers.rightMargin = sets(30);

            RelativeLayout.LayoutParams set_express_name = (RelativeLayout.LayoutParams)item_order_express_name.getLayoutParams();
            set_express_name.leftMargin = sets(20);
            set_express_name.topMargin = sets(20);

            RelativeLayout.LayoutParams set_express_grade = (RelativeLayout.LayoutParams)item_order_express_grade.getLayoutParams();
            set_express_grade.leftMargin = sets(20);

            // The express image gets its own smaller box, sets(110) by sets(102), with the same
            // left and top margins as the main images.
            RelativeLayout.LayoutParams set_express_imge = (RelativeLayout.LayoutParams)item_order_express_imge.getLayoutParams();
            set_express_imge.width = sets(110);

            set_express_imge.height = sets(102);
            set_express_imge.leftMargin = sets(30);
            set_express_imge.topMargin = sets(20);

            RelativeLayout.LayoutParams set_express_button = (RelativeLayout.LayoutParams)item_order_express_button.getLayoutParams();
            // The action button only gets a right margin; its other placement comes from the
            // layout file.
            set_express_button.rightMargin = sets(25);




        }
    }

    /**
     * Implemented by the owner of the list and called only after a confirm or delete request
     * succeeds.
     */
    public interface  RefreshListener{
        void Refresh();
    }
}
