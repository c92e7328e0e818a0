/*
 * Shows one store item's detail page: a picture carousel, price, stock, postage, the buyer's
 * delivery address, a quantity picker and a bottom bar that offers buying, a novice task or more
 * earning. onCreate reads the user and item ids and builds the request address. The view chain
 * from setChildView sizes the views, shows the loading layout and starts a GET through
 * BossNetOperator. The callback stores the raw JSON and posts LOAD_SUCCESS or LOAD_FAILURE to
 * handler, which parses it into three beans and fills the views. Quantity clicks, address edits
 * and a returned UPDATE_ADRESS result all feed back into the same price and bottom-bar logic, the
 * last by reloading.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.dialog.LoadDialog;
import com.evvalio.unlock.boss.client.bossshopping.dialog.PaymentInfoDialog;
import com.evvalio.unlock.boss.client.bossshopping.javabean.DStoreAddressVo;
import com.evvalio.unlock.boss.client.bossshopping.javabean.DStoreProvincePostage;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreGoods;
import com.evvalio.unlock.boss.client.ui.activities.signTask.DuiBaOrderDetailActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.client.utils.StoreDialogManager;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener both for its own views and for the buttons inside mBottomcolumn;
 * onClick dispatches on the view id.
 */
public class CommodityInfoActivity extends TopBaseActivity implements View.OnClickListener {
    private ImageView mIv_downone, mIv_plusone;
    private ImageView mIv_bottom_left;
    private ImageView mIv_update_address;
    private RelativeLayout mRl_state_loading, mRl_state_content, mRl_state_errordata;
    private TextView mTv_buy_number_value, mTv_buy_number_key, mTv_name, mTv_phone, mTv_detail_address,
            mTv_address, mTitle_detail_state, mTv_detail_state, mTv_product_info, mTitle_product_info;
    private TextView mTv_info, mTv_price_key, mTv_price_value, mTv_repertory_key, mTv_repertory_value,
            mTv_postage_key, mTv_postage_value;
    private TextView mTitle_buy_info;
    private LinearLayout mBottomLayout;
    private RelativeLayout mRl_info, mRl_lunbo, mRl_buy_info, mRl_address, mRl_detail_state, mRl_product_info;
    private FrameLayout mFl_info, mFl_buy_number;
    private LinearLayout mLl_select_number;
    private View mView_divide3, mView_divide1, mView_divide2, mBottom_divide;
    private BuyingBottomColumn mBottomcolumn;
    private NetworkImageIndicatorView mLunbotuView;
    private String commodityName;
    private String title;
    private String buyerPhone;
    private String buyerName;
    private String buyerAddress;
    private String buyerProvince;
    private String url;
    private LoadDialog mLoadDialog;
    /**
     * Quantity used for totals. It starts at 1, and on each plus or minus click it is re-read from
     * the shown count and then clamped to the range 1 to stock.
     */
    private int buyNumber = 1;
    private double singlePrice;
    /**
     * Stays 0.00 until a load returns both an address and a postage object; a later load without
     * postage keeps the earlier value.
     */
    private double postage = 0.00;
    private double totalPrice;
    /**
     * Static so that other classes can reach the open payment dialog through getPaymentInfoDialog;
     * each buynow call replaces it.
     */
    private static PaymentInfoDialog paymentInfoDialog;
    //接口的实体类
    private DStoreAddressVo mDStoreAddressVo;
    /**
     * Set only by json2bean; the handler treats null as a failed load.
     */
    private StoreGoods mStoreGoods;
    private DStoreProvincePostage mDStoreProvincePostage;
    //是否有用户地址
    private boolean hasUserAddress;
    /**
     * Modes passed to mBottomcolumn.show; setbottomshowcontent picks one of them.
     */
    public final int STATE_LOADING = 1001;
    public final int STATE_YIYUAN = 1002;
    public final int STATE_CANBUY = 1003;
    public final int STATE_INSUFFICIENT = 1004;
    /**
     * Points at the live page. It is set at the end of onCreate and cleared in onDestroy only if
     * it still refers to that page.
     */
    public static CommodityInfoActivity instance;

    /**
     * Message codes for handler. They are separate from the LOADING, SHOWDATA and ERRORDATA values
     * that showState accepts.
     */
    public final int LOAD_SUCCESS = 1;
    public final int LOAD_FAILURE = 0;

    /**
     * Inputs for showState only; the hex values keep them apart from the message codes and the
     * bottom-bar modes.
     */
    public final int LOADING = 0X2711;
    public final int SHOWDATA = 0X2712;
    public final int ERRORDATA = 0X2713;
    private String userId;
    private String commodityId;
    /**
     * Raw body of the last good response. The network callback writes it and json2bean reads it on
     * the handler's thread.
     */
    private String mJsonString;
    private String mAddressJsonString;


    /**
     * Created on the thread that builds the activity, so network results posted here run on that
     * thread's looper, after any setup code already running there has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_SUCCESS:
                    // Content is shown before parsing so that upDateView fills visible views; a
                    // missing goods object then switches to the error layout instead.
                    showState(SHOWDATA);
                    //处理数据
                    json2bean();
                    if (mStoreGoods == null) {
                        showState(ERRORDATA);
                        break;
                    }
                    // Order matters: upDateView sets singlePrice, postage and the stock text that
                    // setbottomshowcontent reads.
                    upDateView();
                    showdialog();
                    setbottomshowcontent();
                    break;
                case LOAD_FAILURE:
                    showState(ERRORDATA);
                    break;
            }

        }
    };

    /**
     * Chooses the bottom bar mode. While the novice page can still be done it always shows
     * STATE_YIYUAN. Otherwise stock text "0" shows STATE_LOADING, and a total above the user's
     * balance shows STATE_INSUFFICIENT. Example: 2 × 9.90 + 5.00 postage = 24.8, which against a
     * balance of 20 gives STATE_INSUFFICIENT.
     */
    private void setbottomshowcontent() {
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            mBottomcolumn.show(STATE_YIYUAN);
        } else {
            String number = mTv_repertory_value.getText().toString();
            // The total is rebuilt from the fields, turned into text and then parsed back; empty
            // or "null" text would leave it at 0.
            String price = (buyNumber * singlePrice + postage) + "";
            // The balance is formatted by AvailLogic and parsed back to a double. Empty or "null"
            // leaves it at 0, which makes any positive total insufficient.
            String menoy = AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getIntNewAvail());
            double dprice = 0;
            double dmenoy = 0;
            if (!TextUtils.isEmpty(price) && !price.equals("null")) {
                dprice = Double.parseDouble(price);
            }
            if (!TextUtils.isEmpty(menoy) && !menoy.equals("null")) {
                dmenoy = Double.parseDouble(menoy);
            }
            if (number.equals("0")) {
                mBottomcolumn.show(STATE_LOADING);
            } else if (dprice > dmenoy) {
                mBottomcolumn.show(STATE_INSUFFICIENT);
            } else {
                mBottomcolumn.show(STATE_CANBUY);
            }
        }
    }

    /**
     * Fills the page from mStoreGoods, mDStoreAddressVo and mDStoreProvincePostage. hasUserAddress
     * comes from whether the address bean exists. It decides whether postage is added to the
     * total, and whether the address row shows contact details or an underlined red prompt.
     */
    private void upDateView() {
        addLunbotuView();
        singlePrice = mStoreGoods.getPrice().doubleValue();
        if (mDStoreAddressVo == null) {
            hasUserAddress = false;
        } else {
            hasUserAddress = true;
        }

        mTv_info.setText(mStoreGoods.getRemarks() + "");
        // The price shows two decimals with the yuan suffix.
        mTv_price_value.setText(String.format("%.2f", mStoreGoods.getPrice()) + "元");
        mTv_repertory_value.setText(mStoreGoods.getStock() + "");
        // Only the shown quantity becomes 0 here; buyNumber keeps its value, and the plus and
        // minus handlers later read the shown text.
        if (mStoreGoods.getStock().intValue() == 0) {
            mTv_buy_number_value.setText("0");
        }
        if (hasUserAddress) {
            mTv_name.setVisibility(View.VISIBLE);
            mTv_phone.setVisibility(View.VISIBLE);
            mIv_update_address.setVisibility(View.VISIBLE);
            buyerName = mDStoreAddressVo.getFullName();
            buyerPhone = mDStoreAddressVo.getMobile();
            buyerAddress = mDStoreAddressVo.getAddress();
            buyerProvince = mDStoreAddressVo.getProvince();
            // Postage is read only in the address branch; without a postage object, the previous
            // value stays.
            if (mDStoreProvincePostage != null) {
                postage = mDStoreProvincePostage.getPostage().doubleValue();
            }
            mBottomcolumn.setPostage(postage);
            // Example: 2 items at 9.90 plus 5.00 postage gives 24.8.
            totalPrice = buyNumber * singlePrice + postage;
            mBottomcolumn.setTotalPrice(buyNumber, totalPrice);

            // Postage uses the double's default text, so 5.0 shows as "5.0元", unlike the price's
            // two decimals.
            mTv_postage_value.setText(postage + "元");

            mTv_name.setText(buyerName);
            mTv_phone.setText(buyerPhone);
            mTv_detail_address.setText(buyerProvince + buyerAddress);
            mTv_detail_address.setTextColor(getResources().getColor(R.color.product_details_value));
        } else {
            mTv_name.setVisibility(View.INVISIBLE);
            mTv_phone.setVisibility(View.INVISIBLE);
            mIv_update_address.setVisibility(View.GONE);
            SpannableStringBuilder detailHint = new SpannableStringBuilder("你还未填写收货信息，马上去填写");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span covers all 15 characters of the hint, so the whole prompt is underlined.
            detailHint.setSpan(underlineSpan, 0, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTv_detail_address.setText(detailHint);
            mTv_detail_address.setTextColor(Color.RED);
            // Without an address, the shown total leaves out postage and the bar is told that
            // postage could not be obtained.
            mBottomcolumn.setTotalPrice(buyNumber, buyNumber * singlePrice);
            mBottomcolumn.onPostageGetFail();
        }

        mTv_detail_state.setText(mStoreGoods.getDescr() + "");
        mTv_product_info.setText(mStoreGoods.getInstructions() + "");

        // The row is clickable only when an address exists; without one, the hint text itself is
        // the click target, wired in initEvent.
        mRl_address.setClickable(hasUserAddress);
    }

    /**
     * Parses mJsonString. A missing result key counts as "000", and any other result leaves all
     * beans untouched. Each bean is replaced only when its key is present, so after a reload an
     * absent key keeps the previous object. Parse errors are printed and swallowed, and the
     * handler then detects a null mStoreGoods.
     */
    private void json2bean() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            String result = "000";
            if (jsonObject.has("result")) {
                result = jsonObject.getString("result");
            }
            if (result.equals("000")) {
                if (jsonObject.has("address")) {
                    mDStoreAddressVo = GsonUtils.loadAs(jsonObject.getString("address"), DStoreAddressVo.class);
                }
                if (jsonObject.has("good")) {
                    mStoreGoods = GsonUtils.loadAs(jsonObject.getString("good"), StoreGoods.class);
                }
                if (jsonObject.has("postage")) {
                    mDStoreProvincePostage = GsonUtils.loadAs(jsonObject.getString("postage"), DStoreProvincePostage.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initUser and initURL run before super.onCreate, so commodityId, userId and url are set
     * before any view setup that reaches loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initUser();
        initURL();
        mLoadDialog = new LoadDialog(this);
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Embeds commodityId and userId into the goods JSON address, so initUser must run first; a
     * null id would appear as the text "null".
     */
    private void initURL() {
         url="http://shop.example/bossLocker-store/goodsStore/id_"+commodityId+"/uid_" + userId + ".json";
    }

    /**
     * Reads the logged-in user id, then lets intent extras override it and supply the title and
     * goods id. A null stored id asks to finish the activity, but the method carries on, so the
     * fields are still filled. An empty title gets a placeholder, an empty user id only shows a
     * toast, and an empty goods id falls back to a fixed id.
     */
    private void initUser() {
        userId = UserLogic.getInstance(this).getUserId();
        if (userId == null) {
            ActivityUtils.finishActivity(this);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            commodityName = title;
        }
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }
        if (intent.hasExtra("goodsId")) {
            commodityId = intent.getStringExtra("goodsId");
        }
        // 参数错误判断
        if (TextUtils.isEmpty(title)) {
            title = "未获取到标题";
        }
        if (TextUtils.isEmpty(userId)) {
            BossApplication.showToast("获取用户名失败，请重新登录");
        }
        if (TextUtils.isEmpty(commodityId)) {
            commodityId = "202";
        }
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_commodity_info, null);
        initView(view);
        return view;
    }

    /**
     * Order matters: views must be found before fitView sizes them, and initData may already
     * switch layouts.
     */
    private void initView(View view) {
        findContentView(view);
        fitView();
        initData();
        initEvent();
    }

    private void findContentView(View view) {
        mRl_state_loading = (RelativeLayout) view.findViewById(R.id.rl_state_loading);
        mRl_state_content = (RelativeLayout) view.findViewById(R.id.rl_state_content);
        mRl_state_errordata = (RelativeLayout) view.findViewById(R.id.rl_state_errordata);

        mRl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
        mRl_lunbo = (RelativeLayout) view.findViewById(R.id.rl_lunbo);
        mFl_info = (FrameLayout) view.findViewById(R.id.fl_info);
        mTv_info = (TextView) view.findViewById(R.id.tv_info);
        mTv_price_key = (TextView) view.findViewById(R.id.tv_price_key);
        mTv_price_value = (TextView) view.findViewById(R.id.tv_price_value);
        mTv_repertory_key = (TextView) view.findViewById(R.id.tv_repertory_key);
        mTv_repertory_value = (TextView) view.findViewById(R.id.tv_repertory_value);
        mTv_postage_key = (TextView) view.findViewById(R.id.tv_postage_key);
        mTv_postage_value = (TextView) view.findViewById(R.id.tv_postage_value);

        mRl_buy_info = (RelativeLayout) view.findViewById(R.id.rl_buy_info);
        mTitle_buy_info = (TextView) view.findViewById(R.id.title_buy_info);
        mView_divide1 = view.findViewById(R.id.view_divide1);
        mRl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        mTv_address = (TextView) view.findViewById(R.id.tv_address);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_phone = (TextView) view.findViewById(R.id.tv_phone);
        mTv_detail_address = (TextView) view.findViewById(R.id.tv_detail_address);
        mIv_update_address = (ImageView) view.findViewById(R.id.iv_update_address);
        mFl_buy_number = (FrameLayout) view.findViewById(R.id.fl_buy_number);
        mTv_buy_number_key = (TextView) view.findViewById(R.id.tv_buy_number_key);
        mTv_buy_number_value = (TextView) view.findViewById(R.id.tv_buy_number_value);
        mIv_downone = (ImageView) view.findViewById(R.id.iv_downone);
        mIv_plusone = (ImageView) view.findViewById(R.id.iv_plusone);
        mLl_select_number = (LinearLayout) view.findViewById(R.id.ll_select_number);

        mRl_detail_state = (RelativeLayout) view.findViewById(R.id.rl_detail_state);
        mTitle_detail_state = (TextView) view.findViewById(R.id.title_detail_state);
        mView_divide2 = view.findViewById(R.id.view_divide2);
        mTv_detail_state = (TextView) view.findViewById(R.id.tv_detail_state);

        mRl_product_info = (RelativeLayout) view.findViewById(R.id.rl_product_info);
        mTitle_product_info = (TextView) view.findViewById(R.id.title_product_info);
        mView_divide3 = view.findViewById(R.id.view_divide3);
        mTv_product_info = (TextView) view.findViewById(R.id.tv_product_info);

        mBottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_bar);
        mIv_bottom_left = (ImageView) view.findViewById(R.id.iv_bottom_left);
        mBottomcolumn = (BuyingBottomColumn) view.findViewById(R.id.bottomcolumn);
        mBottom_divide = view.findViewById(R.id.bottom_divide);
    }

    /**
     * Every listener is this activity. On the first pass hasUserAddress is still false, because it
     * is set only when handler processes a load, so the address hint always gets a listener here.
     */
    private void initEvent() {
        mIv_update_address.setOnClickListener(this);

        mRl_address.setOnClickListener(this);
        mIv_downone.setOnClickListener(this);
        mIv_plusone.setOnClickListener(this);
        mIv_bottom_left.setOnClickListener(this);
        mBottomcolumn.setBuyEvent(this);
        mBottomcolumn.setyiyuan(this);
        mBottomcolumn.setnotsufficient(this);
        mRl_address.setClickable(hasUserAddress);
        if (!hasUserAddress) {
            mTv_detail_address.setOnClickListener(this);
        }
    }

    /**
     * Shows the loading layout and starts a load only when NetWorkStateUtils reports a connection;
     * otherwise the error layout is shown.
     */
    private void initData() {
        showState(LOADING);
        if (NetWorkStateUtils.getInstance(this).checkNetworkState()) {
            loadData();
        } else {
            showState(ERRORDATA);
        }
    }

    /**
     * Success and failure are turned into handler messages rather than touching views here. A body
     * that GsonUtils does not accept as JSON counts as a failure.
     */
    private void loadData() {

        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.GET, url,
                new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        return null;
                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        if (GsonUtils.isGoodJson(jsonData)) {
                            mJsonString = jsonData;
                            handler.sendEmptyMessage(LOAD_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(LOAD_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        handler.sendEmptyMessage(LOAD_FAILURE);
                    }
                });
    }

    /**
     * Builds three image addresses from the goods' info file names and shows them in a new
     * carousel. The anonymous subclass fills pages with NetworkImageView items that load through
     * the shared ImageLoader and show a default drawable until then. Any earlier carousel is
     * stopped and removed first, so a reload after an address change does not stack two carousels.
     */
    private void addLunbotuView() {
        List<String> reses = new ArrayList<String>();
        reses.add("http://www.shop.example/buyInfo/files/" + mStoreGoods.getInfo01Url());
        reses.add("http://www.shop.example/buyInfo/files/" + mStoreGoods.getInfo02Url());
        reses.add("http://www.shop.example/buyInfo/files/" + mStoreGoods.getInfo03Url());
        NetworkImageIndicatorView networkImageIndicatorView = new NetworkImageIndicatorView(CommodityInfoActivity.this) {
            @Override
            public void setupLayoutByImageUrl(List<String> urlList) {
                if (urlList == null) {
                    // A null list is refused; an empty list adds no pages.
                    throw new NullPointerException();
                }
                int len = urlList.size();
                if (len > 0) {
                    for (int index = 0; index < len; index++) {
                        NetworkImageView pageItem = new NetworkImageView(getContext());
                        pageItem.setScaleType(ImageView.ScaleType.FIT_XY);
                        pageItem.setDefaultImageResId(R.drawable.default_details_introduce);
                        pageItem.setImageUrl(urlList.get(index), NetImageOperator.getInstance(getContext()).getImageLoader());
                        addViewItem(pageItem);
                    }
                }
            }
        };
        networkImageIndicatorView.setupLayoutByImageUrl(reses);
        if (mLunbotuView != null) {
            mLunbotuView.stop();
            mRl_lunbo.removeView(mLunbotuView);
        }
        mRl_lunbo.addView(networkImageIndicatorView);
        mLunbotuView = networkImageIndicatorView;
        networkImageIndicatorView.show();
        networkImageIndicatorView.start();
    }

    /**
     * Sets margins, sizes and paddings from design values passed through fit. It must run after
     * findContentView, since it edits each view's existing layout params, and the casts assume
     * each view's parent type in the layout.
     */
    private void fitView() {
        setTextSize();
        mRl_info.setPadding(0, fit(32), 0, 0);
        RelativeLayout.LayoutParams rlLunbo = new RelativeLayout.LayoutParams(fit(620), fit(350));
        rlLunbo.leftMargin = fit(50);
        rlLunbo.rightMargin = fit(50);
        mRl_lunbo.setLayoutParams(rlLunbo);
        RelativeLayout.LayoutParams mTv_infoLayoutParams = (RelativeLayout.LayoutParams) mTv_info.getLayoutParams();
        mTv_infoLayoutParams.topMargin = fit(20);
        mTv_infoLayoutParams.leftMargin = fit(40);
        mTv_infoLayoutParams.rightMargin = fit(40);
        RelativeLayout.LayoutParams mFl_infoLayoutParams = (RelativeLayout.LayoutParams) mFl_info.getLayoutParams();
        mFl_infoLayoutParams.topMargin = fit(15);
        mFl_infoLayoutParams.leftMargin = fit(30);
        mFl_infoLayoutParams.rightMargin = fit(30);
        mFl_info.setPadding(0, 0, 0, fit(20));

        LinearLayout.LayoutParams buyInfoParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buyInfoParam.topMargin = fit(20);
        mRl_buy_info.setLayoutParams(buyInfoParam);
        mRl_buy_info.setPadding(0, 0, 0, fit(15));
        RelativeLayout.LayoutParams mTitle_buy_infoLayoutParams = (RelativeLayout.LayoutParams) mTitle_buy_info.getLayoutParams();
        mTitle_buy_infoLayoutParams.width = LayoutParams.MATCH_PARENT;
        mTitle_buy_infoLayoutParams.height = fit(60);
        mTitle_buy_infoLayoutParams.leftMargin = fit(30);
        mTitle_buy_info.setGravity(Gravity.CENTER_VERTICAL);
        mTitle_buy_info.setCompoundDrawablePadding(fit(20));
        RelativeLayout.LayoutParams mView_divide1LayoutParams = (RelativeLayout.LayoutParams) mView_divide1.getLayoutParams();
        mView_divide1LayoutParams.height = fit(1);
        RelativeLayout.LayoutParams mRl_addressLayoutParamsarams = (RelativeLayout.LayoutParams) mRl_address.getLayoutParams();
        mRl_addressLayoutParamsarams.leftMargin = fit(30);
        mRl_addressLayoutParamsarams.rightMargin = fit(30);
        mRl_addressLayoutParamsarams.topMargin = fit(20);
        RelativeLayout.LayoutParams mFl_buy_numberLayoutParams = (RelativeLayout.LayoutParams) mFl_buy_number.getLayoutParams();
        mFl_buy_numberLayoutParams.leftMargin = fit(30);
        mFl_buy_numberLayoutParams.rightMargin = fit(30);
        mFl_buy_numberLayoutParams.topMargin = fit(20);
        mFl_buy_numberLayoutParams.bottomMargin = fit(15);
        FrameLayout.LayoutParams mLl_select_numberLayoutParams = (FrameLayout.LayoutParams) mLl_select_number.getLayoutParams();
        LinearLayout.LayoutParams mTv_buy_number_valueLayoutParams = (LinearLayout.LayoutParams) mTv_buy_number_value.getLayoutParams();
        mTv_buy_number_valueLayoutParams.width = fit(60);
        LinearLayout.LayoutParams mIv_downoneLayoutParams = (LinearLayout.LayoutParams) mIv_downone.getLayoutParams();
        mIv_downoneLayoutParams.width = fit(45);
        mIv_downoneLayoutParams.height = fit(45);
        LinearLayout.LayoutParams mIv_plusoneLayoutParams = (LinearLayout.LayoutParams) mIv_plusone.getLayoutParams();
        mIv_plusoneLayoutParams.width = fit(45);
        mIv_plusoneLayoutParams.height = fit(45);
        LinearLayout.LayoutParams detailStateParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        detailStateParam.topMargin = fit(20);
        mRl_detail_state.setLayoutParams(detailStateParam);
        RelativeLayout.LayoutParams mTitle_detail_stateLayoutParams = (RelativeLayout.LayoutParams) mTitle_detail_state.getLayoutParams();
        mTitle_detail_stateLayoutParams.width = LayoutParams.MATCH_PARENT;
        mTitle_detail_stateLayoutParams.height = fit(60);
        mTitle_detail_stateLayoutParams.leftMargin = fit(30);
        mTitle_detail_state.setGravity(Gravity.CENTER_VERTICAL);
        mTitle_detail_state.setCompoundDrawablePadding(fit(20));
        RelativeLayout.LayoutParams mView_divide2LayoutParams = (RelativeLayout.LayoutParams) mView_divide2.getLayoutParams();
        mView_divide2LayoutParams.height = fit(1);
        RelativeLayout.LayoutParams mTv_detail_stateLayoutParams = (RelativeLayout.LayoutParams) mTv_detail_state.getLayoutParams();
        mTv_detail_state.setPadding(fit(40), fit(18), fit(40), fit(18));

        LinearLayout.LayoutParams productInfoParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        productInfoParam.topMargin = fit(20);
        mRl_product_info.setLayoutParams(productInfoParam);
        RelativeLayout.LayoutParams mTitle_product_infoLayoutParams = (RelativeLayout.LayoutParams) mTitle_product_info.getLayoutParams();
        mTitle_product_infoLayoutParams.width = LayoutParams.MATCH_PARENT;
        mTitle_product_infoLayoutParams.height = fit(60);
        mTitle_product_infoLayoutParams.leftMargin = fit(30);
        mTitle_product_info.setGravity(Gravity.CENTER_VERTICAL);
        mTitle_product_info.setCompoundDrawablePadding(fit(20));
        RelativeLayout.LayoutParams mView_divide3LayoutParams = (RelativeLayout.LayoutParams) mView_divide3.getLayoutParams();
        mView_divide3LayoutParams.height = fit(1);

        RelativeLayout.LayoutParams mTv_product_infoLayoutParams = (RelativeLayout.LayoutParams) mTv_product_info.getLayoutParams();
        mTv_product_info.setPadding(fit(40), fit(18), fit(40), fit(18));

        RelativeLayout.LayoutParams bottomRl = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        bottomRl.width = LayoutParams.MATCH_PARENT;
        bottomRl.height = fit(115);
        LinearLayout.LayoutParams mIv_bottom_leftLayoutParams = (LinearLayout.LayoutParams) mIv_bottom_left.getLayoutParams();
        mIv_bottom_leftLayoutParams.width = fit(135);
        mIv_bottom_leftLayoutParams.height = fit(55);
        mIv_bottom_leftLayoutParams.leftMargin = fit(25);
        RelativeLayout.LayoutParams mBottom_divideLayoutParams = (RelativeLayout.LayoutParams) mBottom_divide.getLayoutParams();
        mBottom_divideLayoutParams.height = fit(1);
        LinearLayout.LayoutParams mBottomcolumnLayoutParams = (LinearLayout.LayoutParams) mBottomcolumn.getLayoutParams();
        mBottomcolumnLayoutParams.leftMargin = fit(25);
    }

    /**
     * Every listed text view gets the same size: 30 design pixels scaled by fit, then converted
     * from px to sp by PhoneUtils, because setTextSize(float) takes sp.
     */
    private void setTextSize(TextView tv) {
        tv.setTextSize(getTextSizi(30));
    }

    private int getTextSizi(int value) {
        return PhoneUtils.getInstance(this).px2sp(fit(value));
    }

    private void setTextSize() {
        setTextSize(mTv_info);
        setTextSize(mTv_price_key);
        setTextSize(mTv_price_value);
        setTextSize(mTv_repertory_key);
        setTextSize(mTv_repertory_value);
        setTextSize(mTv_postage_key);
        setTextSize(mTv_postage_value);
        setTextSize(mTitle_buy_info);
        setTextSize(mTv_address);
        setTextSize(mTv_name);
        setTextSize(mTv_phone);
        setTextSize(mTv_detail_address);
        setTextSize(mTv_buy_number_key);
        setTextSize(mTv_buy_number_value);
        setTextSize(mTitle_detail_state);
        setTextSize(mTv_detail_state);
        setTextSize(mTitle_product_info);
        setTextSize(mTv_product_info);

    }

    @Override
    public String setTitle() {
        return title;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer page's instance from being cleared when an older page
        // is destroyed.
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    // 分辨率的比例计算
    private int fit(int value) {
        return BossApplication.get720WScale(value);
    }

    @Override
    public void onClick(View v) {
        String number = "";
        if (mStoreGoods.getStock() != null) {
            number = mTv_buy_number_value.getText().toString();
        }
        switch (v.getId()) {
            case R.id.iv_bottom_left:
                notifyWebview();
                break;
            case R.id.rl_address:
                // The address row reuses the edit icon's handling.
                onClick(mIv_update_address);
                break;
            case R.id.iv_update_address:
                upDateAddress();
                break;
            case R.id.tv_detail_address:
                upDateAddress();
                break;
            // Example: shown 1 becomes 0, then is clamped back to 1 with a toast. With stock text
            // "0", the quantity is forced to 0 instead.
            case R.id.iv_downone:
                if (!TextUtils.isEmpty(number) && !number.equals("null")) {
                    buyNumber = Integer.parseInt(number);
                    buyNumber--;
                    if (mTv_repertory_value.getText().toString().equals("0")) {
                        buyNumber = 0;
                        BossApplication.showToast("亲，库存为0~");
                    } else if (buyNumber < 1) {
                        buyNumber = 1;
                        BossApplication.showToast("亲，最少买一件哦~");
                    }
                    mTv_buy_number_value.setText("" + buyNumber);
                    refreshTotalPrive();
                }
                break;
            // Example: shown 3 with stock 3 becomes 4, then is clamped to 3 with a toast.
            // Unreadable stock text gives a maximum of 0.
            case R.id.iv_plusone:
                if (!TextUtils.isEmpty(number) && !number.equals("null")) {
                    buyNumber = Integer.parseInt(number);
                    buyNumber++;
                    String kucun = mTv_repertory_value.getText().toString();
                    int maxStock = 0;
                    if (!TextUtils.isEmpty(kucun) && !kucun.equals("null")) {
                        maxStock = Integer.parseInt(kucun);
                    }
                    if (buyNumber > maxStock) {
                        buyNumber = maxStock;
                        BossApplication.showToast("亲，超出库存啦~");
                    }
                    mTv_buy_number_value.setText("" + buyNumber);
                    refreshTotalPrive();
                }
                break;
            // These ids are not looked up in this class. Apart from its own views, this listener
            // is handed only to mBottomcolumn's setters in initEvent.
            case R.id.tv_bottom_notice:
                yiyuantixian();
                break;
            case R.id.iv_bottom_right:
                buynow();
                break;
            case R.id.tv_makemoney:
                makemoney();
                break;
        }
    }

    private void makemoney() {
        ActivityUtils.startActivity(this, TTTaskActivity.class);
    }

    /**
     * Recomputes totalPrice from buyNumber, singlePrice and postage and pushes it to the bar. It
     * then re-picks the bar mode, because the new total may exceed the balance.
     */
    private void refreshTotalPrive() {
        totalPrice = buyNumber * singlePrice + postage;
        mBottomcolumn.setTotalPrice(buyNumber, totalPrice);
        setbottomshowcontent();
    }

    /**
     * Needs name, phone and address from a loaded address; otherwise it only shows a toast. The
     * dialog receives the last computed totalPrice, the unit price to two decimals and the
     * quantity as text, and back cannot dismiss it.
     */
    private void buynow() {
        if (TextUtils.isEmpty(buyerName) || TextUtils.isEmpty(buyerPhone) || TextUtils.isEmpty(buyerAddress)) {
            BossApplication.showToast("收货地址不能为空");
        } else {
            paymentInfoDialog = new PaymentInfoDialog(this, totalPrice, commodityName,
                    String.format("%.2f", singlePrice), buyNumber + "", buyerName, buyerPhone, buyerAddress, commodityId);
            paymentInfoDialog.setCancelable(false);
            paymentInfoDialog.show();
        }
    }

    public static PaymentInfoDialog getPaymentInfoDialog() {
        return paymentInfoDialog;
    }

    private void notifyWebview() {
        ActivityUtils.startActivity(this, BuyIndicacionesActivity.class);
    }

    //收货地址相关
    private void upDateAddress() {
        //页面跳转------------修改
        Intent intent = new Intent(this, AddressSettingActivity.class);
        // Opens the address editor with the current buyer fields under request code 100.
        // onActivityResult does not check that code.
        intent.putExtra("buyerName", buyerName);
        intent.putExtra("buyerPhone", buyerPhone);
        intent.putExtra("buyerProvince", buyerProvince);
        intent.putExtra("buyerAddress", buyerAddress);
        intent.putExtra("hasUserAddress", hasUserAddress);
        if (hasUserAddress) {
            //去除地址中的地区，只保留详细地址（两处）
            if (buyerAddress.contains(buyerProvince)) {
                // The first match of the province is removed, so the editor gets only the detail
                // part; for example, province "P" and address "P Road 1" give " Road 1".
                // replaceFirst reads the province as a regular expression.
                String address = buyerAddress.replaceFirst(buyerProvince, "");
                intent.putExtra("buyerAddress", address);
            } else {
                intent.putExtra("buyerAddress", buyerAddress);
            }
        }
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Acts only when the novice page can still be done. It shows a two-button notice saying buying
     * needs the one-yuan withdrawal task; the right button runs yiyuantixian and the left button
     * just closes the notice.
     */
    private void showdialog() {
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            StoreDialogManager dialog = new StoreDialogManager(this,
                    2, new StoreDialogManager.setOnButtonClick() {

                public void onRightButtonClick(
                        StoreDialogManager dialog) {
                    yiyuantixian();
                    dialog.dismiss();
                }

                public void onLeftButtonClick(StoreDialogManager dialog) {
                    dialog.dismiss();
                }

                public void onImageViewClick(StoreDialogManager dialog) {
                }

                @Override
                public void onCenterButtonClick(
                        StoreDialogManager dialog) {
                }
            });
            dialog.setTwoButtonRes(R.drawable.store_dialog_selector, "稍后再去", R.drawable.store_dialog_selector, "立即前往").setToastRes("", "您需完成\" 一元提现 \"任务才可以进行购买哦~").setLeftTextColor(R.color.black).setRightTextColor(R.color.black).showDialog();
        }
    }

    /**
     * Branches on the novice money status from NovicePageLogic. "defult" logs a second click and
     * opens DuiBaOrderDetailActivity with that status; "wait" opens it with "wait" and logs
     * nothing. Any other value logs a first click and opens the novice page. In each branch the
     * screen opens only if the novice page can still be done, while the logging does not depend on
     * that.
     */
    private void yiyuantixian() {
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication())
                .getgetNovicePageMoneyDefult().equals("defult")) {
            YmengLogUtils.yiyianSecondClick(
                    CommodityInfoActivity.this, "第二次点击1元入口");
            if (NovicePageLogic.getInstance(
                    BossApplication.getBossApplication())
                    .isCanDoingNovicePage()) {
                Intent intent = new Intent(
                        CommodityInfoActivity.this,
                        DuiBaOrderDetailActivity.class);
                intent.putExtra("status", "defult");
                ActivityUtils.startActivity(CommodityInfoActivity.this,
                        intent);
            }
        } else if (NovicePageLogic.getInstance(
                BossApplication.getBossApplication())
                .getgetNovicePageMoneyDefult().equals("wait")) {
            if (NovicePageLogic.getInstance(
                    BossApplication.getBossApplication())
                    .isCanDoingNovicePage()) {
                Intent intent = new Intent(
                        CommodityInfoActivity.this,
                        DuiBaOrderDetailActivity.class);
                intent.putExtra("status", "wait");
                ActivityUtils.startActivity(CommodityInfoActivity.this,
                        intent);
            }
        } else {
            YmengLogUtils.yiyianFirstClick(
                    CommodityInfoActivity.this, "首次1元入口点击");
            if (NovicePageLogic.getInstance(
                    BossApplication.getBossApplication())
                    .isCanDoingNovicePage()) {
                ActivityUtils.openNovicePage(CommodityInfoActivity.this);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case AddressSettingActivity.UPDATE_ADRESS:
                showState(LOADING);
                loadData();
                break;

            default:
                //Do nothing
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * After each call exactly one of the loading, content and error layouts is visible. Any
     * unknown value, including the handler's message codes, falls back to loading.
     */
    private void showState(int state) {
        switch (state) {
            case LOADING:
                mRl_state_loading.setVisibility(View.VISIBLE);
                mRl_state_content.setVisibility(View.GONE);
                mRl_state_errordata.setVisibility(View.GONE);
                break;
            case SHOWDATA:
                mRl_state_loading.setVisibility(View.GONE);
                mRl_state_content.setVisibility(View.VISIBLE);
                mRl_state_errordata.setVisibility(View.GONE);
                break;
            case ERRORDATA:
                mRl_state_loading.setVisibility(View.GONE);
                mRl_state_content.setVisibility(View.GONE);
                mRl_state_errordata.setVisibility(View.VISIBLE);
                break;

            default:
                showState(LOADING);
                break;
        }
    }

}
