/*
 * Shows one paged list of coin log entries filtered by an integer type that the factory method
 * stores in the fragment arguments. onCreate reads that type back, and setPagingBase builds a
 * CoinsLogNetPaging for it. That pager supplies the empty-state panel, the adapter and the JSON
 * parsing. Tapping retry on the empty panel opens the make-money screen and finishes the current
 * activity.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.CoinsLogObj;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.adapter.CoinsLogNetPaging;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.CoinsLogAdapterNew;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 每一个具体界面部分
 */
public class IncomeFromTypeFragment extends PagingBaseFragmentNew<CoinsLogObj> implements PagingNoDataObj.RetryClickListen {
    /**
     * Stays 0 when the fragment was created without arguments, which sends the empty-state title
     * to the default branch.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so reading them here restores the type after a
        // configuration change as well as on first creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void initData() {
        // Starts the first page request on the pager that setPagingBase returned.
        getPagingBase().loadData();
    }


    @Override
    public PagingBaseNew<CoinsLogObj> setPagingBase() {
        // The anonymous subclass captures the current type, so onCreate has to have read it before
        // this runs.
        return new CoinsLogNetPaging(getActivity(), type) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                // Each of the four known type codes gets its own empty-state message; any other
                // value, including the unset 0, uses the shared string resource.
                switch (type) {
                    case 170:
                        emptyObj.setTitle("暂时还没有奖金收入哦!\n快去做任务赚钱吧,我在这里等你哦~");
                        break;
                    case 172:
                        emptyObj.setTitle("暂时还没有解锁收入哦!\n快去做任务赚钱吧,我在这里等你哦~");
                        break;
                    case 262:
                        emptyObj.setTitle("暂时还没有兑换记录哦!\n快去做任务赚钱吧,我在这里等你哦~");
                        break;
                    case 264:
                        emptyObj.setTitle("暂时还没有其他记录哦!\n快去做任务赚钱吧,我在这里等你哦~");
                        break;
                    default:
                        emptyObj.setTitle(getString(R.string.no_task_income_hint));
                }
                // Routes the empty panel's retry button to this fragment's onClick.
                emptyObj.setClickListen(IncomeFromTypeFragment.this);
                emptyObj.setRes(R.drawable.icon_no_order);
                emptyObj.setRetry(getString(R.string.no_order_hint));
                return emptyObj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<CoinsLogObj> dataList) {
                return new CoinsLogAdapterNew(getActivity(), dataList);
            }

            @Override
            public List<CoinsLogObj> getListData(String jsonData) {
                List<CoinsLogObj> coinsLogObjs = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // getString throws when pStatus is absent, and the outer catch then returns an
                    // empty list even if details are present.
                    String pStatus = jsonObject.getString("pStatus");
                    // Only the exact string "0" passes false to setpStatus; any other value passes
                    // true.
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    if (jsonObject.has("details")) {
                        JSONArray detailArray = jsonObject.getJSONArray("details");
                        // Each entry is parsed separately, so a malformed entry is skipped and the
                        // rest are kept; with three entries and one bad one, two objects are
                        // returned.
                        for (int i = 0; i < detailArray.length(); i++) {
                            try {
                                coinsLogObjs.add(GsonUtils.loadAs(detailArray.getString(i), CoinsLogObj.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return coinsLogObjs;
            }
        };
    }

    /**
     * 获取任务每个Type的收入.
     */
    public static IncomeFromTypeFragment getIncomeFragment(int type) {
        // Use this factory instead of the constructor so the type reaches onCreate through the
        // arguments bundle.
        IncomeFromTypeFragment incomeFromTypeFragment = new IncomeFromTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        incomeFromTypeFragment.setArguments(bundle);
        return incomeFromTypeFragment;
    }

    @Override
    public void onClick() {
        // The make-money screen is opened before the host activity is finished, so the user lands
        // there instead of going back.
        ActivityUtils.openMakeMoney(getActivity());
        ActivityUtils.finishActivity(getActivity());
    }
}
