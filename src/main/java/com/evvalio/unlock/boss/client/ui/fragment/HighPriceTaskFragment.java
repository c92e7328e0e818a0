/*
 * Shows one tab of the high-price task list, which is either the startable list or the
 * under-review list, and opens a task's detail screen when its row is clicked. The PagingBase
 * built in setPagingBase loads the server data. Its getListData splits the response into JSON
 * chunks and turns the nested task entries into HighPriceTaskData items. It then filters them by
 * status and SIM, may open the detail screen of the task named in the arguments by itself, and
 * reorders the startable list. ListAdapter draws each row from that list, and onResume asks for a
 * fresh load after a short delay. The tab type and task name are read from the arguments in
 * onCreate before any load, and every later step reads them.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseFragment;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTask;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataForm;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataFormInput;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ui.adapter.ListHighPriceTaskPagingNet;
import com.evvalio.unlock.boss.client.ui.fragment.task.SlidingTabHighPriceTaskFragment;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高价任务列表
 */
public class HighPriceTaskFragment extends PagingBaseFragment<HighPriceTaskData> {
	private static final String TAG = HighPriceTaskFragment.class.getSimpleName();
	/** 数据list */
	private List<HighPriceTaskData> dataList = new ArrayList<HighPriceTaskData>();
	/**
	 * Tab type read from the arguments. It stays 0 when none is given, and then
	 * isCanShowByTaskStatus hides every item. It also chooses the empty-list text and whether the
	 * list is sorted.
	 */
	private int highPriceTaskType;
	/**
	 * Task name from the arguments. When it is non-null, the first parsed task with exactly this
	 * name and an openable status has its detail screen opened by itself.
	 */
	private String selectHighPriceTaskName;
	/**
	 * Holds the task that was opened by itself. Nothing here clears it, so each fragment instance
	 * does this at most once, even across reloads.
	 */
	private HighPriceTaskData selectHighPriceTaskData;
	private boolean isNewHignPick = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle may be absent, and each key is checked on its own, so a missing key
		// keeps the field default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("highPriceTaskType")) {
				highPriceTaskType = bundle.getInt("highPriceTaskType");
			}
			if (bundle.containsKey("highPriceTaskName")) {
				selectHighPriceTaskName = bundle.getString("highPriceTaskName");
			}
		}
	}

	@Override
	protected void initData() {
		// Top margin of 20 units on the 720-wide design scale, taken from BossApplication.
		setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);
		getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the list's own adapter, so the position maps straight to
				// the shown data.
				HighPriceTaskData item = (HighPriceTaskData) parent.getAdapter().getItem(position);
				openDetail(item);
			}
		});
	}

	/**
	 * 打开高价任务详情页
	 * @param item
	 */
	private void openDetail(HighPriceTaskData item) {
		// Only the ready, rejected and under-review statuses open the detail screen. Each logs a
		// click event with a status label first. Verified, completed and sold-out tasks do nothing
		// on click.
		switch (item.getTaskStatus()) {
		case "TASK_START":
		case "TASK_READY":
			YmengLogUtils.hp_content_click(getActivity(), item.getName(),"可进行");
			MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(getActivity(), item);
			break;
		case "VERIFY_FAIL":
			YmengLogUtils.hp_content_click(getActivity(), item.getName(),"审核失败");
			MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(getActivity(), item);
			break;
		case "FILE_UPLOAD":
			YmengLogUtils.hp_content_click(getActivity(), item.getName(),"审核中");
			MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(getActivity(), item);
			break;
		case "VERIFY_SUCCESS":
			break;
		case "TASK_COMPLETED":
			break;
		case "TASK_OUT":
			break;
		default:
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The reload runs 500 ms after every resume, so returning from the detail screen refreshes
		// the statuses.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getPagingBase().loadData();
			}
		}, 500);


	}

	@Override
	public PagingBase<HighPriceTaskData> setPagingBase() {
		// Paging source for this tab. Its overrides supply the empty-state text, the row adapter
		// and the parsing of each response.
		return new ListHighPriceTaskPagingNet(getActivity(), "/task/shelf/guild/list.json", "/task/highprice/p_") {

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj pagingNoDataObj = new PagingNoDataObj();
				// The empty-list text follows the list type: START and UPLOAD have their own text,
				// and any other type uses the generic one.
				switch (highPriceTaskType) {
				case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_START:
					pagingNoDataObj.setTitle(getString(R.string.high_price_task_no_data_start));
					break;
				case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_UPLOAD:
					pagingNoDataObj.setTitle(getString(R.string.high_price_task_no_data_upload));
					break;
				default:
					pagingNoDataObj.setTitle(getString(R.string.high_price_task_no_data));
					break;
				}

				return pagingNoDataObj;
			}

			@Override
			protected ArrayAdapter<HighPriceTaskData> setAdapter() {
				return new ListAdapter(getActivity());
			}

			@Override
			public List<HighPriceTaskData> getListData(String jsonData) {
				Log.e(TAG, jsonData);
				// A new list is built on each call, so a response replaces the earlier result
				// rather than adding to it.
				dataList = new ArrayList<HighPriceTaskData>();
				try {
					Log.e("高价任务状态3", "高价任务状态jsonData" +jsonData);
					// The regex escapes the first ampersand, so it matches the literal "&&"
					// separator. An empty chunk, such as one from a trailing separator, is skipped
					// below.
					String[] jsonStr =jsonData.split("\\&&");
					if(Config.__DEBUG_1_2_5__)Log.e("高价任务状态3", "高价任务状态1");
					for(int i=0;i<jsonStr.length;i++){
						if(Config.__DEBUG_1_2_5__)Log.e("高价任务状态3", "高价任务状态2");
						if(!jsonStr[i].equals("")){
							if(Config.__DEBUG_1_2_5__)Log.e("高价任务状态3", "高价任务状态3"+jsonStr[i]);
							JSONObject jsonS = new JSONObject(jsonStr[i]);
							// pStatus "0" or a missing pStatus passes false. Any other value
							// passes true. Each chunk sets it again, so the last chunk with a
							// tasks array decides.
							if(jsonS.has("pStatus")){
								String pStatus = jsonS.getString("pStatus");
								if(pStatus!=null&&pStatus.equals("0")){
									setpStatus(false);
								}else{
									setpStatus(true);
								}
							}else{
								setpStatus(false);
							}
							// getJSONArray throws when "tasks" is absent. That is caught by the
							// outer catch, which ends parsing for all later chunks.
							JSONArray jsonArray = jsonS.getJSONArray("tasks");
							if (jsonArray != null && jsonArray.length() > 0) {
								try {
									for (int j = 0; j < jsonArray.length(); j++) {
										HighPriceTask highPriceTask = GsonUtils.loadAs(jsonArray.get(j).toString(), HighPriceTask.class);
										Log.e("WJKWJK","highPriceTask高价任务状态第"+j+jsonArray.get(j).toString());
										if (highPriceTask != null) {
											// The task's data field holds a JSON array as text.
											// The literal text "null" is treated like a missing
											// value.
											if (highPriceTask.getData() != null&&!highPriceTask.getData().equals("null")) {
												JSONArray jsonArr = new JSONArray(highPriceTask.getData());
												if(i==0){
													Log.e("高价任务状态","高价任务状态dataArray"+GsonUtils.toJson(jsonArr));
												}
												if (jsonArr != null && jsonArr.length() > 0) {
													for (int k = 0; k < jsonArr.length(); k++) {
														JSONObject jsonObject = jsonArr.getJSONObject(k);
														Log.e("WJKWJK","JSONObject高价任务状态第"+k+jsonObject.toString());
														HighPriceTaskData highPriceTaskData = GsonUtils.loadAs(jsonObject.toString(), HighPriceTaskData.class);
														Log.e("WJKWJK","highPriceTaskData高价任务状态--------"+k+jsonObject.toString());
														// An entry without "configs" skips this block and
														// reaches the status filter as Gson built it, with
														// no task id or config set.
														if (highPriceTaskData != null&&jsonObject.has("configs")) {
															highPriceTaskData.setTaskID(highPriceTask.getId());
															// configs arrives as a string, so it is parsed again
															// into an object.
															JSONObject jsonData2 = new JSONObject(jsonObject.getString("configs"));
															// A configs object without "state" makes the else
															// branch skip this entry entirely.
															if (jsonData2 != null&&jsonData2.has("state") ) {
																highPriceTaskData.setTaskDataConfig(GsonUtils.loadAs(jsonData2.toString(), HighPriceTaskDataConfig.class));
																Log.e("WJKWJK","configs"+k+jsonData2.toString());
																if(jsonData2.has("descr")){
																	highPriceTaskData.setDescr(jsonData2.getString("descr"));
																}

																if ( jsonData2 != null&&!jsonData2.equals("")) {
																	// filterBySim defaults to false when the key is
																	// absent, so the SIM check below runs only when the
																	// server asks for it.
																	if(jsonData2 != null&&jsonData2.has("filterBySim")){
																		highPriceTaskData.getTaskDataConfig().setFilterBySim(jsonData2.getBoolean("filterBySim"));
																	}else{
																		highPriceTaskData.getTaskDataConfig().setFilterBySim(false);
																	}

																}
																// A missing "state" object or "value" key throws
																// here. The inner catch then drops the rest of this
																// chunk's tasks, while items already added stay.
																JSONObject stateJson = jsonData2.getJSONObject("state");
																String taskStatus = stateJson.getString("value");
																if (taskStatus != null) {
																	highPriceTaskData.setTaskStatus(taskStatus);
																} else {
																	taskStatus = "TASK_EXPIRED";
																	highPriceTaskData.setTaskStatus(taskStatus);
																	//时效截止
																}
																// Expired and completed tasks are dropped before any
																// further parsing, so no tab ever shows them.
																if (taskStatus.equals("TASK_EXPIRED") || taskStatus.equals("TASK_COMPLETED")) {
																	continue;
																} else {
																	if (stateJson.has("data")) {
																		JSONObject data = stateJson.getJSONObject("data");
																		if (data.has("message")) {
																			String message = data.getString("message");
																			if (message != null) {
																				highPriceTaskData.setMessage(message);
																			}
																		}
																		// A startable task with no chances left is shown as
																		// sold out. For example, leftChance 0 with status
																		// TASK_START becomes TASK_OUT, while TASK_READY with
																		// 0 keeps its status.
																		if (data.has("leftChance")) {
																			int leftChance = data.getInt("leftChance");
																			highPriceTaskData.setLeftChance(leftChance);
																			if (leftChance < 1) {
																				if (taskStatus.equals("TASK_START")) {
																					highPriceTaskData.setTaskStatus("TASK_OUT");
																				}
																			}
																		}
																		if (highPriceTaskData.getTaskDataConfig() != null) {
																			HighPriceTaskDataForm form = highPriceTaskData.getTaskDataConfig().getForm();
																			// The saved form values are copied back onto the
																			// config's form, so the detail screen can show what
																			// was entered. Each input takes the map value under
																			// its own name, or null when that name is absent.
																			if (data.has("form")) {
																				Map<String, String> map = GsonUtils.loadAs(data.get("form").toString(), Map.class);
																				if (map != null) {
																					if (form != null) {
																						List<HighPriceTaskDataFormInput> inputs = form.getInputs();
																						if (inputs != null&&!inputs.isEmpty()) {
																							for (HighPriceTaskDataFormInput input : inputs) {
																								input.setValue(map.get(input.getName()));
																							}
																						}

																						// Pictures are read under the keys picture_0 to
																						// picture_(n-1). For example, pictureNum 3 gives
																						// three entries with the paths stored under
																						// picture_0, picture_1 and picture_2, and a missing
																						// key gives a null path.
																						if (form.getPictureNum() > 0) {
																							List<HighPriceTaskPicture> pictures = new ArrayList<HighPriceTaskPicture>();
																							for (int l = 0; l < form.getPictureNum(); l++) {
																								HighPriceTaskPicture picture = new HighPriceTaskPicture();
																								picture.setName("picture_" + l);
																								picture.setPath(map.get("picture_" + l));
																								pictures.add(picture);
																							}
																							form.setPictures(pictures);

																						}
																					}

																				}
																			}
																			if (form != null && data.has("zip")) {
																				form.setZip(data.getString("zip"));
																			}
																		}
																	}
																}
															} else {
																continue;
															}
														}
														if (highPriceTaskData != null) {
															//判断只展示自己想要的状态
															if (isCanShowByTaskStatus(highPriceTaskData.getTaskStatus())) {
																//判断是否本页面自动跳转
																if (selectHighPriceTaskName != null) {
																	// isCanGoToDetail accepts TASK_START or FILE_UPLOAD.
																	// Because the tab filter runs first, the START tab
																	// can only open itself for TASK_START, and the
																	// UPLOAD tab only for FILE_UPLOAD.
																	if (isCanGoToDetail(highPriceTaskData) && selectHighPriceTaskData == null) {
																		selectHighPriceTaskData = highPriceTaskData;
																		MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(getActivity(), selectHighPriceTaskData);
																	}
																}
																if(i==0){
																	highPriceTaskData.setFlag("newHignTask");
																}
																Log.e("WJKWJK","--------拉取的highPriceTaskData高价任务状态-----"+highPriceTaskData);
																// When the config asks for SIM filtering, the item
																// is kept only if the device reports a non-empty
																// IMSI.
																if(highPriceTaskData.getTaskDataConfig()!=null&&highPriceTaskData.getTaskDataConfig().getFilterBySim()){
																	Log.e(TAG, "sim卡开启过滤"+highPriceTaskData.getName());
																	if(!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(getActivity()).getFirmware().getImsi())){
																		dataList.add(highPriceTaskData);
																	}
																}else{
																	Log.e(TAG, "sim卡未开启过滤");
																	dataList.add(highPriceTaskData);
																}
															}
														}
													}
												}
											}
										}
									}
								} catch (Exception e) {
									// The parse error is written to the log file only when logging
									// is switched on. The rest of this chunk's tasks are skipped
									// either way.
									if (LogUtils.isLogSwitch()) {
										LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_model_task", "高价任务","高价任务列表解析错误",
												LogType.INFO, jsonArray.toString());
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					Log.e("高价任务解析","jsonArray为空"+e);
					return dataList;
				}
				Log.e(TAG, "debug>>highPriceTaskType: "+highPriceTaskType);
				// Only the START list is reordered. The UPLOAD list keeps parse order.
				if (highPriceTaskType == SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_START) {
					dataList = sortHighPriceTaskDataList(dataList);
				}
				return dataList;
			}
		};
	}

	/**
	 * 排序：新任务在前，其余按show_flag排序，已抢完的放最后
	 * @param dataList 原列表
	 * @return 排序后的列表
	 */
	private List<HighPriceTaskData> sortHighPriceTaskDataList(List<HighPriceTaskData> dataList) {
		// Builds the order in three groups: new-task items by rank, then the other items by rank,
		// then the sold-out items in their original order. Items with equal rank keep their parse
		// order, because each rank holds a list that is appended to.
		List<HighPriceTaskData> finalDataList = new ArrayList<HighPriceTaskData>();
		TreeMap<Integer, List<HighPriceTaskData>> newHighPriceTaskDataSortMap = new TreeMap<Integer, List<HighPriceTaskData>>();
		TreeMap<Integer, List<HighPriceTaskData>> highPriceTaskDataSortMap = new TreeMap<Integer, List<HighPriceTaskData>>();
		List<HighPriceTaskData> tmp_done = new ArrayList<HighPriceTaskData>();
		if (dataList.size() > 0) {
			for (HighPriceTaskData highPriceTaskData : dataList) {
				if (highPriceTaskData.getTaskStatus() != null && highPriceTaskData.getTaskStatus().equals("TASK_OUT")) {
					tmp_done.add(highPriceTaskData);
				} else {
					// show_flag may be null, and then the item gets the last rank, 8.
					Integer show_flag = highPriceTaskData.getTaskDataConfig().getShow_flag();
					String flag = highPriceTaskData.getFlag();
					if(TextUtils.isEmpty(flag)||!flag.equals("newHignTask")){
						sortHighPriceTaskDataListByShowFlag(highPriceTaskDataSortMap, highPriceTaskData, show_flag);
					}else{
						sortHighPriceTaskDataListByShowFlag(newHighPriceTaskDataSortMap, highPriceTaskData, show_flag);
					}
				}
			}
		}
		finalDataList.clear();
		addSortList(finalDataList,newHighPriceTaskDataSortMap);
		addSortList(finalDataList,highPriceTaskDataSortMap);
		finalDataList.addAll(tmp_done);
		return finalDataList;
	}

	/**
	 * A TreeMap iterates its keys in ascending order, so rank 1 items come first and rank 8 items
	 * last.
	 */
	private void addSortList(List<HighPriceTaskData> finalDataList, TreeMap<Integer, List<HighPriceTaskData>> highPriceTaskDataSortMap) {
		Iterator<Map.Entry<Integer, List<HighPriceTaskData>>> entryIterator = highPriceTaskDataSortMap.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, List<HighPriceTaskData>> e = entryIterator.next();
			finalDataList.addAll(highPriceTaskDataSortMap.get(e.getKey()));
		}
	}

	/**
	 * 根据show_flag进行排序
	 * @param highPriceTaskDataSortMap 容器
	 * @param highPriceTaskData 实体
	 * @param show_flag show_flag
	 */
	private void sortHighPriceTaskDataListByShowFlag(TreeMap<Integer, List<HighPriceTaskData>> highPriceTaskDataSortMap, HighPriceTaskData highPriceTaskData, Integer show_flag) {
		// Ranks come from which of the three bits are set. All three give 1, two bits give 2 to 4
		// (FLAG_1 with FLAG_2 first), one bit gives 5 to 7, and none gives 8. For example,
		// show_flag 6 has bits 2 and 4 and gets rank 2, and show_flag 14 gets rank 1. Other bits,
		// such as 1, do not affect the rank.
		if (show_flag != null) {
			if (isFlagSet(show_flag, FLAG_1) && isFlagSet(show_flag, FLAG_2) && isFlagSet(show_flag, FLAG_3)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 1, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_1) && isFlagSet(show_flag, FLAG_2)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 2, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_1) && isFlagSet(show_flag, FLAG_3)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 3, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_2) && isFlagSet(show_flag, FLAG_3)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 4, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_1)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 5, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_2)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 6, highPriceTaskData);
			} else if (isFlagSet(show_flag, FLAG_3)) {
				addHighPriceTaskData(highPriceTaskDataSortMap, 7, highPriceTaskData);
			} else {
				addHighPriceTaskData(highPriceTaskDataSortMap, 8, highPriceTaskData);
			}

		} else {
			addHighPriceTaskData(highPriceTaskDataSortMap, 8, highPriceTaskData);
		}

	}

	/**
	 * 添加
	 * @param highPriceTaskDataSortMap 容器
	 * @param key key
	 * @param highPriceTaskData 实体
	 */
	private void addHighPriceTaskData(TreeMap<Integer, List<HighPriceTaskData>> highPriceTaskDataSortMap, int key, HighPriceTaskData highPriceTaskData) {
		// Appends to the list for this rank, creating a one-item list the first time the rank
		// appears.
		if (highPriceTaskDataSortMap.containsKey(key)) {
			highPriceTaskDataSortMap.get(key).add(highPriceTaskData);
		} else {
			highPriceTaskDataSortMap.put(key, new ArrayList<HighPriceTaskData>() {
				{
					add(highPriceTaskData);
				}
			});
		}
	}

	/**
	 * Bit masks tested against show_flag. The value 2 is FLAG_1, 4 is FLAG_2 and 8 is FLAG_3.
	 */
	Integer FLAG_1 = 2;
	Integer FLAG_2 = 4;
	Integer FLAG_3 = 8;

	private static boolean isFlagSet(Integer flags, Integer flag) {
		// Both Integers are unboxed before the bitwise AND.
		return (flags & flag) != 0;
	}

	/**
	 * 是否可以展示
	 * @param taskStatus taskStatus
	 * @return 是、否
	 */
	private boolean isCanShowByTaskStatus(String taskStatus) {
		// Keeps a status only if it belongs to this tab. Null or empty status is never shown.
		boolean isTrue = false;
		if (!TextUtils.isEmpty(taskStatus)) {
			// Type START lists startable, ready, rejected and sold-out tasks, and type UPLOAD lists
			// only tasks under review. Any other type, including 0 when no argument was given,
			// shows nothing.
			switch (highPriceTaskType) {
			case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_START:
				if (taskStatus.equals("TASK_START")
						|| taskStatus.equals("TASK_READY")
						|| taskStatus.equals("VERIFY_FAIL")
						|| taskStatus.equals("TASK_OUT")) {
					isTrue = true;
				}
				break;
			case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_UPLOAD:
				if (taskStatus.equals("FILE_UPLOAD")) {
					isTrue = true;
				}
				break;
			}
		}
		return isTrue;
	}

	/**
	 * 是否可以进入详情
	 * @param selectHighPriceTaskData 实体
	 * @return 是、否
	 */
	private boolean isCanGoToDetail(HighPriceTaskData selectHighPriceTaskData) {
		// The name must equal the argument name exactly, and the status must be TASK_START or
		// FILE_UPLOAD.
		boolean isTrue = false;
		//根据 任务名称做过滤
		if (selectHighPriceTaskData.getName().equals(selectHighPriceTaskName)) {
			String taskStatus = selectHighPriceTaskData.getTaskStatus();
			//判断具体状态
			if (taskStatus != null && (
					taskStatus.equals("TASK_START") || taskStatus.equals("FILE_UPLOAD"))) {
				isTrue = true;
			}
		}
		return isTrue;
	}

	/**
	 * Row adapter. Each recycled row is sized once from the 720-wide design scale, then filled
	 * from the item's status on every bind.
	 */
	public class ListAdapter extends ArrayAdapter<HighPriceTaskData> {

		private Context context;
		private NetImageOperator netImageOperator;
		private PhoneUtils phoneUtils;

		public ListAdapter(Context context) {
			super(context, R.layout.item_task_income_layout);
			this.context = context;
			phoneUtils = PhoneUtils.getInstance(context);
			netImageOperator = NetImageOperator.getInstance(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			// Layout sizes and text sizes are applied only when a new row is inflated. Recycled
			// rows keep them through the ViewHolder tag.
			if (view == null) {
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_high_price_task, null);
				viewHolder = new ViewHolder();
				assert view != null;
				viewHolder.item_left_imageview = (NetworkImageView) view.findViewById(R.id.item_left_imageview);
				viewHolder.layoutRl = (RelativeLayout) view.findViewById(R.id.item_income_rl);
				viewHolder.leftRl = (RelativeLayout) view.findViewById(R.id.item_income_left_rl);
				viewHolder.rightRl = (RelativeLayout) view.findViewById(R.id.item_income_right_rl);

				viewHolder.txt_desc = (TextView) view.findViewById(R.id.txt_desc);
				viewHolder.tvName = (TextView) view.findViewById(R.id.txt_name);
				viewHolder.tvPrice = (TextView) view.findViewById(R.id.txt_price);
				viewHolder.txt_status = (TextView) view.findViewById(R.id.txt_status);
				viewHolder.image_done = (ImageView) view.findViewById(R.id.image_done);
				viewHolder.image_flag = (ImageView) view.findViewById(R.id.image_flag);

				//setLayoutParams
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(90), phoneUtils.get720WScale(90));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.leftMargin = phoneUtils.get720WScale(30);
				viewHolder.item_left_imageview.setLayoutParams(params);
				viewHolder.image_flag.setLayoutParams(params);
				RelativeLayout.LayoutParams leftRLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(127));
				leftRLParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_left_imageview);
				leftRLParams.leftMargin = phoneUtils.get720WScale(30);
				// The right margin of 220 leaves room for the right-aligned price and status
				// block.
				leftRLParams.rightMargin = phoneUtils.get720WScale(220);
				viewHolder.leftRl.setLayoutParams(leftRLParams);
				RelativeLayout.LayoutParams rightRLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
				rightRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightRLParams.rightMargin = phoneUtils.get720WScale(30);
				viewHolder.rightRl.setLayoutParams(rightRLParams);

				RelativeLayout.LayoutParams image_done_RLParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(138), phoneUtils.get720WScale(54));
				image_done_RLParams.addRule(RelativeLayout.CENTER_VERTICAL);
				image_done_RLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.image_done.setLayoutParams(image_done_RLParams);

				//setTextSize
				viewHolder.txt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
				viewHolder.txt_status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
				viewHolder.txt_desc.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
				viewHolder.txt_status.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
				viewHolder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
				viewHolder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			HighPriceTaskData item = getItem(position);

			if (item != null) {
				if (item.getIcon() != null) {
					viewHolder.item_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
					viewHolder.item_left_imageview.setImageUrl(item.getIcon(), netImageOperator.getImageLoader());
				}
				if (item.getName() != null) {
					viewHolder.tvName.setText(item.getName());
				}
				// Visibility is set on both branches, so a recycled row does not keep the mark
				// from an earlier item.
				if(item.getFlag()!=null&&item.getFlag().equals("newHignTask")){
					viewHolder.image_flag.setVisibility(View.VISIBLE);
				}else{
					viewHolder.image_flag.setVisibility(View.GONE);
				}

				if (item.getDescr() != null) {
					viewHolder.txt_desc.setText(item.getDescr());
				}
				// Clears any click listener left by an earlier item. Only the clickable statuses
				// below set a new one.
				viewHolder.txt_status.setOnClickListener(null);
				switch (item.getTaskStatus()) {
				case "TASK_START":
				case "TASK_READY":
					viewHolder.image_done.setVisibility(View.GONE);
					viewHolder.txt_status.setVisibility(View.VISIBLE);
					viewHolder.tvPrice.setVisibility(View.VISIBLE);

					// Shows the remaining chance count from leftChance. For example, leftChance 3
					// reads as three copies left.
					viewHolder.txt_status.setText("任务剩余" + item.getLeftChance() + "份");
					viewHolder.txt_status.setTextColor(getResources().getColor(R.color.novice_green));
					viewHolder.txt_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The item is looked up again at click time by the bound position, and
							// openDetail then decides by its status.
							HighPriceTaskData item = getItem(position);
							openDetail(item);
						}
					});
					viewHolder.tvPrice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HighPriceTaskData item = getItem(position);
							openDetail(item);
						}
					});
					break;
				case "FILE_UPLOAD":
					viewHolder.image_done.setVisibility(View.GONE);
					viewHolder.txt_status.setVisibility(View.VISIBLE);
					viewHolder.tvPrice.setVisibility(View.VISIBLE);
					viewHolder.txt_status.setText("审核中");
					viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
					viewHolder.txt_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HighPriceTaskData item = getItem(position);
							openDetail(item);
						}
					});
					viewHolder.tvPrice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HighPriceTaskData item = getItem(position);
							openDetail(item);
						}
					});
					break;
				case "VERIFY_SUCCESS":
				case "TASK_COMPLETED":
					// INVISIBLE, unlike GONE, keeps the done image's space, so the layout does not
					// shift.
					viewHolder.image_done.setVisibility(View.INVISIBLE);
					viewHolder.txt_status.setVisibility(View.VISIBLE);
					viewHolder.tvPrice.setVisibility(View.VISIBLE);
					viewHolder.txt_status.setText("审核成功");
					viewHolder.txt_status.setTextColor(getResources().getColor(R.color.black_grey));
					break;
				case "VERIFY_FAIL":
					viewHolder.image_done.setVisibility(View.GONE);
					viewHolder.txt_status.setVisibility(View.VISIBLE);
					viewHolder.tvPrice.setVisibility(View.VISIBLE);
					viewHolder.txt_status.setTextColor(getResources().getColor(R.color.orange_normal));
					// The resubmit text is underlined through HTML to look like a link. Only the
					// status text opens the detail screen in this case.
					viewHolder.txt_status.setText(Html.fromHtml("<u>" + "重新提交" + "</u>"));
					viewHolder.txt_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HighPriceTaskData item = getItem(position);
							openDetail(item);
						}
					});
					break;
				// Sold-out rows show only the done image. The status and price stay in place but
				// hidden, and no click listener is set.
				case "TASK_OUT":
					viewHolder.image_done.setVisibility(View.VISIBLE);
					viewHolder.txt_status.setVisibility(View.INVISIBLE);
					viewHolder.tvPrice.setVisibility(View.INVISIBLE);
					break;
				}
				// The last row gets the bottom background, and every other row gets the top one.
				if (position == getCount() - 1) {
					viewHolder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
				} else {
					viewHolder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_top);
				}
				// The price is formatted by AvailLogic and always shown with a leading plus sign.
				viewHolder.tvPrice.setText("+" + AvailLogic.formatYuanAvailThree(item.getPrice()));
			}
			return view;
		}


		/**
		 * Caches the row's child views so that rebinding skips findViewById.
		 */
		class ViewHolder {
			NetworkImageView item_left_imageview;
			RelativeLayout layoutRl, leftRl, rightRl;
			TextView tvName, tvPrice;
			ImageView image_done, image_flag;
			TextView txt_status, txt_desc;
		}
	}

}
