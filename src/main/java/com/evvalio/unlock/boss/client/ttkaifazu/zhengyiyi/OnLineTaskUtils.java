/*
 * Turns server task payloads into ordered TTTask lists. getUnions maps an "ads" array straight
 * onto TTTask fields. getOnlineTaskList splits a "millis&&json" payload, keeps the time in the
 * static NetTime, expands each task's "data" array into TTTask activities, drops those that fail
 * the broadcast, installed-app, SIM and rank checks, and saves the raw task objects through
 * TaskLogic. It then labels activities by their HH:mm window against NetTime, orders them current,
 * about to begin, then ended, and removes qualified ones, leaving their count in the static
 * qualifyLeftChance, which a later call replaces.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线处理类
 */
public class OnLineTaskUtils
{
    public static final String TAG = "OnLineTaskUtils";
    /**
     * Server time taken from the first part of a getOnlineTaskList payload. It stays null until
     * one arrives and keeps its old value when a payload's time part is empty; while it is null
     * the HH:mm labelling is skipped.
     */
    public  static Date NetTime;//网络时间
    /**
     * Recomputed near the end of getOnlineTaskList as the number of qualified activities that were
     * removed from the returned list; it stays 0 until then.
     */
    public static long qualifyLeftChance = 0;//资格任务的数量

    public static void setNetTime(Date time)
    {
        NetTime = time;
    }

    public static Date getNetTime()
    {
        return NetTime;
    }

    public static long getQualifyLeftChance() {
        return qualifyLeftChance;
    }

    /**
     * Also written by getOnlineTaskList, so a value set here lasts only until that method's next
     * counting pass.
     */
    public static void setQualifyLeftChance(long qualifyLeftChance) {
        OnLineTaskUtils.qualifyLeftChance = qualifyLeftChance;
    }

    /**
     * Maps each element of the top-level "ads" array onto a new TTTask, in array order. Every
     * listed key is read with getString, so an ad missing one throws a JSONException and the catch
     * returns only the ads built before it; input that is not a JSON object with an "ads" array
     * gives an empty list.
     */
    public static List<TTTask> getUnions(String result)
    {
        List<TTTask> taskLists = new ArrayList<>();
        try
        {
            JSONObject JO = new JSONObject(result);
            JSONArray ads = JO.getJSONArray("ads");
            for(int i = 0;i < ads.length();i++) {
                TTTask ttTask = new TTTask();
                JSONObject jsons = ads.getJSONObject(i);
                ttTask.setIcon(jsons.getString("logo"));
                ttTask.setName(jsons.getString("appname"));
                ttTask.setPrice(jsons.getString("score"));
                ttTask.setPkg(jsons.getString("pkgname"));
                ttTask.setState(jsons.getString("cando"));
                ttTask.setStartTime(jsons.getString("totalscore"));//得到返回的积分总数,并且把返回的总数赋值给开始时间
                ttTask.setBroadcast("kyCpa");//直接写死
                ttTask.setId(jsons.getString("taskid"));//保存任务id
                ttTask.setBriefIntro(jsons.getString("apptitle"));
                // apiid goes into tid, while taskid went into id above.
                ttTask.setTid(jsons.getString("apiid"));
                taskLists.add(ttTask);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return taskLists;
    }

    /**
     * Parses a payload of the form "<epoch millis>&&<json>" into the list shown to the user. An
     * exception in the parsing stage ends it early but keeps the activities already added, and the
     * labelling, ordering and qualified counting below still run on them.
     */
    public static List<TTTask> getOnlineTaskList(String result, Activity context)
    {
        // The synced task store is emptied before parsing, so it is cleared even when the payload
        // turns out empty or malformed.
        SyncTTTaskOperator.getInstance(context).clearAllData();
        List<TTTask> taskList = new ArrayList<>();
        try
        {
            // Split on the literal "&&". With no separator the array has one element, and the
            // failure on the time part or on reading jsons[1] lands in the catch below, leaving
            // the task list empty.
            String[] jsons = result.split("\\&\\&");
            if (!jsons[0].equals(""))//得到网络时间
            {
                // The first part must be plain decimal milliseconds; anything else makes
                // Long.valueOf throw, which abandons the whole parse with NetTime unchanged.
                long datar = Long.valueOf(jsons[0]);
                Date date = new Date(datar);
                setNetTime(date);
            }
            if (!jsons[1].equals("")){
                JSONObject jsonObj = new JSONObject(jsons[1]);
                String attr = jsonObj.getString("result");
                // Only the result code "000" is accepted; any other code leaves the list empty,
                // but the rest of the method still runs and resets the qualified count to 0.
                if(attr != null && attr.equals("000")){
                    JSONArray tasks = jsonObj.getJSONArray("tasks");
                    if (tasks != null && tasks.length() > 0)
                    {
                        for (int i = 0; i < tasks.length(); i++)
                        {
                            JSONObject objJ = tasks.getJSONObject(i);//objJ就是task
                            String data = objJ.getString("data");
                            // data holds a JSON array as text. An empty value or the literal text
                            // null means the task has no activities, but the task object is still
                            // saved below.
                            if (data != null && !data.equals("") && !data.equals("null"))
                            {
                                JSONArray datas = new JSONArray(data);
                                for (int j = 0; j < datas.length(); j++)
                                {
                                    JSONObject j1 = datas.getJSONObject(j);//得到了j1是data里面的每一个数据是数组,也就是活动
                                    // Each activity is deserialized whole by Gson, so any field
                                    // not overwritten below keeps whatever the activity JSON
                                    // supplied.
                                    TTTask ttTask = GsonUtils.loadAs(j1.toString(),TTTask.class);
                                    // A non-empty id on the parent task replaces any tid that the
                                    // activity JSON carried.
                                    if (objJ.has("id"))
                                    {
                                        String tid = objJ.getString("id");
                                        if (TextUtils.isEmpty(tid))
                                        {//不做处理
                                        }
                                        else
                                        {
                                            ttTask.setTid(tid);
                                        }
                                    }
                                    // An activity with a null or empty broadcast skips everything
                                    // inside this block, including every add, so it never reaches
                                    // taskList.
                                    String currbc = ttTask.getBroadcast();
                                    if (currbc != null && !currbc.equals(""))
                                    {
                                        try
                                        {
                                            // The broadcast text is read as a map of key to
                                            // Broadcast and only its "inst" entry is kept as the
                                            // monitored broadcast. An entry that serializes to
                                            // null, "null" or empty, or any exception in the
                                            // conversion, drops this activity via continue, which
                                            // moves to the next activity without affecting the
                                            // parent task.
                                            String bccode = GsonUtils.toJson(converCurrBroadcast(currbc).get("inst"));
                                            if (bccode == null || bccode.equals("null") || bccode.equals(""))
                                            {
                                                continue;//不取该任务
                                            }
                                            ttTask.setCurrMonitorBc(bccode);
                                        }
                                        catch (Exception e)
                                        {
                                            continue;
                                        }
                                        // configs holds a JSON object as text. Without it, the
                                        // time window, limits and filters keep the values Gson
                                        // loaded from the activity JSON; with it, each absent key
                                        // resets its field to the default in the else branch.
                                        if (j1.has("configs"))
                                        {
                                            JSONObject object = new JSONObject(j1.getString("configs"));
                                            if (object.has("startTime"))
                                            {
                                                ttTask.setStartTime(object.getString("startTime"));
                                            }
                                            else
                                            {
                                                ttTask.setStartTime(null);
                                            }
                                            if (object.has("endTime"))
                                            {
                                                ttTask.setEndTime(object.getString("endTime"));
                                            }
                                            else
                                            {
                                                ttTask.setEndTime(null);
                                            }
                                            if (object.has("totalSubmit"))
                                            {
                                                // getInt throws on a value that is not a number, and
                                                // since only the broadcast step has its own catch,
                                                // that ends the whole parse through the outer catch
                                                // instead of skipping just this activity.
                                                ttTask.setTotalSubmit(object.getInt("totalSubmit"));
                                            }
                                            else
                                            {
                                                ttTask.setTotalSubmit(0);
                                            }
                                            if (object.has("briefIntro"))
                                            {
                                                ttTask.setBriefIntro(object.getString("briefIntro"));
                                            }
                                            else
                                            {
                                                ttTask.setBriefIntro("快速任务");
                                            }
                                            if (object.has("isQualified"))
                                            {
                                                //得到任务限制条件数据,判断任务是否是资格可做任务
                                                ttTask.setQualified(object.getBoolean("isQualified"));
                                            }
                                            else
                                            {
                                                ttTask.setQualified(false);
                                            }
                                            if (object.has("qualifyLeft"))
                                            {
                                                //得到限制条件,判断资格任务中是否等于0的
                                                ttTask.setQualifyLeft(object.getLong("qualifyLeft"));
                                            }
                                            else
                                            {
                                                ttTask.setQualifyLeft(0);
                                            }
                                            if (object.has("globalRepeated"))
                                            {
                                                //得到限制条件,判断是否标注了次数为全局可做一次
                                                ttTask.setGlobalRepeated(object.getInt("globalRepeated"));
                                            }
                                            else
                                            {
                                                ttTask.setGlobalRepeated(0);
                                            }
                                            // A present qualifyLeftChance also resets the done
                                            // count to 0. When absent the chance becomes "0",
                                            // which later labels the activity hasended: a config
                                            // holding only startTime gives leftChance "0" and the
                                            // activity lands in the ended group.
                                            if (object.has("qualifyLeftChance"))
                                            {
                                                ttTask.setLeftChance(""+object.getInt("qualifyLeftChance"));
                                                ttTask.setAlreadyDoneTime(0);
                                            }
                                            else
                                            {
                                                ttTask.setLeftChance("0");
                                            }
                                            //开始过滤申请权限和新手
                                            if (object != null && object.has("filterBySim"))
                                            {
                                                ttTask.setFilterBySim(object.getBoolean("filterBySim"));
                                            }
                                            else
                                            {
                                                ttTask.setFilterBySim(false);
                                            }

                                            // filterByRank is parsed from its string form as a
                                            // JSON list of rank strings; when absent, the list
                                            // keeps the Gson-loaded value.
                                            if (object != null && object.has("filterByRank"))
                                            {
                                                String s = object.getString("filterByRank");
                                                List<String> ranklist = GsonUtils.getGson().fromJson(s, new TypeToken<List<String>>()
                                                {
                                                }.getType());
                                                ttTask.setFilterByRank(ranklist);
                                            }
                                        }
                                        //终止过滤申请权限和新手
                                        if (!BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg()))
                                        {
                                            // When filterBySim is set the device must report a
                                            // non-empty IMSI, otherwise the activity is dropped;
                                            // the rank check after that works the same way as in
                                            // the else branch.
                                            if (ttTask != null && ttTask.isFilterBySim())//判断新手
                                            {
                                                if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(
                                                        context).getFirmware()
                                                        .getImsi()))//判断有卡机
                                                {
                                                    // With a rank list, the activity is kept only if
                                                    // RealTimeUserLogic is available and the user rank,
                                                    // as a decimal string, equals an entry. It is added
                                                    // once per matching entry, so list ["2","2"] with
                                                    // rank 2 adds it twice; no list means no rank limit.
                                                    if (ttTask
                                                            .getFilterByRank() != null)
                                                    {

                                                        List<String> ranlist = ttTask.getFilterByRank();
                                                        if (RealTimeUserLogic.getInstance(context) != null)
                                                        {
                                                            int userrank = RealTimeUserLogic
                                                                    .getInstance(context)
                                                                    .getUserRank();
                                                            for (int u = 0; u < ranlist
                                                                    .size(); u++)
                                                            {
                                                                if (ranlist.get(u)
                                                                        .equals(String
                                                                                .valueOf(userrank) == null ? ""
                                                                                : String.valueOf(userrank)))
                                                                {

                                                                    taskList.add(ttTask);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        taskList.add(ttTask);
                                                    }
                                                }
                                            }
                                            else
                                            {//不做新手却申请权限
                                                // Same rank rule for activities that do not require
                                                // a SIM: rank 3 with list ["1","3"] adds the
                                                // activity once, while list ["1"] drops it.
                                                if (ttTask
                                                        .getFilterByRank() != null)
                                                {

                                                    List<String> ranlist = ttTask
                                                            .getFilterByRank();
                                                    if (RealTimeUserLogic.getInstance(
                                                            context) != null
                                                            )
                                                    {
                                                        int userrank = RealTimeUserLogic
                                                                .getInstance(context)
                                                                .getUserRank();
                                                        for (int u = 0; u < ranlist.size(); u++)
                                                        {
                                                            if (ranlist.get(u).equals(String
                                                                    .valueOf(userrank) == null ? ""
                                                                    : String.valueOf(userrank)))
                                                            {
                                                                taskList.add(ttTask);
                                                            }
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    taskList.add(ttTask);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            taskList.add(ttTask);
                                        }
                                    }
                                }
                            }

                            // The parent task object is saved after its activities are processed,
                            // whether or not any of them was kept; a null deserialization result
                            // is not saved.
                            Task task = GsonUtils.loadAs(objJ.toString(),Task.class);
                            if (task != null)
                            {
                                TaskLogic.getInstance(context).saveTask(task);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //开启进行时间的筛选
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Labelling needs a server time. When NetTime is null no activity gets a type here, so
        // only those that already hold one of the three types can pass the grouping below.
        if (NetTime != null)
        {
            // Only hour and minute are compared: now and the task times are all parsed with the
            // same HH:mm pattern, so they fall on the same day and the date part of NetTime is
            // ignored.
            String nowTime = sdf.format(NetTime);

            if (taskList.size() != 0)
            {
                for (int i = 0; i < taskList.size(); i++)
                {
                    // Only status 1 with a chance other than "0" gets a time label; everything
                    // else goes to the ended group below.
                    if (taskList.get(i).getStatus() == 1 && !taskList.get(i).getLeftChance().equals("0")
                            )
                    {
                        // Neither bound means the activity is available at any time of day.
                        if ((taskList.get(i).getStartTime() == null &&
                                taskList.get(i).getEndTime() == null))
                        {//开始时间和结束时间都为null,不存在选择时间的限制条件
                            //编辑成可做不限时间的条件(当前可做)
                            taskList.get(i).setTaskType1("currentcanbedone");
                            taskList.get(i).setTaskType2("notlimittime");
                        }
                        else if (taskList.get(i).getStartTime() != null &&
                                taskList.get(i).getEndTime() == null)
                        {//有开始时间,无结束时间
                            try
                            {
                                Date date = sdf.parse(nowTime);
                                Date sttime = sdf.parse(taskList.get(i).getStartTime());
                                // Start bound only: available from the start minute on, otherwise
                                // about to begin.
                                if (date.getTime() >= sttime.getTime())
                                {
                                    //now>=startTime,编辑成可做受限时间条件(当前可做)
                                    taskList.get(i).setTaskType1("currentcanbedone");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                                else
                                {//now<startTime
                                    // The wait until the start is kept in milliseconds for the
                                    // sort below; now 14:30 and start 15:00 give 1,800,000.
                                    long leaveTime = sttime.getTime() - date.getTime();
                                    taskList.get(i).setTime(leaveTime);
                                    taskList.get(i).setTaskType1("abouttobegin");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                            }
                            catch (ParseException e)
                            {
                                // A time that does not parse as HH:mm leaves taskType1 as it was,
                                // so an activity with no prior type is logged here and then left
                                // out of every group below.
                                LogUtils.getInstance(context).printf(
                                        "log_file_model_task",
                                        "数据时间解析", "getOnlineTaskList:parseTime",
                                        LogType.ERROR, "ERROR:" + e);
                            }
                        }
                        else if (taskList.get(i).getStartTime() == null &&
                                taskList.get(i).getEndTime() != null)
                        {//无开始时间,有结束时间
                            try
                            {
                                Date date = sdf.parse(nowTime);
                                Date edtime = sdf.parse(taskList.get(i).getEndTime());
                                // End bound only: available up to and including the end minute,
                                // ended after it; nothing is ever about to begin in this case.
                                if (date.getTime() <= edtime.getTime())
                                {
                                    //now<=endTime,编辑成可做受限时间条件(当前可做)
                                    taskList.get(i).setTaskType1("currentcanbedone");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                                else
                                {//now>endTime,编辑成不能做(今天已结束)
                                    taskList.get(i).setTaskType1("hasended");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                            }
                            catch (ParseException e)
                            {
                                LogUtils.getInstance(context).printf(
                                        "log_file_model_task",
                                        "数据时间解析", "getOnlineTaskList:parseTime",
                                        LogType.ERROR, "ERROR:" + e);
                            }

                        }
                        else if (taskList.get(i).getStartTime() != null &&
                                taskList.get(i).getEndTime() != null)
                        {//有开始时间,有结束时间,开始和结束时间都有值
                            try
                            {
                                Date date = sdf.parse(nowTime);
                                Date sttime = sdf.parse(taskList.get(i).getStartTime());
                                Date edtime = sdf.parse(taskList.get(i).getEndTime());
                                // Both bounds are inclusive. Before the start stores the wait as
                                // above, after the end gives hasended; a 09:00 to 18:00 window
                                // checked at 08:50 stores 600,000 ms.
                                if (date.getTime() >= sttime.getTime() && date.getTime() <= edtime.getTime())
                                {
                                    //startTime<=now<=endTime 编辑成可做受限时间条件(当前可做)
                                    taskList.get(i).setTaskType1("currentcanbedone");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                                else if (date.getTime() < sttime.getTime())
                                {//now<startTime,编辑成(即将开始)
                                    long leaveTime = sttime.getTime() - date.getTime();
                                    taskList.get(i).setTime(leaveTime);
                                    taskList.get(i).setTaskType1("abouttobegin");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                                else if (date.getTime() > edtime.getTime())
                                {//now>endTime,编辑成不能做(今天已结束)
                                    taskList.get(i).setTaskType1("hasended");
                                    taskList.get(i).setTaskType2("limittime");
                                }
                            }
                            catch (ParseException e)
                            {
                                LogUtils.getInstance(context).printf(
                                        "log_file_model_task",
                                        "数据时间解析", "getOnlineTaskList:parseTime",
                                        LogType.ERROR, "ERROR:" + e);
                            }
                        }
                    }
                    else
                    {//状态不等于1或剩余次数为0
                        // Activities with a status other than 1, or with no chance left, are
                        // placed in the ended group.
                        taskList.get(i).setTaskType1("hasended");
                        taskList.get(i).setTaskType2("limittime");
                    }
                }
            }
        }
        // The result is built in three passes over taskList: current activities in parse order,
        // then about-to-begin ones, then ended ones; an activity with any other or empty taskType1
        // is dropped.
        List<TTTask> taskDataList = new ArrayList<>();
        if (taskList.size() != 0)
        {
            //开始排序
            //currentcanbedone
            for (int i = 0; i < taskList.size(); i++)
            {
                if (!TextUtils.isEmpty(taskList.get(i).getTaskType1())
                        && taskList.get(i).getTaskType1().equals("currentcanbedone"))
                {
                    taskDataList.add(taskList.get(i));
                }
            }
            List<TTTask> mintl = new ArrayList<>();
            for (int i = 0; i < taskList.size(); i++)
            {
                if (!TextUtils.isEmpty(taskList.get(i).getTaskType1())
                        && taskList.get(i).getTaskType1().equals("abouttobegin"))
                {
                    mintl.add(taskList.get(i));
                }
            }
            if (mintl != null && mintl.size() > 0)
            {
                Collections.sort(mintl, new Comparator<TTTask>()
                {
                    @Override
                    public int compare(TTTask lhs, TTTask rhs)
                    {
                        // Ascending by remaining wait, so the soonest start comes first: waits of
                        // 600,000 and 120,000 ms end up as 120,000 then 600,000. Collections.sort
                        // is stable, so equal waits keep parse order.
                        return lhs.getTime() > rhs.getTime() ? 1 :
                                (lhs.getTime() == rhs.getTime() ? 0 : -1);
                    }
                });
                for (int j = 0; j < mintl.size(); j++)
                {
                    taskDataList.add(mintl.get(j));
                }
            }

            List<TTTask> tl4 = new ArrayList<>();
            for (int i = 0; i < taskList.size(); i++)
            {
                if (!TextUtils.isEmpty(taskList.get(i).getTaskType1())
                        && taskList.get(i).getTaskType1().equals("hasended"))
                {
                    tl4.add(taskList.get(i));
                }
            }
            List<TTTask> tl5 = new ArrayList<>();
            List<TTTask> tl6 = new ArrayList<>();
            // Ended activities are regrouped with no chance left ("0") first and the rest after,
            // each group keeping its earlier order.
            if (tl4 != null && tl4.size() > 0)
            {
                for (TTTask lTask : tl4)
                {
                    if (lTask.getLeftChance().equals("0"))
                    {
                        tl5.add(lTask);
                    }
                    else
                    {
                        tl6.add(lTask);
                    }
                }
                tl4.clear();
                tl4.addAll(tl5);
                tl4.addAll(tl6);
            }
            for (int i = 0; i < tl4.size(); i++)
            {
                taskDataList.add(tl4.get(i));
            }
        }
        //统计资格任务的数量
        List<Integer> intlist = new ArrayList<>();
        // After the loop the stored count equals the number of qualified tasks in taskDataList. An
        // empty list stores zero.
        setQualifyLeftChance(0);
        // intlist records the index of each qualified activity, and the count is rewritten on
        // every iteration, so only its value after the last one matters.
        for (int i = 0; i < taskDataList.size(); i++)
        {
            TTTask taskData = taskDataList.get(i);
            boolean qualified = taskData.isQualified();
            if (qualified)
            {
                //说明是资格任务
                intlist.add(i);
                setQualifyLeftChance(intlist.size());
            }
            else
            {
                setQualifyLeftChance(intlist.size());
            }
        }
        //将qualify的任务全部移除
        for (Iterator<TTTask> it = taskDataList.iterator(); it.hasNext(); )
        {
            // Qualified activities are removed through the iterator, because removing inside a
            // for-each would throw ConcurrentModificationException; the returned list then holds
            // none of them, and their number is only available through getQualifyLeftChance.
            TTTask taskData = it.next();
            if (taskData.isQualified())
            {
                it.remove();
            }
        }
        return taskDataList;
    }

    /**
     * Reads a broadcast JSON object as a map from key to Broadcast. A parse failure is printed and
     * yields the empty map created first; otherwise the map is whatever Gson returns for the
     * input.
     */
    public static Map<String, Broadcast> converCurrBroadcast(String bcJson)
    {
        Map<String, Broadcast> tempmap = new HashMap<>();
        try
        {
            tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>()
            {
            }.getType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return tempmap;
    }

}
