/*
 * Shows a full-width, frameless dialog with a grid of activity periods and lets the user pick one.
 * The grid comes either from the list passed to the constructor or, when that list is null, from a
 * server request chosen by the dialog's type. Tapping a cell reads the period text, logs an
 * analytics event, requests that period's ranking data and passes the raw JSON to the owner's
 * callback before closing. All requests go through setCallBack, which stores the single shared
 * callBack field and then calls searchTaskIncome. searchTaskIncome picks the url field and reports
 * back to whatever callBack holds when the response arrives.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.ActivityVo;
import com.evvalio.unlock.boss.obj.NewRankListUser;
import com.evvalio.unlock.boss.utils.PaginGridView;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankDialogFragment extends DialogFragment {

    private PaginGridView share_gridview;
    private ImageView fragment_dismiss;
    private RelativeLayout popup_window_view_layout;
    private Window window;
    private MyAdapter myAdapter;
    private List<ActivityVo> rankingUserList;
    private LinearLayout head;
    private RankDialogFragmentCallback rankDialogFragmentCallback;
    private int type;
    public static final int TYPE_INCOME = 10001;//收益
    public static final int TYPE_RECRUIT = 10002;//招募
    public static final int TYPE_QUERY = 10003;//查询
    /**
     * Request kind for one period's ranking data; searchTaskIncome picks its endpoint from the
     * dialog's own type, not from this value.
     */
    public static final int TYPE_QUERYTIMES = 10004;
    private String url;
    private static String RANK_LIST_URL = "/activity/list/p_";
    private static String RANK_TIMES_URL = "/activity/rankingAndData.json";
    private static String RANK_GRID_URL = "/activity/latestActivity.json";
    private int i = 1;
    /**
     * Twelve "暂无数据" cells, built in onViewCreated and shown when the grid request fails or yields
     * no list.
     */
    private List<ActivityVo> placeholders;

    /**
     * A null rankingUserList makes onViewCreated fetch the grid, using type as the request kind.
     */
    public RankDialogFragment(RankDialogFragmentCallback callback, List<ActivityVo> rankingUserList, int type) {
        this.rankDialogFragmentCallback = callback;
        this.rankingUserList = rankingUserList;
        this.type = type;
    }

    /**
     * Used when the system recreates the dialog, for example after a rotation. Such a dialog has
     * no callback to hand a picked period to, so onCreate closes it.
     */
    public RankDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so the inflated layout alone defines the dialog's look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        if (rankDialogFragmentCallback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // The window's content view is passed as the parent so the layout's root params resolve,
        // but attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.popup_window_view, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background lets the layout's own outer area show; that area closes
        // the dialog when tapped.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        share_gridview = (PaginGridView) view.findViewById(R.id.share_gridview);
        fragment_dismiss = (ImageView) view.findViewById(R.id.fragment_dismiss);
        popup_window_view_layout = (RelativeLayout) view.findViewById(R.id.popup_window_view_layout);
        popup_window_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        placeholders = new ArrayList<>();
        // Twelve identical entries fill the grid when there is no real data.
        for (int i = 0; i < 12; i++) {
            ActivityVo activityVo = new ActivityVo();
            activityVo.setTimes("暂无数据");
            activityVo.setStatus("暂无数据");
            placeholders.add(activityVo);
        }


        // Sizes are given for a 720-wide design and scaled to the screen, so the 91-unit close
        // button keeps its proportion on every width.
        RelativeLayout.LayoutParams dismissParams = (RelativeLayout.LayoutParams) fragment_dismiss.getLayoutParams();
        dismissParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dismissParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dismissParams.setMargins(0, 0, 0, BossApplication.getPhoneUtils().get720WScale(210));
        dismissParams.width = BossApplication.getPhoneUtils().get720WScale(91);
        dismissParams.height = BossApplication.getPhoneUtils().get720WScale(91);
        RelativeLayout.LayoutParams gridviewlayout = (RelativeLayout.LayoutParams) share_gridview.getLayoutParams();
        gridviewlayout.setMargins(0, BossApplication.getPhoneUtils().get720WScale(225), 0, 0);
        share_gridview.setVerticalSpacing(BossApplication.get720WScale(17));
        share_gridview.setHorizontalSpacing(BossApplication.get720WScale(17));


        if (rankingUserList != null) {
            myAdapter = new MyAdapter(getActivity(), rankingUserList);
            share_gridview.setAdapter(myAdapter);

        }


        // With no list given, type is the request kind: TYPE_INCOME loads RANK_GRID_URL and
        // TYPE_RECRUIT loads the task endpoint; an empty period string is sent.
        if (rankingUserList == null) {
            setCallBack(new BasePagingLoadCallBack() {
                @Override
                public void onSuccess(String jsonObject) {
                    // getListData returns null for bad JSON or missing activities, so the adapter
                    // is first built with null and then replaced by the placeholders below.
                    rankingUserList = getListData(jsonObject);
                    myAdapter = new MyAdapter(getActivity(), rankingUserList);
                    share_gridview.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                    if (rankingUserList == null) {

                        myAdapter = new MyAdapter(getActivity(), placeholders);
                        share_gridview.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed() {
                    BossApplication.showToast("暂无数据", Toast.LENGTH_SHORT);
                    myAdapter = new MyAdapter(getActivity(), placeholders);
                    share_gridview.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }, type, "");
        }


        share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView textView = (TextView) view.findViewById(R.id.text_one);
                String number = textView.getText().toString();
                // Drops the first and last character of the cell text, so a five-character label
                // yields its middle three; text shorter than two characters throws here.
                String times = number.substring(1, number.length()-1);

                // Income dialogs and task dialogs log to different analytics events.
                if (type == TYPE_INCOME) {
                    YmengLogUtils.pubil_historical_event_click(getActivity(), times);
                } else {
                    YmengLogUtils.task_historical_event_click(getActivity(), times);
                }
                // Replacing the shared callBack means whichever request answers next is reported
                // to this callback.
                setCallBack(new BasePagingLoadCallBack() {
                    @Override
                    public void onSuccess(String jsonData) {
                        // Only a successful response reaches the owner and closes the dialog; a
                        // failure shows a toast and leaves the grid open for another pick.
                        rankDialogFragmentCallback.oncallback(jsonData);
                        dismiss();
                    }

                    @Override
                    public void onFailed() {
                        BossApplication.showToast("暂无数据", Toast.LENGTH_SHORT);
                    }
                }, TYPE_QUERYTIMES, times);

            }
        });
        fragment_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private BasePagingLoadCallBack callBack;

    /**
     * The field must be set before the request starts, because the network callbacks read callBack
     * when they fire.
     */
    public void setCallBack(BasePagingLoadCallBack callBack, int type, String times) {
        this.callBack = callBack;
        searchTaskIncome(type, times);
    }

    /**
     * Returns the activities list from a NewRankListUser, or null when parsing fails, the parse
     * gives null, or the list is absent; an empty list is returned as is.
     */
    public List<ActivityVo> getListData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Building a JSONObject first makes malformed text throw into the catch below, which
            // returns null.
            NewRankListUser newRankListUser = GsonUtils.loadAs(jsonObject.toString(), NewRankListUser.class);

            if (newRankListUser != null) {
                List<ActivityVo> rankingUserList = newRankListUser.getActivities();
                if (rankingUserList != null) {
                    return rankingUserList;
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // 历史收益请求
    private void searchTaskIncome(final int newtype, final String times) {
        // A newtype other than the three handled here leaves url as it was from the previous
        // request, or null before the first.
        if (newtype == TYPE_INCOME) {
            url = RANK_GRID_URL;
        } else if (newtype == TYPE_QUERYTIMES) {
            if (type == TYPE_INCOME) {
                url = RANK_TIMES_URL;
            } else {
                url = "/activity/task/rankingAndData.json";
            }
        } else if (newtype == TYPE_RECRUIT) {
            url = "/activity/task/latestActivity.json";
        }
        // The request body comes from ranktimesInfoParams with the period string, which is empty
        // for the initial grid load.
        BossApplication.getBossNetOperator().request(
                BossNetOperator.RequestType.POST_ENCRYPTION,
                url,
                new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(getActivity())
                                .ranktimesInfoParams(times);
                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        // Responses are ignored while no callback has been stored.
                        if (callBack != null) {
                            callBack.onSuccess(jsonData);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                });
    }

    /**
     * Receives the raw JSON of the chosen period's ranking data.
     */
    public interface RankDialogFragmentCallback {
        void oncallback(String  jsonObject);
    }

}
