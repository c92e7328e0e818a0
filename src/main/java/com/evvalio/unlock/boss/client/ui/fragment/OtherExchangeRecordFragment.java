/*
 * Loads an exchange-record page through DuiBaLogic. onViewCreated keeps the root view and the
 * progress overlay. loadData shows the overlay, asks DuiBaLogic for a URL, and either opens that
 * URL or shows a no-network view; the overlay is hidden either way. Tapping the no-network view
 * calls clickListen, which reloads only when the device reports a network connection.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.obvelia.common.utils.NetUtils;

/**
 * 其他兑换记录fragment，加载兑吧兑换记录页面
 */
public class OtherExchangeRecordFragment extends Fragment implements ClientNonetUtils.NonetClickListen {
    private DuiBaLogic duiBaLogic;
    private RelativeLayout rv_progress_bar;
    private ClientNonetUtils clientNonetUtils;
    private View rootView;//根布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_other_exchange_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that showNoNetworkView has a parent view for the overlay.
        rootView = view;
        rv_progress_bar = (RelativeLayout) view.findViewById(R.id.rv_progress_bar);
        duiBaLogic = new DuiBaLogic();

    }


    /**
     * Works even if called before onViewCreated: the progress-bar null check and the lazy
     * DuiBaLogic creation cover that case.
     */
    public void loadData() {
        if (rv_progress_bar != null)
            rv_progress_bar.setVisibility(View.VISIBLE);
        if(duiBaLogic==null){
            duiBaLogic=new DuiBaLogic();
        }
        duiBaLogic.getUrl(getActivity(), "http://www.duiba.com.cn/crecord/record",
                new DuiBaLogic.Callback() {
                    @Override
                    public void onComplete(String url) {
                        // An empty or null URL from DuiBaLogic is treated as having no network.
                        if (TextUtils.isEmpty(url)) {
                            showNoNetworkView();
                        } else {
                            duiBaLogic.openPage(getActivity(), url, "ad_order");
                        }
                        if (rv_progress_bar != null) {
                            rv_progress_bar.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /* * 显示无网络view*/
    private void  showNoNetworkView() {
        // Created on first use and reused, so clickListen can close the same view that this method
        // showed.
        if (clientNonetUtils == null) {
            clientNonetUtils = new ClientNonetUtils(getActivity());
        }
        clientNonetUtils.showNoNetView(rootView, getString(R.string.client_no_net_info),
                getString(R.string.check_net),
                0, this);
    }

    @Override
    public void clickListen() {
        // Without a network connection, only a toast is shown and the no-network view stays up.
        if (NetUtils.getInstance(getActivity()).hasNetWork()) {
            loadData();
            clientNonetUtils.clossNoNetView();
        } else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
        }

    }
}
