/*
 * Builds a recommendation strip of at most three high-price tasks and shows it in a GridView under
 * a header image. Every constructor first sizes the views in initview, then creates a
 * MyHighPriceJsonData with a callback and calls getTaskList. The callback splits the tasks into
 * currently doable (kezuolist) and about-to-begin (jijianglist) groups, then fills newlist from
 * them. Without a submitted task, mysetdata prefers doable tasks and fills any open slots with
 * upcoming ones. With a submitted task, biaoqianmysetdata and submitSucceed rank tasks by how many
 * of its tags they share. The adapter and the click listener both read newlist, so a grid position
 * maps straight to its entry.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.DetailsActivity;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  我的高价赚钱
 */
public class MyHighPriceLayout extends LinearLayout {


    /**
     * Used to inflate the layout, build the adapter and create Intents. It is the same context
     * passed to the LinearLayout super constructor.
     */
    private Context context;

    /**
     * Launches every detail screen opened from a grid click, and is handed to MyHighPriceJsonData
     * when the fetch is set up.
     */
    private Activity activity;
    /**
     * GridView
     */
    private GridView gridView;


    /**
     * Starts as an empty list but is replaced by whatever list the data callback delivers, which
     * may be null; the callback checks for that.
     */
    private List<HighPriceTaskData> ttTasks = new ArrayList<HighPriceTaskData>();

    /**
     * 获取json数据
     */
    private MyHighPriceJsonData mhpjsondata;

    /**
     * 可做
     */
    private List<HighPriceTaskData> kezuolist = new ArrayList<HighPriceTaskData>();

    /**
     * 即将开始
     */
    private List<HighPriceTaskData> jijianglist = new ArrayList<HighPriceTaskData>();

    /**
     * 最终数据排列
     */
    private List<HighPriceTaskData> newlist = new ArrayList<HighPriceTaskData>();

    /**
     * 可做的标签
     */
    private List<HighPriceTaskData> Tag3list = new ArrayList<HighPriceTaskData>();
    /**
     * Doable tasks that share exactly two (Tag2list) or exactly one (Tag1list) of the submitted
     * task's tags; Tag3list above holds those sharing three.
     */
    private List<HighPriceTaskData> Tag2list = new ArrayList<HighPriceTaskData>();
    private List<HighPriceTaskData> Tag1list = new ArrayList<HighPriceTaskData>();
    /**
     * 可做的标签排列
     */
    private List<HighPriceTaskData> kezuoTagpailielist = new ArrayList<HighPriceTaskData>();


    /**
     * 即将开始的标签
     */
    private List<HighPriceTaskData> jiTag3list = new ArrayList<HighPriceTaskData>();
    /**
     * The same two-match and one-match groups as above, but for about-to-begin tasks; only
     * jijiangpailielist fills them.
     */
    private List<HighPriceTaskData> jiTag2list = new ArrayList<HighPriceTaskData>();
    private List<HighPriceTaskData> jiTag1list = new ArrayList<HighPriceTaskData>();
    /**
     * 即将开始的标签排列
     */
    private List<HighPriceTaskData> jiTagpailielist = new ArrayList<HighPriceTaskData>();


    /**
     * 推荐 适配器
     */
    private NewHighPriceAdapter myadapter;


    /**
     * Holds the value returned by inflate in initview and is used only for the two findViewById
     * calls there.
     */
    private View view;

    /**
     *  提交成功传来的实体类
     */
    private HighPriceTaskData higpriceTaskdata;

    /**
     * Shown only when newlist has at least one entry, and hidden otherwise.
     */
    private ImageView imageViewrecommend;


    /**
     * Tag array of the submitted task, read in submitSucceed. Each entry is looked up in the tags
     * of every candidate task, and jijiangpailielist reads it as well.
     */
    private String[] tijiaochenggong;

    /**
     * Reused for every reordering. A new instance wraps whichever list is being ordered, and the
     * returned list replaces that list's field.
     */
    private HighPriceCollectionsMyList collectionsMyList;


    private String[] ss ;
    /**
     * 从哪个界面过来
     */
    private String from;

    /**
     * Plain menu entry: from stays null here, and the untagged selection in mysetdata is used.
     */
    public MyHighPriceLayout(Context context,Activity activity) {
        super(context);

        this.context = context;
        this.activity = activity;
        initview();
        mysetdata();
    }

    /**
     * Entry after a task was submitted: that task's tags steer the selection through
     * biaoqianmysetdata and submitSucceed. A null higpriceTaskdata adds nothing, so newlist stays
     * empty and the header is hidden.
     */
    public MyHighPriceLayout(Context context,Activity activity, HighPriceTaskData higpriceTaskdata,String from) {
        super(context);

        this.context = context;
        this.activity = activity;

        this.higpriceTaskdata =higpriceTaskdata;

        this.from = from;

        initview();
        biaoqianmysetdata();
    }

    /**
     * Menu entry that records which screen opened it. from is passed to the click logging and to
     * the detail screens.
     */
    public MyHighPriceLayout(Context context, Activity activity,String from) {
        super(context);

        this.context = context;
        this.activity = activity;

        this.from = from;

        initview();
        mysetdata();
    }


    /**
     * Submitted-task entry that also takes an AttributeSet. from is never assigned here, so it
     * stays null for logging and detail launches.
     */
    public MyHighPriceLayout(Context context,  AttributeSet attrs,Activity activity,HighPriceTaskData higpriceTaskdata) {
        super(context, attrs);

        this.context = context;
        this.activity = activity;

        this.higpriceTaskdata =higpriceTaskdata;

        initview();
        biaoqianmysetdata();
    }

    /**
     * Plain menu entry that takes an AttributeSet; from also stays null.
     */
    public MyHighPriceLayout(Context context,  AttributeSet attrs,Activity activity) {
        super(context, attrs);

        this.context = context;
        this.activity = activity;

        initview();
        mysetdata();
    }


    /**
     * Must run before either data method, because both callbacks use gridView and
     * imageViewrecommend.
     */
    private void initview() {

        // With attachToRoot true, inflate adds the layout's views as children of this layout and
        // returns this layout.
        view = LayoutInflater.from(context).inflate(R.layout.myreecommenddemo, this, true);

        imageViewrecommend = (ImageView) view.findViewById(R.id.imageViewrecommend);
        gridView = (GridView) view.findViewById(R.id.GridView1);


        // Placeholder background until data arrives; the callback switches it to white once
        // something is shown.
        gridView.setBackgroundResource(R.color.newmoren1);
        // Sizes are given in 720-wide design units and converted by BossApplication.get720WScale.
        // The cast to LinearLayout.LayoutParams needs the grid's parent in the inflated layout to
        // be a LinearLayout; otherwise it throws ClassCastException.
        LayoutParams gridViewcommendParams = (LayoutParams) gridView
                .getLayoutParams();
        gridViewcommendParams.width = BossApplication.get720WScale(720);
        gridViewcommendParams.height = BossApplication.get720WScale(280);

        gridViewcommendParams.bottomMargin = BossApplication.get720WScale(40);

        // The header image is sized the same way: 722 by 26 design units, with a bottom margin of
        // 30.
        LayoutParams imageViewrecommendParams = (LayoutParams) imageViewrecommend
                .getLayoutParams();
        imageViewrecommendParams.width = BossApplication.get720WScale(722);
        imageViewrecommendParams.height = BossApplication.get720WScale(26);

        imageViewrecommendParams.bottomMargin = BossApplication.get720WScale(30);

    }

    /**
     * 在高价赚钱菜单
     */
    private void mysetdata() {


        // MyHighPriceJsonData is built with this callback, so the callback exists before
        // getTaskList is called at the end of the method.
        mhpjsondata = new MyHighPriceJsonData(activity, new MyHighPriceJsonData.MyHighPriceRecommend() {
            @Override
            public void myHighPriceCallBack(List mytaskdataList) {

                // mytaskdataList is a raw List, so this assignment is unchecked; its elements are
                // treated as HighPriceTaskData when read below.
                ttTasks = mytaskdataList;

                // 处理推荐内容
                if (ttTasks != null && ttTasks.size() > 0) {

                    // A single pass keeps the order the callback delivered within each of the two
                    // groups.
                    for(int i = 0 ; i < ttTasks.size(); i++){

                        // Null entries and entries without a type are skipped. Types other than
                        // currentcanbedone and abouttobegin fall through both branches, so they
                        // never reach the grid.
                        if (ttTasks.get(i) == null || TextUtils.isEmpty(ttTasks.get(i).getHighPriceTaskType1())) {
                            continue;
                        }

                        /**
                         *  排出可做
                         */
                        if(ttTasks.get(i).getHighPriceTaskType1().equals("currentcanbedone")){
                            kezuolist.add(ttTasks.get(i));
                        }else if(ttTasks.get(i).getHighPriceTaskType1().equals("abouttobegin")){

                            /**
                             *  排出 即将开始
                             */
                            jijianglist.add(ttTasks.get(i));
                        }

                    }

                    /**
                     *  1 可做>= 3;
                     */

                    if(kezuolist.size() >= 3){

                        // Three or more doable tasks fill every slot from the reordered kezuolist;
                        // about-to-begin tasks are not used in this case.
                        collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                        kezuolist = collectionsMyList.getCollectsList();

                        newlist.add(kezuolist.get(0));
                        newlist.add(kezuolist.get(1));
                        newlist.add(kezuolist.get(2));

                    }else if(kezuolist.size() == 2){
                        /**
                         *  可做数为2
                         */

                        collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                        kezuolist = collectionsMyList.getCollectsList();

                        // Two doable tasks take the first two slots. The third slot is the first
                        // about-to-begin task after reordering, or stays empty when there is none.
                        // Example: 2 doable and 5 upcoming give 3 entries; 2 doable and 0 upcoming
                        // give 2.
                        newlist.add(kezuolist.get(0));
                        newlist.add(kezuolist.get(1));

                        /**
                         * 排列即将开始 返回 第一个
                         */
                        if(jijianglist != null && jijianglist.size() > 0) {
                            collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                            jijianglist = collectionsMyList.getCollectsList();

                            newlist.add(jijianglist.get(0));
                        }
                    }  else if(kezuolist.size() == 1){
                        /**
                         *  可做数为1
                         */

                        /**
                         * 排列即将开始 返回 第一个  第二个
                         */

                        newlist.add(kezuolist.get(0));

                        // One doable task plus up to two upcoming ones. A single upcoming task is
                        // added as is, without reordering; two or more are reordered and the first
                        // two are taken.
                        if(jijianglist != null && jijianglist.size() > 0) {
                            if(jijianglist.size() == 1){
                                newlist.add(jijianglist.get(0));
                            }else {
                                collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                jijianglist = collectionsMyList.getCollectsList();

                                newlist.add(jijianglist.get(0));
                                newlist.add(jijianglist.get(1));
                            }
                        }


                    }else if(kezuolist.size() == 0){
                        /**
                         *  可做数为0
                         */

                        /**
                         * 排列即将开始 返回 第一个 第二个 第三个
                         */
                        if(jijianglist != null && jijianglist.size() > 0) {
                            // No doable tasks: up to three upcoming tasks fill the slots. Example:
                            // 4 upcoming give the first 3 after reordering, while 1 upcoming is
                            // added directly.
                            if(jijianglist.size() >= 3){

                                collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                jijianglist = collectionsMyList.getCollectsList();

                                newlist.add(jijianglist.get(0));
                                newlist.add(jijianglist.get(1));
                                newlist.add(jijianglist.get(2));

                            }else if(jijianglist.size() == 2){

                                collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                jijianglist = collectionsMyList.getCollectsList();

                                newlist.add(jijianglist.get(0));
                                newlist.add(jijianglist.get(1));

                            }else if(jijianglist.size() == 1){
                                newlist.add(jijianglist.get(0));
                            }
                        }
                    }

                }

                // The adapter is created on every callback, even when newlist is empty, so the
                // grid is always bound to the same list that the click handler indexes.
                myadapter = new NewHighPriceAdapter(context, newlist);
                gridView.setAdapter(myadapter);

                // The header and the white background are switched on only when something is
                // shown; an empty result keeps the placeholder colour.
                if (newlist != null  && newlist.size() > 0) {

                    imageViewrecommend.setVisibility(View.VISIBLE);
                    gridView.setBackgroundColor(Color.WHITE);


                } else {
                    imageViewrecommend.setVisibility(View.GONE);
                    gridView.setBackgroundResource(R.color.newmoren1);
                }

                // The listener is attached inside the callback, so the grid has no click handling
                // until data has arrived.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {


                        // The size check only guards against an empty list; position is taken as a
                        // valid index into newlist.
                        if(newlist != null && newlist.size() > 0){

                            // position is the clicked index in newlist. The click is logged before
                            // dispatch, even for types that open nothing.
                            YmengLogUtils.hp_entertask_click(context,from, newlist.get(position).getName());
                            // Dispatch depends on getType: hp opens MyHighPriceTaskDetailActivity,
                            // maoHp opens DetailsActivity, and hpWeb opens ShowGameDogActivity
                            // with the item's detail as the url extra. The first two pass
                            // newhighpricetask and from.
                            if (newlist.get(position).getType() != null && newlist.get(position)
                                    .getType().equals("hp")) {
                                MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(
                                        activity, newlist.get(position), "newhighpricetask",from);

                            }else if (newlist.get(position).getType() != null && newlist.get(position)
                                    .getType().equals("maoHp")) {
                                DetailsActivity.startHighPriceDetailActivityjianzhimao(
                                        activity, newlist.get(position), "newhighpricetask",from);
                            }else if(newlist.get(position).getType() != null && newlist.get(position)
                                    .getType().equals("hpWeb")){
                                Intent i = new Intent(context, ShowGameDogActivity.class);
                                i.putExtra("url", newlist.get(position).getDetail());
                                i.putExtra("title", newlist.get(position).getName());
                                ActivityUtils.startActivity(activity, i);
                            }
                        }
                    }
                });
            }
        });
        // All selection and binding happen in the callback above, not in the body of this method.
        mhpjsondata.getTaskList();

    }







    /**
     *  从标签进入
     */
    private void biaoqianmysetdata() {


        // Same fetch as mysetdata, but after the tasks are split by type, submitSucceed chooses
        // the slots using the submitted task's tags.
        mhpjsondata = new MyHighPriceJsonData(activity, new MyHighPriceJsonData.MyHighPriceRecommend() {
            @Override
            public void myHighPriceCallBack(List mytaskdataList) {

                ttTasks = mytaskdataList;

                // 处理推荐内容
                if (ttTasks != null && ttTasks.size() > 0) {

                    // Same split as in mysetdata: kezuolist gets currentcanbedone items,
                    // jijianglist gets abouttobegin items, and anything else is dropped.
                    for(int i = 0 ; i < ttTasks.size(); i++){

                        if (ttTasks.get(i) == null || TextUtils.isEmpty(ttTasks.get(i).getHighPriceTaskType1())) {
                            continue;
                        }

                        /**
                         *  排出可做
                         */
                        if(ttTasks.get(i).getHighPriceTaskType1().equals("currentcanbedone")){
                            kezuolist.add(ttTasks.get(i));
                        }else if(ttTasks.get(i).getHighPriceTaskType1().equals("abouttobegin")){

                            /**
                             *  排出 即将开始
                             */
                            jijianglist.add(ttTasks.get(i));
                        }

                    }

                    /**
                     *  提交成功 判断逻辑
                     */
                    submitSucceed();

                }

                // Binding and header visibility follow the same rules as in mysetdata. newlist
                // here holds whatever submitSucceed produced, at most three entries.
                myadapter = new NewHighPriceAdapter(context, newlist);
                gridView.setAdapter(myadapter);

                if (newlist != null  && newlist.size() > 0) {

                    imageViewrecommend.setVisibility(View.VISIBLE);
                    gridView.setBackgroundColor(Color.WHITE);


                } else {
                    imageViewrecommend.setVisibility(View.GONE);
                    gridView.setBackgroundResource(R.color.newmoren1);
                }

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {


                        if(newlist != null && newlist.size() > 0){

                            YmengLogUtils.hp_entertask_click(context,from,newlist.get(position).getName());
                            // Unlike the menu path, every click here opens
                            // MyHighPriceTaskDetailActivity whatever the item's type, after the
                            // click is logged with from.
                            MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(
                                    activity, newlist.get(position), "newhighpricetask",from);

                        }

                    }
                });
            }
        });
        mhpjsondata.getTaskList();

    }




    /**
     *  从做完提交成功进来的
     */
    private void submitSucceed() {

        // Running count of submitted tags found in the current doable task. It is shared across
        // the loop over kezuolist and reset only after a task is placed in a bucket.
        int count = 0;

        // Without a submitted task nothing is added, so newlist stays empty.
        if(higpriceTaskdata != null){

            // getTaskDataConfig() must return non-null here. Whether its tag array is empty
            // decides which of the two arrangements below is used.
            tijiaochenggong = higpriceTaskdata.getTaskDataConfig().getTaskTag();

            // Submitted task without tags: the same slot rules as mysetdata apply, but reordering
            // uses getmeibiaoqianCollectsList instead of getCollectsList.
            if(tijiaochenggong == null || tijiaochenggong.length == 0){

                /**
                 * 做的任务没有标签 以positioin 2 3 格式排列 可做队列和 即将开始排列
                 */

                if(kezuolist.size() >= 3){

                    collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                    kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                    newlist.add(kezuolist.get(0));
                    newlist.add(kezuolist.get(1));
                    newlist.add(kezuolist.get(2));

                }else if(kezuolist.size() == 2){
                    /**
                     *  可做数为2
                     */

                    collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                    kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                    newlist.add(kezuolist.get(0));
                    newlist.add(kezuolist.get(1));

                    /**
                     * 排列即将开始 返回 第一个
                     */
                    if(jijianglist != null && jijianglist.size() > 0) {
                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                        newlist.add(jijianglist.get(0));
                    }
                }  else if(kezuolist.size() == 1){
                    /**
                     *  可做数为1
                     */

                    /**
                     * 排列即将开始 返回 第一个  第二个
                     */

                    newlist.add(kezuolist.get(0));

                    if(jijianglist != null && jijianglist.size() > 0) {
                        if(jijianglist.size() == 1){
                            newlist.add(jijianglist.get(0));
                        }else {
                            collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                            jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                            newlist.add(jijianglist.get(0));
                            newlist.add(jijianglist.get(1));
                        }
                    }


                }else if(kezuolist.size() == 0){
                    /**
                     *  可做数为0
                     */

                    /**
                     * 排列即将开始 返回 第一个 第二个 第三个
                     */
                    if(jijianglist != null && jijianglist.size() > 0) {
                        if(jijianglist.size() >= 3){

                            collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                            jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                            newlist.add(jijianglist.get(0));
                            newlist.add(jijianglist.get(1));
                            newlist.add(jijianglist.get(2));

                        }else if(jijianglist.size() == 2){

                            collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                            jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                            newlist.add(jijianglist.get(0));
                            newlist.add(jijianglist.get(1));

                        }else if(jijianglist.size() == 1){
                            newlist.add(jijianglist.get(0));
                        }
                    }
                }
            }else{


                // Submitted task with tags: doable tasks are grouped by how many submitted tags
                // they share and ranked 3, 2, 1 into kezuoTagpailielist. Open slots are then
                // filled from tag-matched upcoming tasks, then other doable tasks, then other
                // upcoming tasks.
                String[] kezuobiaoqian = null;

                if (kezuolist != null && kezuolist.size() > 0) {
                    /**
                     * 可做的数据
                     *
                     */

                    // 每个可做的标签
                    for(int i = 0; i < kezuolist.size() ; i++){

                        // Cleared for each task, so one task's tags never carry over into the
                        // next.
                        kezuobiaoqian = null;

                        // 每个可做的标签与 完成提交的标签比较
                        for(int j = 0; j < tijiaochenggong.length; j++){

                            // Tags are read only when the config and the tag array exist and the
                            // array is non-empty. The same array is re-read on every j step.
                            if (kezuolist.get(i) != null && kezuolist.get(i).getTaskDataConfig() != null && kezuolist.get(i).getTaskDataConfig().getTaskTag() != null) {
                                if( kezuolist.get(i).getTaskDataConfig().getTaskTag().length > 0){
                                    kezuobiaoqian = kezuolist.get(i).getTaskDataConfig().getTaskTag();
                                }
                            }

                            if(kezuobiaoqian != null  && kezuobiaoqian.length > 0){

                                // Arrays.asList gives a fixed-size view of the tag array. contains
                                // compares with equals, so a match must be an exact,
                                // case-sensitive string.
                                List<String> kezuobiaoqianklist = Arrays.asList(kezuobiaoqian);

                                /**
                                 *  如果包含其中的标签
                                 */
                                if(kezuobiaoqianklist.contains(tijiaochenggong[j])){

                                    // Example: submitted tags A, B, C and task tags A, C, D give
                                    // count 2 after the j loop. A submitted tag listed twice is
                                    // counted twice.
                                    count ++;

                                }

                            }


                        }

                        // Tasks are bucketed by match count. A task that shares none of the
                        // submitted tags leaves count at zero and joins no bucket, so it can only
                        // appear later as filler taken from kezuolist.
                        if(count == 3){

//                             标记为三个标签
                            Tag3list.add(kezuolist.get(i));
                            count = 0 ;
                        }else if(count == 2){

//                             标记为两个标签
                            Tag2list.add(kezuolist.get(i));
                            count = 0 ;

                        }else if(count == 1){

//                             标记为一个标签
                            Tag1list.add(kezuolist.get(i));
                            count = 0 ;

                        }
                    }


                    // Buckets are appended strongest first, so three-tag matches come before
                    // two-tag and one-tag matches. A bucket with one task is copied directly;
                    // larger ones are reordered by getbiaoqianCollectsList first.
                    if (Tag3list != null && Tag3list.size() > 0) {

                        if(Tag3list.size() == 1){
                            kezuoTagpailielist.add(Tag3list.get(0));
                        }else {

                            // 可做3个的
                            collectionsMyList = new HighPriceCollectionsMyList(Tag3list);
                            Tag3list = collectionsMyList.getbiaoqianCollectsList();
                            for(int i = 0; i < Tag3list.size(); i++){
                                kezuoTagpailielist.add(Tag3list.get(i));
                            }
                        }
                    }

                    if (Tag2list != null && Tag2list.size() > 0) {

                        if(Tag2list.size() == 1){
                            kezuoTagpailielist.add(Tag2list.get(0));
                        }else {

                            // 可做两个的
                            collectionsMyList = new HighPriceCollectionsMyList(Tag2list);
                            Tag2list = collectionsMyList.getbiaoqianCollectsList();
                            for(int i = 0; i < Tag2list.size(); i++){
                                kezuoTagpailielist.add(Tag2list.get(i));
                            }
                        }

                    }

                    if (Tag1list != null && Tag1list.size() > 0) {

                        if(Tag1list.size() == 1){
                            kezuoTagpailielist.add(Tag1list.get(0));
                        }else {

                            // 可做一个的
                            collectionsMyList = new HighPriceCollectionsMyList(Tag1list);
                            Tag1list = collectionsMyList.getbiaoqianCollectsList();
                            for(int i = 0; i < Tag1list.size(); i++){
                                kezuoTagpailielist.add(Tag1list.get(i));
                            }
                        }

                    }




                    // Three or more tag-matched doable tasks fill every slot; upcoming tasks are
                    // ignored.
                    if(kezuoTagpailielist.size() >= 3){
                        // 可做超过三个
                        newlist.add(kezuoTagpailielist.get(0));
                        newlist.add(kezuoTagpailielist.get(1));
                        newlist.add(kezuoTagpailielist.get(2));

                    }else if(kezuoTagpailielist.size() == 2){

                        // 排两条

                        //  1.将这个数据排上
                        newlist.add(kezuoTagpailielist.get(0));
                        newlist.add(kezuoTagpailielist.get(1));

                        /* 2.排另一条再判断 即将开始
                         * 判断上面数据是否有标签即可*/
                        // 即将开始 标签队列
                        jiTagpailielist = jijiangpailielist();

                        // Example: submitted tags A and B; doable X has A and B, Y has B, Z has
                        // none. kezuoTagpailielist is X, Y, so the third slot goes to the best
                        // tag-matched upcoming task if there is one, otherwise to Z.
                        if(jiTagpailielist != null && jiTagpailielist.size() > 0){

                            //  调用方法 若有 返回最大的一个 添加
                            newlist.add(jiTagpailielist.get(0));

                        }else{
                            // 无，排当前数据中，随机第三条  若无，排即将开始中的那条

                            kezuolist.remove(kezuoTagpailielist.get(0));
                            // Removing the two chosen tasks keeps them from being picked again for
                            // the third slot; remove drops the first element equal to each one.
                            kezuolist.remove(kezuoTagpailielist.get(1));

                            // A single leftover doable task is taken directly; two or more are
                            // reordered and the first is taken.
                            if(kezuolist.size() == 1){

                                newlist.add(kezuolist.get(0));

                            }else if(kezuolist.size() >= 2){

                                collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                                kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                                newlist.add(kezuolist.get(0));

                            }else if(kezuolist.size() == 0){

                                // No other doable task is left, so the third slot falls back to
                                // the first upcoming task, reordered when there are two or more.
                                if(jijianglist != null && jijianglist.size() > 0 ){

                                    if(jijianglist.size() >= 2){
                                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(jijianglist.get(0));

                                    }else if(jijianglist.size() == 1){
                                        newlist.add(jijianglist.get(0));
                                    }

                                }

                            }
                        }

                    }else if(kezuoTagpailielist.size() == 1){
                        // 排一条
                        // 1.
                        newlist.add(kezuoTagpailielist.get(0));

                        // 2.判断即将开始是否有标签
                        // 即将开始 标签队列
                        jiTagpailielist = jijiangpailielist();

                        // One tag-matched doable task leads, and up to two tag-matched upcoming
                        // tasks follow it.
                        if(jiTagpailielist != null && jiTagpailielist.size() > 0){

                            if(jiTagpailielist.size() >= 2){

                                newlist.add(jiTagpailielist.get(0));
                                newlist.add(jiTagpailielist.get(1));

                            }else if(jiTagpailielist.size() == 1){
                                // With only one tag-matched upcoming task, the last slot goes to
                                // another doable task. Failing that, it goes to another upcoming
                                // task once the matched one has been removed from jijianglist.
                                newlist.add(jiTagpailielist.get(0));

                                // 可做里去掉可做
                                kezuolist.remove(kezuoTagpailielist.get(0));

                                // 可做里还有，排第二
                                if(kezuolist.size() >= 2){

                                    collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                                    kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                                    newlist.add(kezuolist.get(0));

                                }else 	if(kezuolist.size() == 1){

                                    newlist.add(kezuolist.get(0));

                                }else if(kezuolist.size() == 0){

                                    // 即将开始里去掉
                                    jijianglist.remove(jiTagpailielist.get(0));

                                    if(jijianglist.size() >= 2){
                                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(jijianglist.get(0));

                                    }else if(jijianglist.size() == 1){
                                        newlist.add(jijianglist.get(0));
                                    }

                                }

                            }

                        }else if(jiTagpailielist.size() == 0){

                            // 去掉已添加
                            kezuolist.remove(kezuoTagpailielist.get(0));

                            // No tag-matched upcoming tasks: after the chosen task is dropped,
                            // other doable tasks fill the two open slots, and upcoming tasks are
                            // used for whatever is still open.
                            if(kezuolist.size() >= 2){

                                collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                                kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                                newlist.add(kezuolist.get(0));
                                newlist.add(kezuolist.get(1));

                            }else if(kezuolist.size() == 1){

                                newlist.add(kezuolist.get(0));

                                // Only one other doable task exists, so the last slot comes from
                                // jijianglist.
                                if(jijianglist != null && jijianglist.size() > 0){

                                    if(jijianglist.size() >= 2){

                                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(jijianglist.get(0));

                                    }else if(jijianglist.size() == 1){

                                        newlist.add(jijianglist.get(0));
                                    }

                                }

                            }else if(kezuolist.size() == 0){

                                // No doable tasks besides the chosen one, so up to two upcoming
                                // tasks fill the rest.
                                if(jijianglist != null && jijianglist.size() > 0){

                                    if(jijianglist.size() >= 2){
                                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(jijianglist.get(0));
                                        newlist.add(jijianglist.get(1));
                                    }else if(jijianglist.size() == 1){
                                        newlist.add(jijianglist.get(0));
                                    }
                                }
                            }
                        }

                    }else if(kezuoTagpailielist.size() == 0){

                        // 可做里没有标签
                        // 即将开始标签里是否有
                        jiTagpailielist = jijiangpailielist();
                        // No doable task shares a submitted tag, so upcoming tasks that do share
                        // one lead. If none of those exist either, nothing is added in this branch
                        // and newlist stays empty.
                        if(jiTagpailielist != null){


                            if(jiTagpailielist.size() >= 3){

                                newlist.add(jiTagpailielist.get(0));
                                newlist.add(jiTagpailielist.get(1));
                                newlist.add(jiTagpailielist.get(2));

                            }else  if(jiTagpailielist.size() == 2){

                                newlist.add(jiTagpailielist.get(0));
                                newlist.add(jiTagpailielist.get(1));

                                // Two tag-matched upcoming tasks: the third slot prefers a doable
                                // task, then a remaining upcoming task after the two chosen ones
                                // are removed.
                                if(kezuolist != null){

                                    if(kezuolist.size() >= 2){

                                        collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                                        kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(kezuolist.get(0));

                                    }else	if(kezuolist.size() == 1){

                                        newlist.add(kezuolist.get(0));

                                    }else if(kezuolist.size() == 0){

                                        // 即将开始队列里去掉
                                        jijianglist.remove(jiTagpailielist.get(0));

                                        // 即将开始队列里去掉
                                        jijianglist.remove(jiTagpailielist.get(1));

                                        if(jijianglist.size() >= 2){

                                            collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                            jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                            newlist.add(jijianglist.get(0));

                                        }else if(jijianglist.size() == 1){
                                            newlist.add(jijianglist.get(0));
                                        }
                                    }
                                }

                            }else if(jiTagpailielist.size() ==  1){

                                newlist.add(jiTagpailielist.get(0));

                                // One tag-matched upcoming task: two doable tasks fill the rest
                                // when present, otherwise one doable task plus one other upcoming
                                // task.
                                if(kezuolist != null && kezuolist.size() > 0){

                                    if(kezuolist.size() >= 2){

                                        collectionsMyList = new HighPriceCollectionsMyList(kezuolist);
                                        kezuolist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(kezuolist.get(0));
                                        newlist.add(kezuolist.get(1));

                                    }else if(kezuolist.size() == 1){
                                        newlist.add(kezuolist.get(0));

                                        if(jijianglist != null && jijianglist.size() > 0){

                                            // The chosen upcoming task is removed first so it
                                            // cannot take the last slot again.
                                            jijianglist.remove(jiTagpailielist.get(0));

                                            if(jijianglist.size() >= 2){

                                                collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                                jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                                newlist.add(jijianglist.get(0));

                                            }else if(jijianglist.size() == 1){
                                                newlist.add(jijianglist.get(0));
                                            }
                                        }
                                    }

                                }else if(jijianglist != null && jijianglist.size() > 0){

                                    // No doable tasks: up to two entries are taken from the
                                    // reordered jijianglist.
                                    if(jijianglist.size() >= 2){

                                        collectionsMyList = new HighPriceCollectionsMyList(jijianglist);
                                        jijianglist = collectionsMyList.getmeibiaoqianCollectsList();

                                        newlist.add(jijianglist.get(0));

                                        newlist.add(jijianglist.get(1));

                                    }else if(jijianglist.size() == 1){
                                        newlist.add(jijianglist.get(0));
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
    }








    /**
     * Ranks about-to-begin tasks by how many of the submitted task's tags they share, using the
     * same 3, 2, 1 buckets as the doable tasks. It is only called from submitSucceed's tagged
     * branch, where tijiaochenggong is a non-empty array. The result is the field jiTagpailielist
     * itself, which is appended to rather than rebuilt; an empty jijianglist returns it unchanged.
     */
    private List<HighPriceTaskData> jijiangpailielist(){

        /**
         *  即将开始 数据
         */
        if(jijianglist != null && jijianglist.size() > 0){

            String[] jijiangbiaoqian = null;

            /**
             * 即将开始 的数据
             */
            int jijiangcount = 0;

            // 每个即将开始的标签
            for(int i = 0; i < jijianglist.size() ; i++){

                // Reset for each task, so the previous task's tags are not reused when this one
                // has none.
                jijiangbiaoqian = null;

                // 每个即将开始的标签与 完成提交的标签比较
                for(int j = 0; j < tijiaochenggong.length; j++){

                    // Unlike the doable-task loop, an empty tag array is also assigned here; the
                    // length check below then skips it.
                    if (jijianglist.get(i) != null && jijianglist.get(i).getTaskDataConfig() != null && jijianglist.get(i).getTaskDataConfig().getTaskTag() != null) {

                        jijiangbiaoqian = jijianglist.get(i).getTaskDataConfig().getTaskTag();

                    }

                    if(jijiangbiaoqian != null  && jijiangbiaoqian.length > 0){

                        List<String> kezuobiaoqianklist = Arrays.asList(jijiangbiaoqian);

                        /**
                         *  如果包含其中的标签
                         */
                        if(kezuobiaoqianklist.contains(tijiaochenggong[j])){

                            jijiangcount ++;

                        }

                    }
                }
                // jijiangcount is reset only after a bucket is chosen, and a task with no matches
                // leaves it at zero. Example: submitted tags A and B with task tags B give 1, so
                // the task goes to jiTag1list.
                if(jijiangcount == 3){

//                     标记为三个标签
                    jiTag3list.add(jijianglist.get(i));
                    jijiangcount = 0 ;
                }else if(jijiangcount == 2){

//                     标记为两个标签
                    jiTag2list.add(jijianglist.get(i));
                    jijiangcount = 0 ;

                }else if(jijiangcount == 1){

//                     标记为一个标签
                    jiTag1list.add(jijianglist.get(i));
                    jijiangcount = 0 ;

                }

            }

            // Three-tag matches are appended first, then two, then one, so index 0 of the result
            // is the strongest match. Groups of two or more are reordered by
            // getbiaoqianCollectsList before they are appended.
            if (jiTag3list != null && jiTag3list.size() > 0) {

                if(jiTag3list.size() == 1){
                    jiTagpailielist.add(jiTag3list.get(0));
                }else {

                    // 三个标签的
                    collectionsMyList = new HighPriceCollectionsMyList(jiTag3list);
                    jiTag3list = collectionsMyList.getbiaoqianCollectsList();
                    for(int i = 0; i < jiTag3list.size(); i++){
                        jiTagpailielist.add(jiTag3list.get(i));
                    }
                }
            }

            if (jiTag2list != null && jiTag2list.size() > 0) {

                if(jiTag2list.size() == 1){
                    jiTagpailielist.add(jiTag2list.get(0));
                }else {

                    // 两个标签的
                    collectionsMyList = new HighPriceCollectionsMyList(jiTag2list);
                    jiTag2list = collectionsMyList.getbiaoqianCollectsList();
                    for(int i = 0; i < jiTag2list.size(); i++){
                        jiTagpailielist.add(jiTag2list.get(i));
                    }
                }

            }

            if (jiTag1list != null && jiTag1list.size() > 0) {

                if(jiTag1list.size() == 1){
                    jiTagpailielist.add(jiTag1list.get(0));
                }else {

                    // 一个标签的
                    collectionsMyList = new HighPriceCollectionsMyList(jiTag1list);
                    jiTag1list = collectionsMyList.getbiaoqianCollectsList();
                    for(int i = 0; i < jiTag1list.size(); i++){
                        jiTagpailielist.add(jiTag1list.get(i));
                    }
                }

            }

        }


        // Callers read this list from index 0 onward to fill the open slots.
        return jiTagpailielist;
    }
}
