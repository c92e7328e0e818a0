/*
 * Turns a server reply made of "&&"-separated segments into the list of task entries to show, then
 * groups, orders and filters that list. getHighPriceTaskList first reads a leading server time and
 * the task JSON, and drops entries that fail the SIM or rank rules. It then puts each entry in one
 * of three groups (can be done now, about to begin, ended) by comparing its time-of-day window
 * with that server time. The static sort type and tag selection, which callers set before the
 * call, decide how each group is ordered or filtered, and the groups are joined in that order.
 * Only entries whose status is TASK_START, TASK_READY or TASK_OUT are returned, and the server
 * time and a count of qualified entries are left in static fields for later reads.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTask;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataForm;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataFormInput;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHighPriceTaskUtils {

    private static final String TAG = "NewHighPriceTaskUtils";
    private static int counter = 0;
    int i = 0;
    /**
     * Tag labels picked for filtering. They are read only when the sort type is "flag", where each
     * known label selects entries whose task tags contain its two-digit code. A null value makes
     * that sort return an empty list.
     */
    private static List<String> selectList;
    /**
     * Number of TASK_QUALIFIED entries found by the last call that took the default sort branch.
     * Other sort types leave it unchanged.
     */
    public static long qualifyLeftChance;
    /**
     * Server time from the first segment of the last reply that carried one. Only its hour and
     * minute are compared with task windows. While it is null, no entry is grouped.
     */
    private static Date NetTime;
    /**
     * Selects the ordering or filtering branch in getHighPriceTaskList. When it is null the parsed
     * list is returned in parse order, and "default" is stored for the next call.
     */
    private static String sortType;

    public static List<String> getSelectList() {
        return selectList;
    }


    /**
     * Stores the list reference as given. It takes effect only on a later getHighPriceTaskList
     * call made while the sort type is "flag".
     */
    public static void setSelectList(List<String> selectList) {
        NewHighPriceTaskUtils.selectList = selectList;
    }

    public static long getQualifyLeftChance() {
        return qualifyLeftChance;
    }

    public static void setQualifyLeftChance(long qualifyLeftChance) {
        NewHighPriceTaskUtils.qualifyLeftChance = qualifyLeftChance;
    }

    public static Date getNetTime() {
        return NetTime;
    }


    public static void setNetTime(Date netTime) {
        NetTime = netTime;
    }

    public static String getSortType() {
        return sortType;
    }

    /**
     * Read by the next getHighPriceTaskList call. "priceUp", "priceDown", "difficultyUp",
     * "difficultyDown", "hotUp", "hotDown" and "flag" have their own branches, and any other
     * non-null value sorts by ascending difficulty.
     */
    public static void setSortType(String sortType) {
        NewHighPriceTaskUtils.sortType = sortType;
    }

    /**
     * Parses jsonData and returns the entries to display. Segment 0 holds the server time in epoch
     * milliseconds. Each later segment is a JSON object whose "result" must be "000" and whose
     * "tasks" array holds tasks, each carrying a JSON array string of entries. An exception
     * anywhere in parsing, including a null jsonData, stops parsing at that point but keeps the
     * entries already collected, and grouping and filtering still run on them. context is used for
     * device, user rank and logging lookups.
     */
    public static List<HighPriceTaskData> getHighPriceTaskList(String jsonData, Activity context) {
        List<HighPriceTaskData> highPriceList = new ArrayList<HighPriceTaskData>();
        String[] array;
        String result;
        try {

            // Splits on the literal two-character separator, so "T&&A&&B" gives the segments T, A
            // and B.
            array = jsonData.split("\\&\\&");
            // An empty first segment leaves NetTime at its value from an earlier call. A
            // non-numeric one throws here and ends parsing before any task is read.
            if(!"".equals(array[0])){
                long datar = Long.valueOf(array[0]);
                Date date = new Date(datar);
                setNetTime(date);
            }
            // Starts at 1 because segment 0 is the time. The index also sets each entry's flag
            // further down: entries from segment 1 get "gameHighTask" and entries from segment 2
            // onward get "newHignTask".
            for (int i = 1; i < array.length; i++) {
                if ("".equals(array[i])) continue;
                JSONObject jsonObject = new JSONObject(array[i]);
                result = jsonObject.getString("result");
                // Segments whose result is missing or not "000", or that have no tasks, add
                // nothing.
                if (result == null || !"000".equals(result)) continue;
                JSONArray tasksArray = jsonObject.getJSONArray("tasks");
                if (tasksArray == null || tasksArray.length() <= 0) continue;
                for (int j = 0; j < tasksArray.length(); j++) {
                    // Each task's data field is itself a JSON array in string form. A null task, a
                    // null data field or the literal text "null" skips the whole task.
                    HighPriceTask highPriceTask = GsonUtils.loadAs(tasksArray.get(j).toString(), HighPriceTask.class);
                    if ((highPriceTask == null) || (highPriceTask.getData() == null) || "null".equals(highPriceTask.getData()))
                        continue;
                    JSONArray dataArray = new JSONArray(highPriceTask.getData());
                    if (dataArray == null || dataArray.length() <= 0) continue;
                    for (int k = 0; k < dataArray.length(); k++) {
                        JSONObject dataObject = dataArray.getJSONObject(k);
                        HighPriceTaskData highPriceTaskData = GsonUtils.loadAs(dataObject.toString(), HighPriceTaskData.class);
                        // Size is set to 0 when the entry JSON has no "size" key.
                        if (highPriceTaskData != null && !dataObject.has("size")) {
                            highPriceTaskData.setSize(0);
                        }

                        // Only entries with a "configs" key receive the task ID, config, status,
                        // message, chances and form values. Entries without that key skip this
                        // block and go straight to the SIM and rank checks.
                        if (highPriceTaskData != null && dataObject.has("configs")) {
                            highPriceTaskData.setTaskID(highPriceTask.getId());
                            // getString returns the value's text, which is then parsed as an
                            // object. An entry whose configs object has no "state" key is skipped
                            // entirely and never added.
                            JSONObject configs = new JSONObject(dataObject.getString("configs"));
                            if (configs == null || !configs.has("state")) continue;
                            // Gson maps the config from the same JSON. filterBySim is then set
                            // explicitly, so a missing key always reads as false.
                            HighPriceTaskDataConfig dataConfig = GsonUtils.loadAs(configs.toString(), HighPriceTaskDataConfig.class);

                            highPriceTaskData.setTaskDataConfig(dataConfig);

                            if (configs.has("descr")) {
                                highPriceTaskData.setDescr(configs.getString("descr"));
                            }
                            if(configs != null && !configs.equals("")){
                                if(configs != null && configs.has("filterBySim")) {
                                    highPriceTaskData.getTaskDataConfig().setFilterBySim(configs.getBoolean("filterBySim"));
                                }else {
                                    highPriceTaskData.getTaskDataConfig().setFilterBySim(false);
                                }
                            }

                            // state.value becomes the entry's status. TASK_QUALIFIED is counted
                            // later, and only TASK_START, TASK_READY and TASK_OUT survive the
                            // final filter.
                            JSONObject state = configs.getJSONObject("state");
                            String taskStatus = state.getString("value");
                            if(taskStatus != null){
                                highPriceTaskData.setTaskStatus(taskStatus);
                            }else {
                                taskStatus = "TASK_EXPIRED";
                                highPriceTaskData.setTaskStatus(taskStatus);
                            }

                            if (!"TASK_EXPIRED".equals(taskStatus) && "TASK_COMPLETED".equals(taskStatus)){
                            }

                            // The optional state.data object carries the message, remaining
                            // chances and saved form answers. Without it, leftChance stays as Gson
                            // mapped it from the entry, and no guild ID or form values are copied.
                            if (state.has("data")) {
                                JSONObject data = state.getJSONObject("data");
                                if (data.has("message")) {
                                    String message = data.getString("message");
                                    if (message != null) {
                                        highPriceTaskData.setMessage(message);
                                    }
                                }

                                // A missing "leftChance" counts as 5 remaining tries. When
                                // no tries are left, a task still at TASK_START is shown as
                                // TASK_OUT instead, and that status is kept in the final list.
                                if (data.has("leftChance")) {
                                    int leftChance = data.getInt("leftChance");
                                    highPriceTaskData.setLeftChance(leftChance);
                                    if (leftChance < 1) {
                                        if ("TASK_START".equals(taskStatus)) {
                                            highPriceTaskData.setTaskStatus("TASK_OUT");
                                        }
                                    }
                                } else {
                                    highPriceTaskData.setLeftChance(5);
                                }

                                // guildId comes from the parent task's own config string. It is
                                // copied onto each of that task's entries that reach this point,
                                // so they all share one guild ID.
                                if (highPriceTask != null) {
                                    JSONObject jsonObject1 = new JSONObject(highPriceTask.getConfig());
                                    if (jsonObject1 != null) {
                                        if (jsonObject1.has("guildId")) {
                                            highPriceTask.setGuildId(jsonObject1.getString("guildId"));
                                            if (highPriceTask.getGuildId() != null) {
                                                highPriceTaskData.getTaskDataConfig().setGuildId(highPriceTask.getGuildId());
                                            }
                                        }
                                    }
                                }

                                // Copies saved form answers onto the config's form definition.
                                // Each input takes the value stored under its own name. A
                                // pictureNum of N builds pictures named picture_0 to picture_N-1,
                                // with paths from the same map; for example, pictureNum 2 with a
                                // map holding only picture_0 gives one picture with a path and one
                                // with a null path.
                                if (highPriceTaskData.getTaskDataConfig() != null) {
                                    HighPriceTaskDataForm dataForm = highPriceTaskData.getTaskDataConfig().getForm();
                                    if (data.has("form")) {
                                        Map<String, String> form = (Map<String, String>) GsonUtils.loadAs(
                                                data.get("form").toString(), Map.class);
                                        if(form != null && dataForm != null){
                                            List<HighPriceTaskDataFormInput> dataFormInputs = dataForm.getInputs();
                                            if (dataFormInputs != null && !dataFormInputs.isEmpty()) {
                                                for (HighPriceTaskDataFormInput highPriceTaskDataFormInput : dataFormInputs) {
                                                    highPriceTaskDataFormInput.setValue(form.get(highPriceTaskDataFormInput.getName()));
                                                }
                                            }
                                            if (dataForm.getPictureNum() > 0) {
                                                List<HighPriceTaskPicture> pictures = new ArrayList<HighPriceTaskPicture>();
                                                for (int x = 0; x < dataForm.getPictureNum(); x++) {
                                                    HighPriceTaskPicture picture = new HighPriceTaskPicture();
                                                    picture.setName("picture_" + x);
                                                    picture.setPath(form.get("picture_" + x));
                                                    pictures.add(picture);
                                                }
                                                dataForm.setPictures(pictures);
                                            }
                                        }
                                    }
                                    // zip is stored only when the config has a form to hold it.
                                    if (data.has("zip") && dataForm != null) {
                                        dataForm.setZip(data.getString("zip"));
                                    }
                                }
                            }
                        }
                        if(i == 1){
                            highPriceTaskData.setFlag("gameHighTask");
                        }else {
                            highPriceTaskData.setFlag("newHignTask");

                        }
                        // Decides whether the entry is kept. With filterBySim set, the device must
                        // report a non-empty IMSI, or the entry is dropped. Then, as for entries
                        // without filterBySim, a non-null filterByRank array keeps the entry only
                        // when one of its strings equals the current user rank written in decimal,
                        // so rank 3 matches "3" but not "03".
                        if (highPriceTaskData != null){
                            if(highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null
                                    && highPriceTaskData.getTaskDataConfig().getFilterBySim()){
                                if(!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(context).getFirmware().getImsi())){
                                    if(highPriceTaskData != null
                                            && highPriceTaskData.getTaskDataConfig() != null
                                            && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null){
                                        String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                        // If no user logic instance is available, a rank-filtered
                                        // entry is not added.
                                        if(RealTimeUserLogic.getInstance(context) != null){
                                            int userrank = RealTimeUserLogic.getInstance(context).getUserRank();
                                            for(int u = 0; u < rank.length; u++){
                                                if(rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))){
                                                    highPriceList.add(highPriceTaskData);
                                                }
                                            }
                                        }
                                    }else {
                                        highPriceList.add(highPriceTaskData);
                                    }
                                }
                            }else if(highPriceTaskData != null
                                    && highPriceTaskData.getTaskDataConfig() != null
                                    && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null){
                                String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                if(RealTimeUserLogic.getInstance(context) != null){
                                    int userrank = RealTimeUserLogic.getInstance(context).getUserRank();
                                    for(int u = 0; u < rank.length; u++){
                                        if(rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))){
                                            highPriceList.add(highPriceTaskData);
                                        }
                                    }
                                }
                            }
                            else {
                                // Entries with neither filterBySim nor a rank filter, including
                                // those without a config, are added without checks.
                                highPriceList.add(highPriceTaskData);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(HighPriceTaskData data : highPriceList){
        }

        // The three time groups are filled next. defaultList and sortltList then collect the
        // joined result: defaultList in the default branch, sortltList in the other sort branches.
        List<HighPriceTaskData> defaultList = new ArrayList<HighPriceTaskData>();
        List<HighPriceTaskData> sortltList = new ArrayList<HighPriceTaskData>();
        List<HighPriceTaskData> currentCanBeDoneList = new ArrayList<HighPriceTaskData>();
        List<HighPriceTaskData> aboutToBeginList = new ArrayList<HighPriceTaskData>();
        List<HighPriceTaskData> hasEndedList = new ArrayList<HighPriceTaskData>();
        // Compares hour and minute only. The server time is formatted to "HH:mm" and parsed back,
        // so it falls on the same day as the parsed start and end strings and the date plays no
        // part. For now 09:30 and a start of 10:00, the wait is 30 minutes, stored as 1800000 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Without a server time no entry is grouped, so every non-null sort type returns an empty
        // list.
        if (getNetTime() != null) {
            String nowTime = sdf.format(getNetTime());
            if (highPriceList != null) {
                for (HighPriceTaskData high : highPriceList) {
                    if (high != null && high.getTaskDataConfig() != null) {
                        // Only entries with status 1 and a leftChance other than 0 are checked
                        // against their window. All others go straight to the ended group. Entries
                        // without a config join no group, so they are left out of every sorted
                        // result.
                        if (high.getStatus() == 1 && high.getLeftChance() != 0) {
                            // With no window at all, the entry can be done now and is marked as
                            // not time-limited.
                            if (high.getTaskDataConfig().getStartTime() == null && high.getTaskDataConfig().getEndTime() == null) {
                                high.setHighPriceTaskType1("currentcanbedone");
                                high.setHighPriceTaskType2("notlimittime");
                                currentCanBeDoneList.add(high);
                                continue;
                            } else if (high.getTaskDataConfig().getStartTime() != null && high.getTaskDataConfig().getEndTime() == null) {
                                high.setHighPriceTaskType2("limittime");
                                try {
                                    Date nowDate = sdf.parse(nowTime);
                                    Date startDate = sdf.parse(high.getTaskDataConfig().getStartTime());
                                    if (nowDate.getTime() >= startDate.getTime()) {
                                        high.setHighPriceTaskType1("currentcanbedone");
                                        currentCanBeDoneList.add(high);
                                        continue;

                                    } else {
                                        long time = startDate.getTime() - nowDate.getTime();
                                        high.setAboutToBeginTime(time);
                                        high.setHighPriceTaskType1("abouttobegin");
                                        aboutToBeginList.add(high);
                                        continue;
                                    }
                                } catch (ParseException e) {
                                    // A start or end string that does not parse as "HH:mm" is
                                    // logged here, and the entry joins no group.
                                    LogUtils.getInstance(context).printf("log_file_model_task", "数据时间解析", "getHighPriceTaskList:parseTime", LogType.ERROR, "ERROR:" + e);
                                }
                            } else if (high.getTaskDataConfig().getStartTime() == null && high.getTaskDataConfig().getEndTime() != null) {
                                high.setHighPriceTaskType2("limittime");
                                try {
                                    Date nowDate = sdf.parse(nowTime);
                                    Date endDate = sdf.parse(high.getTaskDataConfig().getEndTime());
                                    if (nowDate.getTime() <= endDate.getTime()) {
                                        high.setHighPriceTaskType1("currentcanbedone");
                                        currentCanBeDoneList.add(high);
                                        continue;
                                    } else {
                                        high.setHighPriceTaskType1("hasended");
                                        hasEndedList.add(high);
                                    }
                                } catch (ParseException e) {
                                    LogUtils.getInstance(context).printf("log_file_model_task", "数据时间解析", "getHighPriceTaskList:parseTime", LogType.ERROR, "ERROR:" + e);
                                }
                            } else if (high.getTaskDataConfig().getStartTime() != null && high.getTaskDataConfig().getEndTime() != null) {
                                high.setHighPriceTaskType2("limittime");
                                try {
                                    Date nowDate = sdf.parse(nowTime);
                                    Date startDate = sdf.parse(high.getTaskDataConfig().getStartTime());
                                    Date endDate = sdf.parse(high.getTaskDataConfig().getEndTime());
                                    if (nowDate.getTime() >= startDate.getTime() && nowDate.getTime() <= endDate.getTime()) {
                                        high.setHighPriceTaskType1("currentcanbedone");
                                        currentCanBeDoneList.add(high);
                                        continue;
                                    } else if (nowDate.getTime() < startDate.getTime()) {
                                        long time = startDate.getTime() - nowDate.getTime();
                                        high.setAboutToBeginTime(time);
                                        high.setHighPriceTaskType1("abouttobegin");
                                        aboutToBeginList.add(high);
                                        continue;
                                    } else if (nowDate.getTime() > endDate.getTime()) {
                                        high.setHighPriceTaskType1("hasended");
                                        hasEndedList.add(high);
                                    }
                                } catch (ParseException e) {
                                    LogUtils.getInstance(context).printf("log_file_model_task", "数据时间解析", "getHighPriceTaskList:parseTime", LogType.ERROR, "ERROR:" + e);
                                }
                            }
                        } else {
                            high.setHighPriceTaskType1("hasended");
                            high.setHighPriceTaskType2("limittime");
                            hasEndedList.add(high);
                        }
                    }
                }
            }
        }
        // Orders waiting entries by shortest wait first. Collections.sort is stable, so the sorts
        // below keep this order among entries with equal keys.
        Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
            public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                return o1.getAboutToBeginTime() > o2.getAboutToBeginTime() ? 1 : (o1.getAboutToBeginTime() == o2.getAboutToBeginTime() ? 0 : -1);
            }
        });

        // Puts ended entries with no chances left ahead of the others, keeping order within each
        // part. Later stable sorts keep this order among ties.
        List<HighPriceTaskData> endList1 = new ArrayList<HighPriceTaskData>();
        List<HighPriceTaskData> endList2 = new ArrayList<HighPriceTaskData>();
        if (hasEndedList.size() > 0 && hasEndedList != null) {
            Iterator<HighPriceTaskData> iterator = hasEndedList.iterator();
            while (iterator.hasNext()) {
                HighPriceTaskData highPriceTaskData = iterator.next();
                if (highPriceTaskData.getLeftChance() == 0) {
                    endList1.add(highPriceTaskData);
                } else {
                    endList2.add(highPriceTaskData);
                }
            }
            hasEndedList.clear();
            hasEndedList.addAll(endList1);
            hasEndedList.addAll(endList2);
        }
        // Every branch except "flag" sorts each group on its own and joins them as can do now,
        // then about to begin, then ended. A compare result of 1 places o1 later, so the "Up"
        // cases list the larger value first and the "Down" cases the smaller first. For prices 5
        // and 8 under "priceUp", compare(5, 8) is 1, so 8 comes first.
        if (getSortType() != null) {
            switch (getSortType()) {
                case "priceUp":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() < o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() < o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() < o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                case "priceDown":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() > o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() > o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getPrice() > o2.getPrice() ? 1 : (o1.getPrice() == o2.getPrice() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                // Difficulty and submit counts are read from each entry's config. Every grouped
                // entry has one, because entries without a config were never grouped.
                case "difficultyUp":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() < o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() < o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() < o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                case "difficultyDown":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                // Orders by the config's total submit count: highest first for "hotUp", lowest
                // first for "hotDown".
                case "hotUp":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() < o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() < o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() < o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                case "hotDown":
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() > o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() > o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getTotalSubmit() > o2.getTaskDataConfig().getTotalSubmit() ? 1 : (o1.getTaskDataConfig().getTotalSubmit() == o2.getTaskDataConfig().getTotalSubmit() ? 0 : -1);
                        }
                    });
                    sortltList.addAll(currentCanBeDoneList);
                    sortltList.addAll(aboutToBeginList);
                    sortltList.addAll(hasEndedList);
                    highPriceList = sortltList;
                    break;
                // Filters by the selected tags instead of sorting. For each label, the matching
                // entries of each group are added to that group's collector, and unknown labels
                // add nothing. Each group keeps its order from above: waiting entries by wait
                // time, ended entries with no chances first.
                case "flag":
                    selectList = getSelectList();
                    Set<HighPriceTaskData> listset = new LinkedHashSet<HighPriceTaskData>();
                    List<HighPriceTaskData> list1 = new ArrayList<HighPriceTaskData>();
                    List<HighPriceTaskData> list2 = new ArrayList<HighPriceTaskData>();
                    List<HighPriceTaskData> list3 = new ArrayList<HighPriceTaskData>();
                    // A null selection returns defaultList, which is still empty because only the
                    // default branch fills it.
                    if (selectList != null) {
                        for (String selectTag : selectList) {
                            switch (selectTag) {
                                case "注册":
                                    list1.addAll(filterList(currentCanBeDoneList, "02"));
                                    list2.addAll(filterList(aboutToBeginList, "02"));
                                    list3.addAll(filterList(hasEndedList, "02"));
                                    break;
                                case "下载":
                                    list1.addAll(filterList(currentCanBeDoneList, "03"));
                                    list2.addAll(filterList(aboutToBeginList, "03"));
                                    list3.addAll(filterList(hasEndedList, "03"));
                                    break;
                                case "绑卡":
                                    list1.addAll(filterList(currentCanBeDoneList, "04"));
                                    list2.addAll(filterList(aboutToBeginList, "04"));
                                    list3.addAll(filterList(hasEndedList, "04"));
                                    break;
                                case "关注":
                                    list1.addAll(filterList(currentCanBeDoneList, "01"));
                                    list2.addAll(filterList(aboutToBeginList, "01"));
                                    list3.addAll(filterList(hasEndedList, "01"));
                                    break;
                                case "投资":
                                    list1.addAll(filterList(currentCanBeDoneList, "05"));
                                    list2.addAll(filterList(aboutToBeginList, "05"));
                                    list3.addAll(filterList(hasEndedList, "05"));
                                    break;
                                case "开户":
                                    list1.addAll(filterList(currentCanBeDoneList, "06"));
                                    list2.addAll(filterList(aboutToBeginList, "06"));
                                    list3.addAll(filterList(hasEndedList, "06"));
                                    break;
                                case "转发":
                                    list1.addAll(filterList(currentCanBeDoneList, "07"));
                                    list2.addAll(filterList(aboutToBeginList, "07"));
                                    list3.addAll(filterList(hasEndedList, "07"));
                                    break;
                                case "加群":
                                    list1.addAll(filterList(currentCanBeDoneList, "08"));
                                    list2.addAll(filterList(aboutToBeginList, "08"));
                                    list3.addAll(filterList(hasEndedList, "08"));
                                    break;
                                case "评论":
                                    list1.addAll(filterList(currentCanBeDoneList, "09"));
                                    list2.addAll(filterList(aboutToBeginList, "09"));
                                    list3.addAll(filterList(hasEndedList, "09"));
                                    break;
                                case "回访":
                                    list1.addAll(filterList(currentCanBeDoneList, "10"));
                                    list2.addAll(filterList(aboutToBeginList, "10"));
                                    list3.addAll(filterList(hasEndedList, "10"));
                                    break;
                                case "购买":
                                    list1.addAll(filterList(currentCanBeDoneList, "11"));
                                    list2.addAll(filterList(aboutToBeginList, "11"));
                                    list3.addAll(filterList(hasEndedList, "11"));
                                    break;
                                case "充值":
                                    list1.addAll(filterList(currentCanBeDoneList, "12"));
                                    list2.addAll(filterList(aboutToBeginList, "12"));
                                    list3.addAll(filterList(hasEndedList, "12"));
                                    break;
                                case "电脑单":
                                    list1.addAll(filterList(currentCanBeDoneList, "13"));
                                    list2.addAll(filterList(aboutToBeginList, "13"));
                                    list3.addAll(filterList(hasEndedList, "13"));
                                    break;
                            }
                        }
                        // An entry whose tags match two selected labels is added twice. The
                        // LinkedHashSet keeps only the first copy (by equals and hashCode) and
                        // preserves insertion order. So an entry tagged with both 02 and 03, when
                        // both labels are selected, appears once, at its position from the earlier
                        // pass.
                        sortltList.addAll(list1);
                        sortltList.addAll(list2);
                        sortltList.addAll(list3);
                        for (HighPriceTaskData hp : sortltList) {
                            listset.add(hp);
                        }
                        List<HighPriceTaskData> newFilterList = new ArrayList<HighPriceTaskData>();
                        newFilterList.addAll(listset);
                        highPriceList = newFilterList;
                    }else {
                        highPriceList = defaultList;
                    }
                    break;
                // Any other value, including "default", orders each group by ascending difficulty.
                // It is the only branch that fills defaultList, which the count below reads.
                default:
                    Collections.sort(currentCanBeDoneList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(aboutToBeginList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });

                    Collections.sort(hasEndedList, new Comparator<HighPriceTaskData>() {
                        public int compare(HighPriceTaskData o1, HighPriceTaskData o2) {
                            return o1.getTaskDataConfig().getDifficulty() > o2.getTaskDataConfig().getDifficulty() ? 1 : (o1.getTaskDataConfig().getDifficulty() == o2.getTaskDataConfig().getDifficulty() ? 0 : -1);
                        }
                    });
                    defaultList.addAll(currentCanBeDoneList);
                    defaultList.addAll(aboutToBeginList);
                    defaultList.addAll(hasEndedList);
                    highPriceList = defaultList;
                    setQualifyLeftChance(0);
                    break;
            }
        } else {
            setSortType("default");
        }
        // Counts TASK_QUALIFIED entries before the final filter removes them. Only the default
        // sort fills defaultList, and it first sets the count to zero. Under any other sort type
        // this loop does not run and the stored count keeps its previous value.
        List<Integer> intlist = new ArrayList<Integer>();
        for (int i = 0; i < defaultList.size(); i++) {
            if("TASK_QUALIFIED".equals(defaultList.get(i).getTaskStatus())){
                intlist.add(i);
                setQualifyLeftChance(intlist.size());
            }
            else {
                setQualifyLeftChance(intlist.size());

            }
        }
        // Runs on every path. Only entries whose status is TASK_START, TASK_READY or TASK_OUT are
        // kept, and a null status is removed. Removal goes through the iterator so the list can
        // change while it is walked; a TASK_QUALIFIED entry counted above is removed here.
        Iterator<HighPriceTaskData> it=highPriceList.iterator();
        while(it.hasNext()){
            HighPriceTaskData high=it.next();
            if(!("TASK_START".equals(high.getTaskStatus())) && !("TASK_READY".equals(high.getTaskStatus()))&&!("TASK_OUT".equals(high.getTaskStatus()))){
                it.remove();
            }
        }
        return highPriceList;
    }

    /**
     * Returns the entries of sortedList, in their original order, whose config tag array contains
     * tag exactly, so "2" does not match "02". Entries with a null tag array are skipped. Each
     * entry must have a config, which is true for the grouped lists passed in. An entry that lists
     * the same tag twice is returned twice.
     */
    public static List<HighPriceTaskData> filterList(List<HighPriceTaskData> sortedList, String tag) {
        List<HighPriceTaskData> list = new ArrayList<HighPriceTaskData>();

        for (HighPriceTaskData highPriceTaskData : sortedList) {
            String[] strArr = highPriceTaskData.getTaskDataConfig().getTaskTag();
            if (strArr != null) {
                for(String taskTag : strArr) {
                    if(taskTag.equals(tag)) {
                        list.add(highPriceTaskData);
                    }
                }
            }
        }
        return list;
    }
}
