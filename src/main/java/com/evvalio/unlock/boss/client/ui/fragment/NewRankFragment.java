/*
 * Shows a ranking list loaded from one of two server endpoints, chosen by the type argument, plus
 * a rotating lucky-bonus winner ticker and a notice banner above it. RankingUserPageBase fetches
 * when its callback is set, and getListData parses a response into the ranking rows, the user's
 * own standing, the winner list and the period list, updating header views along the way. The
 * winner list drives a self-reposting Runnable on the shared Handler that shows one winner every
 * 2000 ms while a per-day close counter in process storage allows it. The period dialog stores its
 * returned string in oldtimes, and getListData parses that in place of the network response from
 * then on.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.fragment.task.RankDialogFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.ActivityVo;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.obj.NewRankListUser;
import com.evvalio.unlock.boss.obj.RankUserDate;
import com.evvalio.unlock.boss.obj.RankingRowVo;
import com.evvalio.unlock.boss.obj.RankingVo;
import com.evvalio.unlock.boss.obj.TextViewAnimation;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.NewRankListAdapterRecycle;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewRankFragment extends Fragment{

    private static final String TAG = NewRankFragment.class.getSimpleName();
    private ImageView newrank_layout_flag;
    private LinearLayout newrank_layout_content;
    /**
     * Winner list from the last parse; the ticker reads it by receiverIndex and hides itself when
     * it is null.
     */
    private List<RankingRowVo> users;
    private TextView left_textview,right_textview;
    private RelativeLayout newrank_layout_top;
    private int type;
    List<RankingRowVo> rankingUse=null;
    private PagingBaseNew<RankingRowVo> pagingBase;
    public static final int TYPE_INCOME=10001,TYPE_RECRUIT=10002;
    private RelativeLayout newrank_receiver_layout;
    private TextView newrank_receiver;
    private ImageView newrank_receiver_image;
    private ImageView newrank_receiver_image_two;
    private TextViewAnimation newrank_receiver_text;
    private MightyTextViewAnimation newrank_receiver_text_two;
    /**
     * Next winner to show; setMessageReceiver resets it to 0 before reading once it reaches
     * users.size(), so it wraps around the list.
     */
    private int receiverIndex=0;
    private RankUserDate rankUserDate;
    private RelativeLayout rv_newrank_receiver_image,rv_newrank_receiver_image_two;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the fragment; the
     * ticker runnable is posted and removed through this one instance.
     */
    private Handler handler=new Handler();
    /**
     * Set once in onCreate and used as the date half of the "isReceiver" value, so it keeps the
     * creation date for the fragment's whole lifetime.
     */
    private String today;
    private RelativeLayout newrank_receiver_layout_two;
    private List<NoticeBean> noticeBeanList;
    private RankingVo rankingVo;
    /**
     * Null until the period dialog returns a string; once set, every later getListData parses it
     * instead of the response passed in.
     */
    private String oldtimes;
    /**
     * Period list from the last parse, handed to RankDialogFragment; null before the first
     * successful parse.
     */
    private List<ActivityVo> rankingTimesList;
    /**
     * Keeps showMessage from adding the banner image and restarting the rotation on every
     * onResume; onDestroyView clears it so a new view hierarchy gets its own banner.
     */
    private boolean noticeStarted;

    /**
     * type should be TYPE_INCOME or TYPE_RECRUIT; searchRanking maps only those two to an
     * endpoint and leaves the URL null otherwise.
     */
    public static NewRankFragment newInstance(int type){
        // The type travels in the argument bundle, so a fragment re-created by the framework
        // through the no-arg constructor still reads it in onCreate.
        NewRankFragment fragment=new NewRankFragment();
        Bundle args=new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args=getArguments();
        // Any fragment created without arguments, or without the "type" key, behaves as the income
        // ranking.
        type = TYPE_INCOME;
        if(args!=null){
            type=args.getInt("type",TYPE_INCOME);
        }

        // Computed once here, so the ticker's day check compares against this date rather than the
        // current one.
        today = DateUtils.ConverLongToStringDate(System.currentTimeMillis());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params of the XML are not resolved
        // against the container.
        return inflater.inflate(R.layout.newrank_fragment, null);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending post stops the ticker from touching views of a destroyed hierarchy,
        // and clearing the flag lets showMessage start the banner again on the next view.
        handler.removeCallbacks(runnable);
        noticeStarted = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread executes showMessage at once
        // rather than queueing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage();
            }
        });

    }

    /**
     * Reads "isReceiver" as "date&count", defaulting to today&0 when absent. While the date equals
     * today and the count is 0, 1 or 2, it shows the next winner and reposts itself. Any other
     * value hides the ticker and stops the cycle. Example: after three closes today the value is
     * today&3, so the next run hides it.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {

            String[] valueByKey = BossApplication.getProcessDataSPOperator().getValueByKey("isReceiver", today+"&"+"0").split("\\&");

            if(valueByKey[0].equals(today)&&valueByKey[1].equals("0")){
                // Passing this reposts the same Runnable instance, which is what
                // removeCallbacks(runnable) later cancels.
                setMessageReceiver(this);
            }else if(valueByKey[0].equals(today)&&valueByKey[1].equals("1")){
                setMessageReceiver(this);
            }else if(valueByKey[0].equals(today)&&valueByKey[1].equals("2")){
                setMessageReceiver(this);
            }else {
                newrank_receiver_layout.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * Shows the ticker and hides the notice banner, which shares the same top area. It then picks
     * users[receiverIndex], sets the message, advances the index and reposts itself after 2000 ms.
     * Example with 3 winners: indices 0, 1 and 2 are shown, then index 3 is reset to 0 before the
     * next read. A null list hides the ticker instead.
     */
    private void setMessageReceiver(Runnable runnable) {
        newrank_receiver_layout.setVisibility(View.VISIBLE);
        newrank_receiver_layout_two.setVisibility(View.GONE);
        if(users!=null){

            if (receiverIndex>=users.size()){
                receiverIndex=0;
            }
            newrank_receiver_layout.setVisibility(View.VISIBLE);
            RankingRowVo rowRecriver = users.get(receiverIndex);

            // Uses the nickname, or "老板" followed by the login name when the nickname is null,
            // with the bonus formatted by AvailLogic.formatString.
            newrank_receiver_text.setText("恭喜 " + (rowRecriver.getNickName()!=null?rowRecriver.getNickName():("老板"+rowRecriver.getLoginName()))+" 获得"+ AvailLogic.formatString(rowRecriver.getRandomBonus())+"元幸运奖励");
            receiverIndex++;
            handler.postDelayed(runnable, 2000);
        }else {
            newrank_receiver_layout.setVisibility(View.GONE);
            handler.removeCallbacks(this.runnable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The paging helper is created and its view added first, but loadData runs only at the end
        // of this method, because getListData writes into the header views looked up below.
        pagingBase=new RankingUserPageBase(getActivity());
        newrank_layout_top = (RelativeLayout) view.findViewById(R.id.newrank_layout_top);
        newrank_layout_content = (LinearLayout) view.findViewById(R.id.newrank_layout_content);
        newrank_layout_content.addView(pagingBase.getView());
        left_textview = (TextView) view.findViewById(R.id.left_textview);
        right_textview = (TextView) view.findViewById(R.id.right_textview);
        newrank_layout_flag = (ImageView) view.findViewById(R.id.newrank_layout_flag);
        newrank_receiver_layout = (RelativeLayout) view.findViewById(R.id.newrank_receiver_layout);
        newrank_receiver_layout_two = (RelativeLayout) view.findViewById(R.id.newrank_receiver_layout_two);
        newrank_receiver = (TextView) view.findViewById(R.id.newrank_receiver);
        newrank_receiver_image = (ImageView) view.findViewById(R.id.newrank_receiver_image);
        newrank_receiver_image_two = (ImageView) view.findViewById(R.id.newrank_receiver_image_two);
        newrank_receiver_text = (TextViewAnimation) view.findViewById(R.id.newrank_receiver_text);
        newrank_receiver_text_two = (MightyTextViewAnimation) view.findViewById(R.id.newrank_receiver_text_two);
        rv_newrank_receiver_image = (RelativeLayout) view.findViewById(R.id.rv_newrank_receiver_image);
        rv_newrank_receiver_image_two = (RelativeLayout) view.findViewById(R.id.rv_newrank_receiver_image_two);
        right_textview.setTextColor(getResources().getColor(R.color.black_grey));

        // Header sizes come from BossApplication's 720-width scaling helpers, so spacing follows
        // the screen width.
        RelativeLayout.LayoutParams right_textviewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        right_textviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_textviewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        right_textview.setTextSize(BossApplication.getScaleTextSize(30));
        left_textview.setTextSize(BossApplication.getScaleTextSize(30));
        right_textviewParams.rightMargin= BossApplication.get720WScale(32);
        //周期隐藏
        right_textview.setVisibility(View.GONE);
        right_textview.setLayoutParams(right_textviewParams);

        RelativeLayout.LayoutParams newrank_layout_flagParams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(410),BossApplication.getPhoneUtils().get720WScale(220));
        newrank_layout_flagParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newrank_layout_flagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        newrank_layout_flag.setVisibility(View.GONE);
        newrank_layout_flag.setLayoutParams(newrank_layout_flagParams);

        // The top bar, the ticker and the notice banner all share this one params instance, so all
        // three have the same height and occupy the same slot.
        RelativeLayout.LayoutParams newrank_layouttop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(75));
        newrank_layout_top.setLayoutParams(newrank_layouttop);
        newrank_receiver_layout.setLayoutParams(newrank_layouttop);
        newrank_receiver_layout_two.setLayoutParams(newrank_layouttop);

        // The close icon is 20x20 and pinned right inside its 200x220 clickable container, so the
        // tap target is much larger than the icon.
        RelativeLayout.LayoutParams newrank_layout_image = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(20),BossApplication.getPhoneUtils().get720WScale(20));
        newrank_layout_image.addRule(RelativeLayout.CENTER_VERTICAL);
        newrank_layout_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newrank_layout_image.setMargins(0,0,BossApplication.getPhoneUtils().get720WScale(20),0);

        RelativeLayout.LayoutParams rv_newrank_layout_image = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(200),BossApplication.getPhoneUtils().get720WScale(220));
        rv_newrank_layout_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rv_newrank_layout_image.addRule(RelativeLayout.CENTER_VERTICAL);
        rv_newrank_receiver_image.setLayoutParams(rv_newrank_layout_image);
        rv_newrank_receiver_image_two.setLayoutParams(rv_newrank_layout_image);
        newrank_receiver_image.setLayoutParams(newrank_layout_image);
        newrank_receiver_image_two.setLayoutParams(newrank_layout_image);
        newrank_receiver.setTypeface(null, Typeface.BOLD);
        newrank_receiver.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(26));

        // Closing the banner only hides it in this view; noticeStarted stays true, so onResume
        // will not show it again until the view is re-created.
        rv_newrank_receiver_image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newrank_receiver_layout_two.setVisibility(View.GONE);
            }
        });

        // Logs a close event for the current ranking type, then steps the per-day count 0→1→2→3.
        // The runnable hides the ticker at 3. The cycle stops immediately regardless of the count,
        // and the next parse with winners restarts it while the count is below 3.
        rv_newrank_receiver_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==TYPE_INCOME) {
                    YmengLogUtils.pupil_list_click(getActivity(), "幸运奖消息关闭按钮");
                }else {
                    YmengLogUtils.task_list_click(getActivity(), "幸运奖消息关闭按钮");
                }
                String[] valueByKey = BossApplication.getProcessDataSPOperator().getValueByKey("isReceiver", today + "&" + "0").split("\\&");
                if(valueByKey[0].equals(today)&&valueByKey[1].equals("0")){
                    BossApplication.getProcessDataSPOperator().putValue("isReceiver",today+"&"+"1");
                }else if(valueByKey[0].equals(today)&&valueByKey[1].equals("1")){

                    BossApplication.getProcessDataSPOperator().putValue("isReceiver",today+"&"+"2");
                }else if(valueByKey[0].equals(today)&&valueByKey[1].equals("2")){

                    BossApplication.getProcessDataSPOperator().putValue("isReceiver",today+"&"+"3");
                }

                handler.removeCallbacks(runnable);
                newrank_receiver_layout.setVisibility(View.GONE);

            }
        });


        // Opens the period dialog with the last period list and type. Its callback stores the
        // returned string in oldtimes and reloads, so getListData then parses that string instead
        // of the network response.
        right_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==TYPE_INCOME) {
                    YmengLogUtils.pupil_list_click(getActivity(), "周期按钮");
                }else {
                    YmengLogUtils.task_list_click(getActivity(), "周期按钮");
                }
                new RankDialogFragment(new RankDialogFragment.RankDialogFragmentCallback() {
                    @Override
                    public void oncallback(String str) {

                        oldtimes=null;
                        oldtimes=str;
                        if(pagingBase!=null){
                            pagingBase.loadData();
                        }
                    }
                },rankingTimesList,type).show(getFragmentManager(),"RankDialogFragment");

            }
        });
        // First load for this view; it ends in setCallBack, which fetches or shows the no-network
        // view.
        pagingBase.loadData();
    }



    /**
     * Paging helper for the ranking list. setCallBack starts the request, searchRanking passes the
     * raw response or failure to the stored callback, and getListData turns a JSON string into
     * rows while updating the fragment's header views and shared state.
     */
    private class RankingUserPageBase extends PagingBaseNew<RankingRowVo> implements ClientNonetUtils.NonetClickListen {

        private Context context;
        private BasePagingLoadCallBack callBack;
        private ClientNonetUtils clientNonetUtils;

        public RankingUserPageBase(Context context) {
            super(context);
            this.context = context;
            clientNonetUtils = new ClientNonetUtils(context);
        }

        @Override
        protected PagingNoDataObj setEmptyObj() {
            PagingNoDataObj noDataObj = new PagingNoDataObj();
            if(type==TYPE_INCOME){
                noDataObj.setTitle("暂无排行榜数据");
            }else {
                noDataObj.setTitle("暂无排行榜数据");
            }
            return noDataObj;
        }

        @Override
        protected RecyclerView.Adapter setAdapter(List<RankingRowVo> dataList) {
            // The adapter gets type along with the rows, which may begin with the null entry added
            // in getListData.
            return new NewRankListAdapterRecycle(getActivity(),type,dataList);
        }

        /**
         * Parses oldtimes if set, otherwise jsonData, into NewRankListUser with Gson. It stores
         * the ranking, the user's standing, the winners and the periods in fragment fields, then
         * updates the period label, the status flag and the left standing text. The result can be
         * null when the ranking carries no rows list.
         */
        @Override
        public List<RankingRowVo> getListData(String jsonData) {
            List<RankingRowVo> rankingUserList = new ArrayList<RankingRowVo>();
            try {
                String newjsonData;
                if(oldtimes!=null){
                    newjsonData=oldtimes;
                }else {
                    newjsonData=jsonData;
                }
                // Going through JSONObject first means malformed text throws here, and the method
                // returns the empty list created above.
                JSONObject jsonObject = new JSONObject(newjsonData);
                NewRankListUser newRanking = GsonUtils.loadAs(jsonObject.toString(), NewRankListUser.class);
                if(newRanking!=null){
                    rankingVo = newRanking.getRanking();
                    rankUserDate = newRanking.getData();
                    users = newRanking.getUsers();
                    rankingTimesList = newRanking.getActivities();
                    if (rankingVo != null) {
                        rankingUserList = rankingVo.getRankingRowVos();
                        String times = rankingVo.getTimes();
                        right_textview.setVisibility(View.VISIBLE);
                        // Shows the period as "第N期" using the ranking's times value; this makes
                        // the label visible even though onViewCreated hid it.
                        right_textview.setText("第"+times+"期");
                        // Status "1" hides the flag, while "2" and "3" show different flag
                        // drawables. A null or any other status leaves the flag as it was.
                        if(rankingVo.getActivityStatus()!=null&&rankingVo.getActivityStatus().equals("1")){
                            newrank_layout_flag.setVisibility(View.GONE);
                        }else if (rankingVo.getActivityStatus()!=null&&rankingVo.getActivityStatus().equals("2")) {
                            newrank_layout_flag.setBackgroundResource(R.drawable.newrankfragment_falg_2);
                            newrank_layout_flag.setVisibility(View.VISIBLE);
                        }else if (rankingVo.getActivityStatus()!=null&&rankingVo.getActivityStatus().equals("3")) {
                            newrank_layout_flag.setBackgroundResource(R.drawable.newrank_flag);
                            newrank_layout_flag.setVisibility(View.VISIBLE);
                        }

                        if (rankingUserList != null) {
                            left_textview.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams left_textviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(72));
                            left_textviewParams.leftMargin = BossApplication.get720WScale(32);
                            left_textview.setLayoutParams(left_textviewParams);
                            left_textview.setGravity(Gravity.CENTER_VERTICAL);
                            left_textview.setTextSize(BossApplication.getScaleTextSize(30));
                            left_textview.setTextColor(getResources().getColor(R.color.black_grey));

                            if (rankingVo != null && rankUserDate!=null) {
                                String rightStr = null;
                                // A nonzero rank shows the rank, labelled "当前排名" for status "1"
                                // and "本期排名" otherwise. With rank 0 the next branches run in
                                // order: positive number with status "1", zero number with status
                                // "1", any other number with status "1" (that is, negative), and
                                // finally any non-"1" status.
                                if (rankUserDate.getRank() != 0) {
                                    // getActivityStatus is not null-checked in this branch. A null
                                    // status throws, and the catch below ends parsing with the
                                    // views half updated.
                                    if(rankingVo.getActivityStatus().equals("1")){
                                        rightStr = rankUserDate.getRank()+"";
                                        left_textview.setText(Html.fromHtml("当前排名: <font color='#e64303'>" + rightStr + "</font>"));
                                    }else if(rankingVo.getActivityStatus().equals("3")){
                                        rightStr = rankUserDate.getRank()+"";
                                        left_textview.setText(Html.fromHtml("本期排名: <font color='#e64303'>" + rightStr + "</font>"));
                                    }else {
                                        rightStr = rankUserDate.getRank()+"";
                                        left_textview.setText(Html.fromHtml("本期排名: <font color='#e64303'>" + rightStr + "</font>"));
                                    }

                                } else if (rankingVo != null && rankUserDate.getNumber() > 0 && "1".equals(rankingVo.getActivityStatus())) {

                                    if(type == TYPE_INCOME
                                            )
                                   {
                                        // For the income type the remaining count is cast to int,
                                        // so any fraction is dropped; the task branch prints the
                                        // number as it is, followed by "元".
                                        rightStr = "再收"+ (int) (rankUserDate.getNumber()) + "个有效徒弟即可上榜";
                                    } else {
                                        rightStr = "再完成" + rankUserDate.getNumber() + "元任务即可上榜";
                                    }
                                    left_textview.setText(rightStr);
                                } else if (rankingVo != null && rankUserDate.getNumber() == 0 && "1".equals(rankingVo.getActivityStatus())) {
                                    if(type == TYPE_INCOME
                                            )
                                   {
                                        // A zero remaining amount with an active status falls back
                                        // to fixed prompts: one more apprentice, or 0.1 yuan of
                                        // tasks.
                                        rightStr = "再收1个有效徒弟即可上榜";
                                    } else {
                                        rightStr = "再完成0.1元任务即可上榜";
                                    }
                                    left_textview.setText(rightStr);
                                } else if (rankingVo != null  && "1".equals(rankingVo.getActivityStatus())) {
                                    rightStr = "暂未上榜";
                                    left_textview.setText(rightStr);
                                } else {
                                    rightStr = "本期未上榜";
                                    left_textview.setText(rightStr);
                                }

                            }
                        }
                        // Puts a null entry at position 0 for the adapter. The check skips the
                        // insert when the list already starts with null, so repeated handling of
                        // the same list does not stack entries.
                        if (rankingUserList != null && !rankingUserList.isEmpty() && rankingUserList.get(0)!=null) {
                            rankingUserList.add(0, null);
                        }
                        // Removing before posting keeps a single chain of ticker posts; otherwise
                        // each load would add another chain and the message would change faster.
                        // Ticker startup happens only when the response carried a ranking.
                        if(users!=null&&users.size()!=0){
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 100);
                        }else {
                            newrank_receiver_layout.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Any exception inside the try ends parsing, and the list built so far is returned.
            return rankingUserList;
        }

        /**
         * Keeps the callback that searchRanking reports to, then fetches only when a network is
         * available. Otherwise it shows the no-network view with this object as the retry
         * listener.
         */
        @Override
        public void setCallBack(BasePagingLoadCallBack callBack) {
            this.callBack = callBack;
            if (NetUtils.getInstance(context).hasNetWork()) {
                searchRanking();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                        context.getString(R.string.check_net), 0, this);
            }
        }

        @Override
        public void clickListen() {
            // Retry from the no-network view closes it before fetching; with still no network it
            // shows the view again.
            if (NetUtils.getInstance(context).hasNetWork()) {
                clientNonetUtils.clossNoNetView();
                searchRanking();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                        context.getString(R.string.check_net), 0, this);
            }
        }

        /**
         * Chooses the endpoint by type and sends an encrypted POST built from
         * ParamsUtils.pramsNormal. Success forwards the raw JSON and failure calls onFailed; both
         * are ignored while the callback is null.
         */
        private void searchRanking() {
            String url=null;
            if(type==TYPE_INCOME
                    ){
                url= "/activity/latestActivity.json";
            }else if (type==TYPE_RECRUIT) {
                url= "/activity/task/latestActivity.json";
            }

            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    url, new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            return ParamsUtils.getInstance(context).pramsNormal();
                        }

                        @Override
                        public void onSuccess(String jsonData) {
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

    }

    /**
     * Loads notices under a per-type key. If any exist, it shows the banner, adds the image
     * returned by setLeftimage, starts rotating the notice texts and logs a show event for the
     * notice at the starting index. An empty or null list hides the banner. noticeStarted ensures
     * the image is added only once per view.
     */
    private void showMessage(){

        if (noticeStarted) {
            return;
        }
        if (type==TYPE_INCOME) {
            noticeBeanList = null;
            noticeBeanList = new NoticMessageLogic().getNetNoticeFromKEY("shoutubang_notice");
        }
        else {
            noticeBeanList = null;
            noticeBeanList  = new NoticMessageLogic().getNetNoticeFromKEY("renwu_notice");

        }

        if (noticeBeanList != null&&noticeBeanList.size()>0) {
            newrank_receiver_layout_two.setVisibility(View.VISIBLE);
            // Set before the view work so a later onResume returns early even though the rotation
            // keeps running.
            noticeStarted = true;
            ImageView imgView = newrank_receiver_text_two.setLeftimage(R.drawable.message_img_bg_2);
            newrank_receiver_layout_two.addView(imgView);
            newrank_receiver_text_two.setTextColor(Color.BLACK);
            newrank_receiver_text_two.setNewColor(Color.BLACK);
            newrank_receiver_text_two.InitStringList(new NoticMessageLogic().getTextShowContent(noticeBeanList), 3000);
            newrank_receiver_text_two.start();
            // Only the notice selected when rotation starts is logged as shown, and only when it
            // is non-null with a non-empty title.
            if (noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex())==null||TextUtils.isEmpty(noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle()))
            {

            }else {
                if (type==TYPE_INCOME) {
                    YmengLogUtils.pupil_list_notice_show(getActivity(),noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle());
                }else {
                    YmengLogUtils.task_list_notice_show(getActivity(), noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle());
                }
            }
            newrank_receiver_text_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read when the tap happens, so a tap opens whichever notice is
                    // showing. A null notice or an empty open URL makes the tap do nothing, with
                    // no log and no navigation.
                    if (noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex())==null||TextUtils.isEmpty(noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getOpenUrl()))
                    {

                    }else {
                        if (type==TYPE_INCOME) {
                            YmengLogUtils.pupil_list_notice_click(getActivity(),noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle());
                        }else {
                            YmengLogUtils.task_list_notice_click(getActivity(), noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle());
                        }
                    ActivityUtils.startGoToDetail(noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getOpenUrl(),getActivity(),noticeBeanList.get(newrank_receiver_text_two.getSelectedIndex()).getTitle());
                    }

                }
            });
        }else {
            newrank_receiver_layout_two.setVisibility(View.GONE);
        }
    }
}
