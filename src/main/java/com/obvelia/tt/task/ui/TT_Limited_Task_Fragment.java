/*
 * Shows a paged list of limited-quantity tasks. A LimitedTaskPagingNet fetches JSON, getListData
 * turns it into TTTask rows, and LimitedTaskAdapter draws them. getListData drops tasks whose
 * "inst" broadcast is missing, tasks whose app is installed, and SIM-filtered tasks on a device
 * with no IMSI. It lists available tasks before finished ones. Loads are delayed by 500 ms through
 * a handler, scheduled in onResume and cancelled in onPause. A "cpaName" argument makes the
 * fragment open that task's detail screen by itself, once.
 */
package com.obvelia.tt.task.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.adapter.LimitedTaskPagingNet;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限量特价任务
 */
public class TT_Limited_Task_Fragment extends PagingBaseFragment<TTTask> {
	/**
	 * Name of a task to open by itself. It is read from the "cpaName" argument only on a fresh
	 * create, so after recreation it stays null and no auto-open happens.
	 */
	private String cpaName;
	public static final String TAG = TT_Limited_Task_Fragment.class.getSimpleName();
	/**
	 * Set after the first auto-open so later reloads do not open the detail screen again. It is
	 * written to the saved state.
	 */
	private boolean hasShow = false;

	/**
	 * Bound to the thread that builds the fragment. It is used only to post and cancel the delayed
	 * load.
	 */
	private Handler handler = new Handler() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (savedInstanceState == null) {
			if (bundle != null) {
				if (bundle.containsKey("cpaName")) {
					cpaName = bundle.getString("cpaName");
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putBoolean("hasShow", hasShow);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initData() {
		setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);
	}

	/**
	 * The null check lets a delayed run do nothing if the paging base is not available.
	 */
	private Runnable load = new Runnable() {

		@Override
		public void run() {
			if (getPagingBase() != null) {
				getPagingBase().load();
			}
		}
	};

	/**
	 * Debounces loads: the pending run is cancelled before a new one is posted. For example, calls
	 * at 0 ms and 300 ms give one load at 800 ms.
	 */
	public void loadData() {
		handler.removeCallbacks(load);
		handler.postDelayed(load, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onPause() {
		// Cancels a load still waiting, so none runs while the fragment is paused.
		handler.removeCallbacks(load);
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only rows with status 1 and a positive leftChance open the detail screen.
		// Integer.parseInt throws NumberFormatException if leftChance is null or not numeric.
		getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				TTTask task = (TTTask) adapterView.getAdapter().getItem(position);
				if (task.getStatus() != null && task.getStatus().intValue() == 1 && Integer.parseInt(task.getLeftChance()) > 0) {
					TTTaskDetailsActivity.startDetailActivity(getActivity(), task, "limitedTask");
				}

			}
		});
		// Loads at once when the view is created. The onResume that follows schedules one more
		// load 500 ms later.
		getPagingBase().load();
	}

	@Override
	public PagingBase<TTTask> setPagingBase() {
		return new LimitedTaskPagingNet(getActivity()) {

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj endObj = new PagingNoDataObj();
				endObj.setTitle(getString(R.string.high_price_task_no_data));
				return endObj;
			}

			@Override
			protected ArrayAdapter<TTTask> setAdapter() {
				return new LimitedTaskAdapter(getActivity());
			}

			// Parses one page of JSON into rows. Every error is caught, so this method always
			// returns a list, possibly empty.
			@Override
			public List<TTTask> getListData(String jsonData) {
				List<TTTask> taskList = new ArrayList<TTTask>();
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					String result = jsonObj.getString("result");
					// Any other result code, or an empty "data" array, leaves the list empty.
					if (result != null && result.equals("000")) {
						JSONArray tasks = jsonObj.getJSONArray("data");
						if (tasks != null && tasks.length() > 0) {
							for (int i = 0; i < tasks.length(); i++) {
								JSONObject jsonObject = tasks.getJSONObject(i);
								TTTask ttTask = GsonUtils.loadAs(jsonObject.toString(), TTTask.class);
								String currbc = ttTask.getBroadcast();
								// The rest of the loop body sits inside this check, so a task with
								// a null or empty broadcast is never listed or auto-opened.
								if (currbc != null && !currbc.equals("")) {
									try {
										// The broadcast string is parsed as a map, and its "inst"
										// entry is turned back into JSON. Gson writes a null entry
										// as the text "null", which is why that text is rejected
										// below.
										String instBroadcast = GsonUtils.toJson(converCurrBroadcast(currbc).get("inst"));
										if (instBroadcast != null && !(instBroadcast.equals("null")) && !instBroadcast.equals("")) {
											ttTask.setCurrMonitorBc(instBroadcast);
										} else {
											Log.e(TAG, ttTask.getName() + ">>>>>>>>>>>>>>>> 广播为空不展示");
											continue;
										}

									} catch (Exception e) {// 解析出错的广播
										continue;
									}

									// "configs" holds a JSON object stored as a string. A missing
									// leftChance becomes "0", so the task can still be listed but
									// cannot be opened.
									if (jsonObject.has("configs")) {
										JSONObject config = new JSONObject(jsonObject.getString("configs"));
										if (config.has("leftChance")) {
											ttTask.setLeftChance(config.getInt("leftChance") + "");
											ttTask.setAlreadyDoneTime(0);
										} else {
											ttTask.setLeftChance("0");
										}
										if (config != null && config.has("filterBySim")) {
											ttTask.setFilterBySim(config.getBoolean("filterBySim"));
										} else {
											ttTask.setFilterBySim(false);
										}
									}
									Log.e(TAG, "name : " + ttTask.getName() + " ; 包名 ：" + ttTask.getPkg());
									// Only tasks whose package is not installed are listed. With
									// filterBySim set, a non-empty IMSI is also needed.
									if (!BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg())) {
										Log.e(TAG, "未安装");
										if (ttTask != null && ttTask.isFilterBySim()) {
											Log.e(TAG, "sim卡开启");
											if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(getActivity()).getFirmware().getImsi())) {
												taskList.add(ttTask);
											}
										} else {
											Log.e(TAG, "sim卡未开启");
											taskList.add(ttTask);
										}
									} else {
										Log.e(TAG, "已安装，不需要添加");
									}

									// Runs for every parsed task, whether or not it was added
									// above. It matches by exact name and needs the same status
									// and leftChance checks as a click.
									if (!hasShow && !TextUtils.isEmpty(cpaName) && ttTask.getName().equals(cpaName) && ttTask.getStatus().intValue() == 1 && Integer.parseInt(ttTask.getLeftChance()) > 0) {
										hasShow = true;
										TTTaskDetailsActivity.startDetailActivity(getActivity(), ttTask, "limitedTask");
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					Log.e("限量任务解析错误", e.toString());
				} catch (Exception e) {
					Log.e("限量任务", e.toString());
				}
				// Two stable passes put status 1 before status 0 and drop every other status, null
				// included. For example, statuses [0a, 1b, 2c, 1d] become [1b, 1d, 0a].
				List<TTTask> sorted = new ArrayList<TTTask>();
				if (taskList.size() != 0) {
					for (int i = 0; i < taskList.size(); i++) {
						if (taskList.get(i).getStatus() != null && taskList.get(i).getStatus().intValue() == 1) {
							sorted.add(taskList.get(i));
						}

					}
					for (int i = 0; i < taskList.size(); i++) {
						if (taskList.get(i).getStatus() != null && taskList.get(i).getStatus().intValue() == 0) {
							sorted.add(taskList.get(i));
						}

					}
				}
				return sorted;
			}

		};
	}

	/**
	 * Draws one task row. The sizes come from a 720-pixel-wide design scaled by PhoneUtils.
	 */
	public class LimitedTaskAdapter extends ArrayAdapter<TTTask> {

		private Context context;

		private PhoneUtils phoneUtils;

		private NetImageOperator netImageOperator;

		public LimitedTaskAdapter(Context context) {
			// The layout passed to super is not the one getView inflates, because getView always
			// builds its own rows.
			super(context, R.layout.item_task_income_layout);
			this.context = context;
			this.phoneUtils = PhoneUtils.getInstance(context);
			this.netImageOperator = NetImageOperator.getInstance(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;
			// Fresh rows are inflated and sized once, and their holder is kept as the tag.
			// Recycled rows only get their data rebound.
			if (view == null) {
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_high_price_task, null);
				holder = new ViewHolder();
				assert view != null;
				holder.item_left_imageview = (NetworkImageView) view.findViewById(R.id.item_left_imageview);
				holder.layoutRl = (RelativeLayout) view.findViewById(R.id.item_income_rl);
				holder.leftRl = (RelativeLayout) view.findViewById(R.id.item_income_left_rl);
				holder.rightRl = (RelativeLayout) view.findViewById(R.id.item_income_right_rl);
				holder.txt_desc = (TextView) view.findViewById(R.id.txt_desc);
				holder.tvName = (TextView) view.findViewById(R.id.txt_name);
				holder.tvPrice = (TextView) view.findViewById(R.id.txt_price);
				holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
				holder.image_done = (ImageView) view.findViewById(R.id.image_done);
				// Gives a 90x90 icon. The text blocks are 127 tall, and the left block keeps a 220
				// right margin so it clears the right block.
				RelativeLayout.LayoutParams imageLeftParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(90), phoneUtils.get720WScale(90));
				imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imageLeftParams.leftMargin = phoneUtils.get720WScale(30);
				holder.item_left_imageview.setLayoutParams(imageLeftParams);

				RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, phoneUtils.get720WScale(127));
				leftParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_left_imageview);
				leftParams.leftMargin = phoneUtils.get720WScale(30);
				leftParams.rightMargin = phoneUtils.get720WScale(220);
				holder.leftRl.setLayoutParams(leftParams);

				RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
				rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightParams.rightMargin = phoneUtils.get720WScale(30);
				holder.rightRl.setLayoutParams(rightParams);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(138), phoneUtils.get720WScale(54));

				imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.image_done.setLayoutParams(imageParams);

				// setTextSize takes sp, so the scaled pixel size is converted first.
				holder.txt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
				holder.txt_status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
				holder.txt_desc.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
				holder.txt_status.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
				holder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
				holder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			TTTask data = getItem(position);
			/**
			 * 使用Android的imagecache nFactory和imageloader
			 */
			if (data.getIcon() != null) {
				holder.item_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
				holder.item_left_imageview.setImageUrl(data.getIcon(), netImageOperator.getImageLoader());
			} else {
				holder.item_left_imageview.setImageUrl(null, netImageOperator.getImageLoader());
			}

			if (data.getName() != null) {
				holder.tvName.setText(data.getName());
			}
			// A recycled row may carry a listener from an earlier position, so it is cleared
			// before status decides whether to add one.
			holder.txt_status.setOnClickListener(null);
			// Status is unboxed, so a null status throws here. getListData passes on only statuses
			// 0 and 1. Cases 2 to 4 change no visibility, so such a row would keep the state left
			// by the view's earlier use.
			switch (data.getStatus()) {
			case 0:
				holder.image_done.setVisibility(View.VISIBLE);
				holder.txt_status.setVisibility(View.INVISIBLE);
				holder.tvPrice.setVisibility(View.INVISIBLE);
				break;
			case 1:
				if (Integer.parseInt(data.getLeftChance()) > 0) {
					holder.image_done.setVisibility(View.GONE);
					holder.txt_status.setVisibility(View.VISIBLE);
					holder.tvPrice.setVisibility(View.VISIBLE);
					holder.txt_status.setText("任务剩余" + data.getLeftChance() + "份");
					holder.txt_status.setTextColor(getResources().getColor(R.color.novice_green));
					// getItem(position) is read at click time, from the position captured when the
					// row was bound.
					holder.txt_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 跳转详情
							TTTaskDetailsActivity.startDetailActivity(getActivity(), getItem(position), "limitedTask");
						}
					});
					holder.tvPrice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 跳转详情
							TTTaskDetailsActivity.startDetailActivity(getActivity(), getItem(position), "limitedTask");
						}
					});
					break;
				} else {
					holder.image_done.setVisibility(View.VISIBLE);
					holder.txt_status.setVisibility(View.INVISIBLE);
					holder.tvPrice.setVisibility(View.INVISIBLE);
					break;
				}
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
			// The last row gets the bottom background and all others the top one. This is
			// recomputed on each bind because rows are recycled.
			if (position == getCount() - 1) {
				holder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
			} else {
				holder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_top);
			}
			holder.txt_desc.setText(data.getSize() + "M");
			// The price must be an integer string; parseInt throws otherwise.
			holder.tvPrice.setText("+" + AvailLogic.formatYuanAvailThree(Integer.parseInt(data.getPrice())));
			return view;
		}

		class ViewHolder {
			NetworkImageView item_left_imageview;
			RelativeLayout leftRl;
			RelativeLayout rightRl;
			ImageView image_done;
			RelativeLayout layoutRl;

			TextView txt_desc;
			TextView tvName;
			TextView tvPrice;
			TextView txt_status;
		}
	}

	/**
	 * Reads broadcast JSON as a map from name to Broadcast. A parse failure is logged and an empty
	 * map is returned, so a lookup of "inst" gives null.
	 */
	public Map<String, Broadcast> converCurrBroadcast(String bcJson) {
		Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
		try {
			tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempmap;
	}
}
