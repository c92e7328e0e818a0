/*
 * Supplies the app-specific parts of the shared HomeLocked screen: this package's name, the app
 * name, a HomeLockedValueSave store and a title bar. getTopView builds the bar, which carries the
 * home_locked title and a back arrow that finishes the activity through ActivityUtils.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.base.HomeLockedValueSave;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.model.guidemodel.GuideModelSave;
import com.obvelia.common.model.guidemodel.HomeLocked;

public class HomeLockedActivity extends HomeLocked {
    private RelativeLayout topLayout;
    private ImageView base_back;
    private TextView titleTextView;
    @Override
    protected String getPkG() {
        return getApplicationContext().getPackageName();
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected GuideModelSave getGuideModelSave() {
        // A new HomeLockedValueSave is created on each call rather than kept in a field.
        return new HomeLockedValueSave();
    }

    @Override
    protected View getTopView() {
        // The bar is inflated with no parent. Its height is then set here as 104 through
        // get720WScale, and its background is set to orange_normal.
        View topView = getLayoutInflater().inflate(R.layout.top_base_layout,null);
        topLayout = (RelativeLayout) topView.findViewById(R.id.base_top);
        base_back = (ImageView) topView.findViewById(R.id.base_back);
        titleTextView = (TextView) topView.findViewById(R.id.base_title);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getPhoneUtils()
                .get720WScale(104));
        topLayout.setLayoutParams(topLayoutParams);
        topLayout.setBackgroundResource(R.color.orange_normal);
        // The title size is the 40 value through get720WScale, turned from pixels into sp with
        // px2sp.
        titleTextView.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(40)));
        titleTextView.setText(getString(R.string.home_locked));

        // The back arrow is 67 by 90 after scaling, left-aligned and vertically centred. It is
        // made visible in code.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                getPhoneUtils().get720WScale(67),
                getPhoneUtils().get720WScale(90));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        base_back.setLayoutParams(backParams);
        base_back.setVisibility(View.VISIBLE);
        base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(HomeLockedActivity.this);
            }
        });
        return topView;
    }
}
