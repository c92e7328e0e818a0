package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.R;

/**
 * 收徒说明: the recruit tab's page with the rules of inviting disciples.
 */
public class RecruitExplainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recruit_explain, container, false);
    }
}
