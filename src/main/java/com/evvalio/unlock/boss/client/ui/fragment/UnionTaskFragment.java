/*
 * Lists the offer walls from IntegralWallLogic.getRankWallList in a SimpleMMAdapter, and opens the
 * tapped wall. Data loads only when NetUtils reports a network. Otherwise a no-net view is shown,
 * and its retry (clickListen) reloads the list and closes the view. Rows are built in the same
 * order as wallObjs, so openWall uses the clicked position directly as an index into that list.
 * Each tap is logged through YmengLogUtils, then the wall is opened with a type string chosen by
 * its icon resource.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.client.obj.ChannelTaskBean;
import com.evvalio.unlock.boss.client.ui.adapter.SimpleMMAdapter;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class UnionTaskFragment extends Fragment implements ClientNonetUtils.NonetClickListen{
    /**
     * Root view kept so that loadData and clickListen can attach or remove the no-net view on it.
     */
    private View view;
    private ClientNonetUtils clientNonetUtils;
    private SimpleMMAdapter adapter;
    private IntegralWallLogic integralWallLogic;
    /**
     * Must stay in the same order as the adapter rows, because openWall indexes it by the clicked
     * position.
     */
    private List<WallObj> wallObjs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_simple_mm_layout, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView top_title_hint = (TextView) view.findViewById(R.id.top_title_hint);
        ListView listView = (ListView) view.findViewById(R.id.listView);

        adapter = new SimpleMMAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openWall(position);
            }
        });

        top_title_hint.setText(getString(R.string.union_task_desc));
        top_title_hint.setTextSize(BossApplication.getScaleTextSize(25));
        top_title_hint.setTextColor(getResources().getColor(R.color.light_grey));

        // Created before the network check because the offline branch here and the empty-list
        // branch in loadData both use it.
        clientNonetUtils = new ClientNonetUtils(getActivity());
        if (NetUtils.getInstance(getActivity()).hasNetWork()){
            loadData();
        }else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
            clientNonetUtils.showNoNetView(view,getString(R.string.client_no_net_info),getString(R.string.check_net),0,this);
        }
    }

    private void loadData() {
        // Clearing first keeps a reload from clickListen from adding the rows twice.
        adapter.clear();
        integralWallLogic = IntegralWallLogic.getInstance();
        // The wall list is read only after initWall has run for this activity.
        integralWallLogic.initWall(getActivity());
        wallObjs = integralWallLogic.getRankWallList();
        List<ChannelTaskBean> lists = new ArrayList<>();
        if (wallObjs!=null&& wallObjs.size()>0){
            for (WallObj wallObj:wallObjs){
                // Each row takes the wall's icon, its name padded with six spaces, its gain, a
                // fixed label and a rating from getRating.
                lists.add(new ChannelTaskBean(wallObj.getRes(), wallObj.getName()+"      ", wallObj.getGain(),"推荐指数:",getRating(wallObj.getRes()),null));
            }
        }else {
            // A null or empty wall list shows a message in the no-net view instead. The addAll
            // below then adds nothing.
            clientNonetUtils.showNoNetView(view,"没有联盟任务", null);
        }
        adapter.addAll(lists);
    }

    @Override
    public void clickListen() {
        // Retry reloads only when the network is back; otherwise it just shows the offline toast
        // again and leaves the no-net view in place.
        if (NetUtils.getInstance(getActivity()).hasNetWork()){
            loadData();
            clientNonetUtils.clossNoNetView();
        }else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
        }
    }

    /**
     * Rating is chosen by icon resource: the dianle icon gives 5, the wanpu icon gives 3, and
     * every other icon gives 4.
     */
    private int getRating(int wallRes) {
        switch (wallRes){
            case R.mipmap.icon_makemoney_dianle:
                return 5;
            case R.mipmap.icon_makemoney_wanpu:
                return 3;
            default:
                return 4;
        }
    }

    private void openWall(int position) {
        // Logged before the switch, so every tap is recorded, including taps on an icon with no
        // matching case, which open nothing.
        YmengLogUtils.click_integer(getActivity(),wallObjs.get(position).getName(),"maketask");
        switch (wallObjs.get(position).getRes()) {
            case R.mipmap.icon_makemoney_diancai:
                // Every case calls openWall with 1 and null and differs only in the type string.
                // Some cases log an extra visit event first; the highprice, limited and xiaotian
                // cases log none.
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"", "小财");
                integralWallLogic.openWall(1, getActivity(), "TYPE_XC", null);
                break;
            case R.mipmap.icon_makemoney_dianle:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"", "小点");
                integralWallLogic.openWall(1, getActivity(), "TYPE_DR", null);
                break;
            case R.mipmap.icon_makemoney_dianzhuan:
                YmengLogUtils.newdianzhuan_visit(getActivity(),"maketask");
                YmengLogUtils.newdianzhuan_visit3(getActivity(),"maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_DIANZHUAN", null);
                break;
            case R.mipmap.icon_makemoney_duomeng:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"","小盟");
                integralWallLogic.openWall(1, getActivity(), "TYPE_DAOW", null);
                break;
            case R.mipmap.icon_makemoney_highprice:
                integralWallLogic.openWall(1, getActivity(), "TYPE_HP", null);
                break;
            case R.mipmap.icon_makemoney_kankan:
                YmengLogUtils.kankan_visit(getActivity(),"maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_KANKAN", null);
                break;
            case R.mipmap.icon_makemoney_kanzhuan:
                YmengLogUtils.newkanzhuan_visit(getActivity(),"maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_KANZHUAN", null);
                break;
            case R.mipmap.icon_makemoney_limited:
                integralWallLogic.openWall(1, getActivity(), "TYPE_XL", null);
                break;
            case R.mipmap.icon_makemoney_wanpu:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"","小万");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WP", null);
                break;
            case R.mipmap.icon_makemoney_weijia:
                YmengLogUtils.vshared_union_click(getActivity());
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_FENX", null);
                break;
            case R.mipmap.icon_makemoney_xiaoqu:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"","小趣");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_QUMI", null);
                break;
            case R.mipmap.icon_makemoney_xiaotian:
                integralWallLogic.openWall(1, getActivity(), "TYPE_XT", null);
                break;
            case R.mipmap.icon_makemoney_xiaoyou:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"", "小友");
                integralWallLogic.openWall(1, getActivity(), "TYPE_KY", null);
                break;
            case R.mipmap.icon_makemoney_youmi:
                YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(),"","小米");
                integralWallLogic.openWall(1, getActivity(), "TYPE_YM", null);
                break;
        }
    }
}
