/*
 * Shows one leaderboard as a paged list: the coin-earning board or the recruiting board, chosen by
 * an int argument that defaults to the earning board. An inner PagingBaseNew subclass requests
 * each page over an encrypted POST, building the URL from the board type and the current page. It
 * hands the raw JSON to the paging callback, and getListData turns a JSON body into the user's
 * rank title plus the row list. Without a network it shows a no-network view whose retry click
 * runs the same request.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.RankingUser;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.RankingListAdapterNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的排行榜页面
 * <p>
 * 传值
 * TYPE_INCOME : 赚币排行榜
 * TYPE_RECRUIT : 招收达人排行榜
 */

public class RankingListFragment extends PagingBaseFragmentNew<RankingUser> {

    /**
     * These two values are both the "type" argument and the selector for the request URL and the
     * adapter.
     */
    public static final int TYPE_INCOME = 10001;//赚币排行榜
    public static final int TYPE_RECRUIT = 10002;//招收达人排行榜

    private static final String TAG = RankingListFragment.class.getSimpleName();

    //创建实例
    public static RankingListFragment newInstance(int type) {
        // The board type travels in the arguments Bundle under "type", so the value survives the
        // fragment being recreated.
        RankingListFragment rankingListFragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        rankingListFragment.setArguments(bundle);
        return rankingListFragment;
    }

    private int type;//页面类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The earning board is used both when there are no arguments and when the bundle lacks
        // "type".
        type = TYPE_INCOME;
        if (bundle != null) type = bundle.getInt("type", TYPE_INCOME);
    }

    @Override
    protected void initData() {
        // The first load is started through the paging base built by setPagingBase.
        getPagingBase().loadData();
    }

    @Override
    public PagingBaseNew<RankingUser> setPagingBase() {
        return new RankingUserPageBase(getActivity());
    }

    /**
     * An inner class, not a static one, so it can read the outer fragment's type field when
     * building the URL and the adapter.
     */
    private class RankingUserPageBase extends PagingBaseNew<RankingUser> implements ClientNonetUtils.NonetClickListen {
        private Context context;
        /**
         * Set by setCallBack; the request callbacks check it for null before forwarding a result
         * or failure.
         */
        private BasePagingLoadCallBack callBack;
        private ClientNonetUtils clientNonetUtils;//无网页面

        public RankingUserPageBase(Context context) {
            super(context);
            this.context = context;
            clientNonetUtils = new ClientNonetUtils(context);
        }

        @Override
        protected PagingNoDataObj setEmptyObj() {
            PagingNoDataObj emptyObj = new PagingNoDataObj();
            emptyObj.setTitle("暂无排行榜数据");
            return emptyObj;
        }

        @Override
        protected RecyclerView.Adapter setAdapter(List<RankingUser> dataList) {
            // The adapter receives the board type, so one adapter class serves both boards.
            return new RankingListAdapterNew(RankingListFragment.this.getActivity(), type, dataList);
        }

        @Override
        public List<RankingUser> getListData(String jsonData) {
            if (Config.__DEBUG_1_2_5__) {
            }
            List<RankingUser> rankingUserList = new ArrayList<>();
            try {
                // If parsing fails at any step, the exception is swallowed and the rows parsed so
                // far are returned, which may be an empty list.
                JSONObject jsonObject = new JSONObject(jsonData);//json解析
                //获取数据状态 如果pStatus==0说明数据为空，需要在页面填充空页面
                if (jsonObject.has("pStatus")) {
                    String pStatus = jsonObject.getString("pStatus");
                    // Only the string "0" marks the page as empty; a missing pStatus also counts
                    // as empty, and any other value counts as data.
                    if (pStatus != null && pStatus.equals("0")) setpStatus(false);
                    else setpStatus(true);
                } else setpStatus(false);

                //排行显示title
                if (jsonObject.has("rank")) {
                    getPaging_base_title().setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(72));
                    layoutParams.leftMargin = BossApplication.get720WScale(32);
                    getPaging_base_title().setLayoutParams(layoutParams);
                    getPaging_base_title().setGravity(Gravity.CENTER_VERTICAL);
                    getPaging_base_title().setTextSize(BossApplication.getScaleTextSize(30));
                    getPaging_base_title().setTextColor(RankingListFragment.this.getResources().getColor(R.color.black_grey));
                    String rank = "";
                    try {
                        rank = jsonObject.getString("rank");
                        // org.json returns the text "null" for a JSON null, so both that and a
                        // failed read show "暂无排名".
                        rank = rank == null || rank.equals("null") ? "暂无排名" : rank;
                    } catch (Exception e) {
                        rank = "暂无排名";
                    }
                    getPaging_base_title().setText(Html.fromHtml("我的排名: <font color='#e64303'>" + rank + "</font>"));
                }

                //解析列表的数据
                if (jsonObject.has("rankingList")) {
                    JSONArray rankingArray = jsonObject.getJSONArray("rankingList");
                    for (int i = 0; i < rankingArray.length(); i++) {
                        // Each array element is re-serialised to a string and parsed by Gson into
                        // a RankingUser.
                        RankingUser rankingUser = GsonUtils.loadAs(rankingArray.getString(i), RankingUser.class);
                        rankingUserList.add(rankingUser);
                    }
                    if (rankingUserList.size() > 0) {
                        RankingUser rankingUser = rankingUserList.get(0);
                        // A blank RankingUser is inserted at the front only when the first parsed
                        // row has rank 1. For example, rows ranked 1, 2, 3 become four entries
                        // with the blank first, while a page whose first row is ranked 21 is left
                        // unchanged.
                        if (rankingUser.getRank() == 1) {
                            rankingUserList.add(0, new RankingUser());
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Never null: an empty list is returned when "rankingList" is absent.
            return rankingUserList;
        }

        @Override
        public void setCallBack(BasePagingLoadCallBack callBack) {
            this.callBack = callBack;
            // The callback is stored before the request is sent, so the response can always reach
            // it.
            if (NetUtils.getInstance(context).hasNetWork()) {
                //网络请求数据
                searchRanking();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
            }
        }

        @Override
        public void clickListen() {
            if (NetUtils.getInstance(context).hasNetWork()) {
                // Before a retry the no-network view is closed; if the network is still absent,
                // the view is shown again with this class as the retry listener.
                clientNonetUtils.clossNoNetView();
                //网络请求数据
                searchRanking();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
            }
        }

        /**
         * 网络请求排行榜列表
         */
        private void searchRanking() {
            //排行榜  type : 10001收入榜  10002招收达人榜
            String url = null;
            // The page number is appended to the path: for example, the earning board on page 2
            // requests "/account/info/rankingWithIncome/p_2".
            if (type == TYPE_INCOME) {
                url = "/account/info/rankingWithIncome/p_" + getCurrentPage();
            } else if (type == TYPE_RECRUIT) {
                url = "/account/info/rankingWithDisciples/p_" + getCurrentPage();
            }

            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url, new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    // The request body is the common parameter set from ParamsUtils, supplied when
                    // the request is built.
                    return ParamsUtils.getInstance(context).pramsNormal();
                }

                @Override
                public void onSuccess(String jsonData) {
                    // The body is passed on unparsed; success and failure are forwarded only when
                    // a callback has been set.
                    if (callBack != null) callBack.onSuccess(jsonData);
                }

                @Override
                public void onFailure(String error) {
                    if (callBack != null) callBack.onFailed();
                }
            });
        }

    }

}
