/*
 * Shows the details of one shop order. onCreate reads uid and orderId from the launching Intent,
 * binds and scales the views, then posts an encrypted request. The callback's onCreate builds the
 * request body through setjson, so both ids must be set before setNetData runs. When the reply
 * parses, setshowdata fills the page and uses the order's status code to choose which shipping
 * rows and status texts appear; failures go through showLoadError. findViews must run before
 * setviewdata and before any reply arrives, because both write into the fields it binds.
 */
package com.evvalio.unlock.boss.client.bossshopping.orderdetails;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreOrder;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;

import org.json.JSONObject;

public class OrderDetailsActivity extends TopBaseActivity {
    /**
     * Holds the latest parsed order; onSuccess replaces it and setNetData returns it.
     */
    private StoreOrder storeOrders;
    private TextView orderState;
    private TextView orderStateDescribe;
    private TextView shoujianName;
    private TextView phoneNumber;
    private TextView shouhuoAddress;
    private TextView orderStateName;
    private NetworkImageView orderStateImage;
    private TextView merchandisePrice;
    private TextView merchandiseDescribe;
    private TextView merchandiseNumber;
    private TextView merchandisePayment;
    private TextView orderNumber;
    private TextView orderTime;
    private NetworkImageView expressageImage;
    private TextView expressageName;
    private TextView yundanNumber;
    private NetImageOperator imageNetOperator;
    private LinearLayout top_ll_back;
    private LinearLayout shouhuo_ll;
    private LinearLayout yundan_time_layout;
    private TextView tv1;
    private TextView tv3;
    private TextView shoujian_key;
    private TextView adress_key;
    private TextView fukuan_key;
    private TextView ordernumber_key;
    private TextView time_key;
    private TextView yundan_key;
    private LinearLayout ll_kuaidi;
    private ProgressBar progressBar;
    private LinearLayout ll_view;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which yields null when the
     * extra is missing; org.json's put then removes the key instead of storing null.
     */
    private String uid="";
    private String orderId="";
    private TextView yundan_time_title;
    private TextView yundan_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One image loader, taken from this instance, serves both NetworkImageViews in
        // setshowdata.
        imageNetOperator = NetImageOperator.getInstance(this);
        uid = getIntent().getStringExtra("uid");
        orderId = getIntent().getStringExtra("orderId");
        // The order matters: setviewdata and the network callbacks dereference the fields bound
        // here, so they would hit null before findViews.
        findViews();
        setviewdata();
        setNetData();
    }

    /**设置UI**/
    private void setviewdata() {

        // Each size is a number passed through get720WScale, so 150 here sets the top bar height
        // and the other calls below follow the same pattern.
        RelativeLayout.LayoutParams ll_top_ll_back=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(150));
        top_ll_back.setLayoutParams(ll_top_ll_back);
//      订单状态
        LinearLayout.LayoutParams tv_orderState = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_orderState.gravity = Gravity.CENTER;
        orderState.setTextSize(BossApplication.getScaleTextSize(30));
        orderState.setLayoutParams(tv_orderState);
        LinearLayout.LayoutParams tv_orderStateDescribe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_orderStateDescribe.gravity = Gravity.CENTER;
        tv_orderStateDescribe.setMargins(0,BossApplication.get720WScale(10),0,0);
        orderStateDescribe.setTextSize(BossApplication.getScaleTextSize(30));
        orderStateDescribe.setLayoutParams(tv_orderStateDescribe);
        /**收货人信息**/
        LinearLayout.LayoutParams tv_shouhuo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_shouhuo.gravity = Gravity.CENTER;
        tv_shouhuo.setMargins(BossApplication.get720WScale(30),BossApplication.get720WScale(30),BossApplication.get720WScale(30),BossApplication.get720WScale(30));
        shouhuo_ll.setLayoutParams(tv_shouhuo);
        shoujianName.setTextSize(BossApplication.getScaleTextSize(30));
        shouhuoAddress.setTextSize(BossApplication.getScaleTextSize(30));
        phoneNumber.setTextSize(BossApplication.getScaleTextSize(30));
//      商品信息
        orderStateName.setTextSize(BossApplication.getScaleTextSize(30));
        LinearLayout.LayoutParams IV_orderStateImage = new LinearLayout.LayoutParams(BossApplication.get720WScale(150),BossApplication.get720WScale(140));
        orderStateImage.setLayoutParams(IV_orderStateImage);
        merchandisePrice.setTextSize(BossApplication.getScaleTextSize(30));
        merchandiseDescribe.setTextSize(BossApplication.getScaleTextSize(30));
        merchandiseNumber.setTextSize(BossApplication.getScaleTextSize(30));
        merchandisePayment.setTextSize(BossApplication.getScaleTextSize(30));

        orderNumber.setTextSize(BossApplication.getScaleTextSize(30));
        orderTime.setTextSize(BossApplication.getScaleTextSize(30));
        LinearLayout.LayoutParams IV_expressageImage = new LinearLayout.LayoutParams(BossApplication.get720WScale(101),BossApplication.get720WScale(101));
        expressageImage.setLayoutParams(IV_expressageImage);
        expressageName.setTextSize(BossApplication.getScaleTextSize(30));
        yundanNumber.setTextSize(BossApplication.getScaleTextSize(30));
        yundan_time.setTextSize(BossApplication.getScaleTextSize(30));
        // One params object is shared by tv1 and tv3, giving both a full-width strip 20 scaled
        // units tall.
        LinearLayout.LayoutParams IV_tv1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(20));
        tv1.setLayoutParams(IV_tv1);
        tv3.setLayoutParams(IV_tv1);
        shoujian_key.setTextSize(BossApplication.getScaleTextSize(30));
        adress_key.setTextSize(BossApplication.getScaleTextSize(30));
        fukuan_key.setTextSize(BossApplication.getScaleTextSize(30));
        ordernumber_key.setTextSize(BossApplication.getScaleTextSize(30));
        time_key.setTextSize(BossApplication.getScaleTextSize(30));
        yundan_key.setTextSize(BossApplication.getScaleTextSize(30));
        yundan_time_title.setTextSize(BossApplication.getScaleTextSize(30));
    }

    /**调用请求方法**/
    private StoreOrder setNetData() {
        // The body is not built here; the callback's onCreate supplies it from setjson using the
        // uid and orderId read in the activity's onCreate.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "http://shop.example/bossLocker-store/orderStore/list/myOrdersDetails", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return setjson();
            }

            @Override
            public void onSuccess(String jsonData) {
                if (GsonUtils.isGoodJson(jsonData)) {
                    storeOrders=new StoreOrder();
                    // The order is read from the "orders" key of the reply, and loadAs then maps
                    // that text onto StoreOrder.
                    String result = GsonUtils.getResult(jsonData, "orders");
                    try {
                        storeOrders = GsonUtils.loadAs(result, StoreOrder.class);
                        // The spinner is swapped for the content only here. Bad JSON or a null
                        // parse leave the spinner showing and ll_view untouched; an exception or
                        // onFailure hides the spinner and shows an error message.
                        if (storeOrders!=null){
                            progressBar.setVisibility(View.GONE);
                            ll_view.setVisibility(View.VISIBLE);
                            setshowdata(storeOrders);
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and reported, and storeOrders keeps the empty
                        // StoreOrder from the line above.
                        e.printStackTrace();
                        showLoadError();
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                showLoadError();

            }

        });
        // This returns whatever the field holds when request returns, and onCreate ignores the
        // value.
        return storeOrders;
    }

    /**
     * Used by onFailure and by the parse-exception path; it hides the spinner but leaves ll_view
     * in whatever state it had.
     */
    private void showLoadError() {
        progressBar.setVisibility(View.GONE);
        BossApplication.showToast("加载失败");
    }

    /**
     * Status codes 0 to 3 select pending shipment, shipped, completed and failed. A null status or
     * any other code leaves the status texts and visibilities as the layout set them, and the
     * fields below are filled in every case.
     */
    private void setshowdata(StoreOrder storeOrders) {
        if (storeOrders.getStatus()!=null){
            // getStatus is compared through unboxing, so the null check above is needed to avoid a
            // NullPointerException.
            if (storeOrders.getStatus()==0){
//                订单状态
                orderState.setText("待发货");
                ll_kuaidi.setVisibility(View.GONE);
                yundan_time_layout.setVisibility(View.GONE);
                orderStateDescribe.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams tv_orderStateDescribe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                orderStateDescribe.setText("您的包裹整装待发~");
                tv_orderStateDescribe.gravity = Gravity.CENTER_HORIZONTAL;
                // Unlike setviewdata, these margins are raw pixels and do not go through
                // get720WScale.
                tv_orderStateDescribe.setMargins(0,15, 0, 0);
                orderStateDescribe.setTextSize(BossApplication.getScaleTextSize(30));
                orderStateDescribe.setLayoutParams(tv_orderStateDescribe);
            }else if (storeOrders.getStatus()==1){
                orderState.setText("已发货");
                ll_kuaidi.setVisibility(View.VISIBLE);
                orderStateDescribe.setVisibility(View.VISIBLE);
                yundan_time_layout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams tv_orderStateDescribe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                orderStateDescribe.setText("(商品发货6天后系统将会自动确认收货)");
                tv_orderStateDescribe.gravity = Gravity.CENTER_HORIZONTAL;
                tv_orderStateDescribe.setMargins(0,15, 0, 0);
                orderStateDescribe.setTextSize(BossApplication.getScaleTextSize(30));
                orderStateDescribe.setLayoutParams(tv_orderStateDescribe);
                yundan_time.setText(storeOrders.getSendDate());
            }else if (storeOrders.getStatus()==2){
                orderState.setText("交易成功");
                yundan_time_layout.setVisibility(View.VISIBLE);
                ll_kuaidi.setVisibility(View.VISIBLE);
                orderStateDescribe.setVisibility(View.GONE);
                yundan_time.setText(storeOrders.getSendDate());
            }else if (storeOrders.getStatus()==3){
                orderState.setText("交易失败");
                yundan_time_layout.setVisibility(View.GONE);
                orderStateDescribe.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams tv_orderStateDescribe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                orderStateDescribe.setText("凡以不正当手段（包括但不限于作弊、扰乱系统、 实施网络攻击等）进行购买，平台有权终止本次交易");
                tv_orderStateDescribe.gravity = Gravity.CENTER;
                tv_orderStateDescribe.setMargins(50,15, 50, 0);
                orderStateDescribe.setTextSize(BossApplication.getScaleTextSize(22));
                orderStateDescribe.setLayoutParams(tv_orderStateDescribe);
                ll_kuaidi.setVisibility(View.GONE);
            }
        }
//        收货人信息
        shoujianName.setText(storeOrders.getFullName());
        // String concatenation turns the mobile value into text whatever type getMobile returns.
        phoneNumber.setText(""+storeOrders.getMobile());
        shouhuoAddress.setText(storeOrders.getAddress());
//        商品信息
        orderStateName.setText(storeOrders.getName());
        // For example, a single price of 12.5 is shown as "￥12.5元".
        merchandisePrice.setText("￥"+storeOrders.getSinglePrice()+"元");
        merchandiseDescribe.setText(storeOrders.getRemarks());
        merchandiseNumber.setText("x "+storeOrders.getGoodsNum());
        // Only null, empty or the exact text "0" counts as free postage. For example, a price of
        // 30 with postage "5" prints "￥30元(含运费￥5元)".
        if (storeOrders.getPostage() == null || storeOrders.getPostage().equals("") || storeOrders.getPostage().equals("0")){
            merchandisePayment.setText("￥" + storeOrders.getPrice() + "元（免运费）");
        }else {
            merchandisePayment.setText("￥" + storeOrders.getPrice() + "元(含运费￥" + storeOrders.getPostage() + "元)");
        }
        orderNumber.setText(storeOrders.getSerialno());
        orderTime.setText(storeOrders.getCreateDate());
        expressageName.setText(storeOrders.getLogisticsMsg());
        yundanNumber.setText(storeOrders.getExpressNum());
        // A non-null picture path is appended to a fixed files base URL; a null path falls back to
        // the default drawable.
        if (storeOrders.getPicUrl()!=null){
            orderStateImage.setBackgroundResource(R.color.transparent);
            orderStateImage.setImageUrl("http://www.shop.example/buyInfo/files/" +storeOrders.getPicUrl(),imageNetOperator.getImageLoader());
        }else {
            orderStateImage.setBackgroundResource(R.color.transparent);
            orderStateImage.setDefaultImageResId(R.drawable.orderdetails);
        }
        if (storeOrders.getExpressImg()!=null){
            expressageImage.setBackgroundResource(R.color.transparent);
            expressageImage.setImageUrl("http://www.shop.example/buyInfo/files/" + storeOrders.getExpressImg(),imageNetOperator.getImageLoader());
        }else {
            // A missing courier image also hides the send-date row, which overrides the VISIBLE
            // set for statuses 1 and 2.
            yundan_time_layout.setVisibility(View.GONE);
            expressageImage.setBackgroundResource(R.color.transparent);
            expressageImage.setDefaultImageResId(R.drawable.orderdetails);
        }
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // The view is inflated with no parent, so the XML root's layout params take effect only
        // once something adds it to a parent.
        View view = View.inflate(this, R.layout.activity_order_details, null);

        return view;
    }

    /**
     * Builds the POST body from uid and orderId. Any exception from put is only logged, and
     * whatever was already added is still returned.
     */
    private JSONObject setjson() {
        JSONObject jsonobj=new JSONObject();
        try {
            jsonobj.put("uid",uid);
            jsonobj.put("orderId",orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    @Override
    public String setTitle() {
        return "订单详情";
    }

//   查找ID
    private void findViews() {
        orderState = (TextView) findViewById(R.id.order_state);
        orderStateDescribe = (TextView) findViewById(R.id.order_state_describe);
        shoujianName = (TextView) findViewById(R.id.shoujian_name);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        shouhuoAddress = (TextView) findViewById(R.id.shouhuo_address);
        orderStateName = (TextView) findViewById(R.id.order_state_name);
        orderStateImage = (NetworkImageView) findViewById(R.id.order_state_image);
        merchandisePrice = (TextView) findViewById(R.id.merchandise_price);
        merchandiseDescribe = (TextView) findViewById(R.id.merchandise_describe);
        merchandiseNumber = (TextView) findViewById(R.id.merchandise_number);
        merchandisePayment = (TextView) findViewById(R.id.merchandise_payment);
        orderNumber = (TextView) findViewById(R.id.order_number);
        orderTime = (TextView) findViewById(R.id.order_time);
        expressageImage = (NetworkImageView) findViewById(R.id.expressage_image);
        expressageName = (TextView) findViewById(R.id.expressage_name);
        yundanNumber = (TextView) findViewById(R.id.yundan_number);
        ll_kuaidi= (LinearLayout) findViewById(R.id.ll_kuaidi);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        top_ll_back= (LinearLayout) findViewById(R.id.top_ll_back);
        shouhuo_ll= (LinearLayout) findViewById(R.id.shouhuo_ll);
        yundan_time_layout= (LinearLayout) findViewById(R.id.yundan_time_layout);
        tv1= (TextView) findViewById(R.id.tv_lone1);
        tv3= (TextView) findViewById(R.id.tv_lone3);
        shoujian_key= (TextView) findViewById(R.id.shoujian_key);
        adress_key= (TextView) findViewById(R.id.adress_key);
        fukuan_key= (TextView) findViewById(R.id.fukaun_key);
        ordernumber_key= (TextView) findViewById(R.id.order_key);
        time_key= (TextView) findViewById(R.id.time_key);
        yundan_key= (TextView) findViewById(R.id.yundan_key);
        yundan_time_title= (TextView) findViewById(R.id.yundan_time_title);
        yundan_time= (TextView) findViewById(R.id.yundan_time);
    }
}
