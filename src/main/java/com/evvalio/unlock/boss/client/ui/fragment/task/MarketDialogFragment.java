/*
 * Full-screen, transparent dialog listing app markets. Choosing a market logs the click, opens
 * that market for the entry's package and closes the dialog, while the close image in the corner
 * only closes it. The list comes from the constructor, or from BossPhoneMarket in onCreate when
 * the no-argument constructor was used. onCreateView shapes the dialog window and inflates the
 * layout; onViewCreated sizes the close image and panel from 720-wide design pixels and binds the
 * adapter and listeners.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.PhoneMarket;
import com.evvalio.unlock.boss.utils.BossPhoneMarket;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class MarketDialogFragment extends DialogFragment {
	
	
	
	private ImageView marketdialog_image;
	private ListView marketdialog_listview;
	private RelativeLayout marketdialog_layout;
	
	private Window window;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog the system recreated, for example after a rotation, reads the markets again.
		if (phoneMarkets == null) {
			phoneMarkets = BossPhoneMarket.getInstance().getmarket(getActivity());
		}
	}
	
	/**
	 * Must be set before onViewCreated, which passes it to MarketAdapter and indexes it on clicks;
	 * onCreate fills it when the constructor left it null.
	 */
	private List<PhoneMarket> phoneMarkets;

	public MarketDialogFragment(List<PhoneMarket> phoneMarkets){
		this.phoneMarkets = phoneMarkets;
	}

	/**
	 * Used when the system recreates the dialog; onCreate then reads the markets.
	 */
	public MarketDialogFragment() {
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set on the window, as
		// Window.requestFeature requires. The transparent background and MATCH_PARENT layout then
		// let the panel float over the whole screen.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

		window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The window's content view is passed only so the inflated root gets layout params; it is
		// not attached, because the returned view is added by the DialogFragment itself.
		return inflater.inflate(R.layout.marketdialog_layout, (ViewGroup) window.findViewById(android.R.id.content), false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		marketdialog_listview = (ListView) view.findViewById(R.id.marketdialog_listview);
		marketdialog_layout = (RelativeLayout) view.findViewById(R.id.marketdialog_layout);
		marketdialog_image = (ImageView) view.findViewById(R.id.marketdialog_image);
		
		// The close image is 31 design pixels square, pinned to the top-right corner with 5-pixel
		// top and right margins.
		RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams
				(BossApplication.getPhoneUtils().get720WScale(31),BossApplication.getPhoneUtils().get720WScale(31));
		relayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relayoutParams.setMargins(0, BossApplication.get720WScale(5), BossApplication.get720WScale(5), 0);
		
		marketdialog_image.setLayoutParams(relayoutParams);
		
		marketdialog_listview.setAdapter(new MarketAdapter(getActivity(),phoneMarkets));
		
		marketdialog_listview.setDivider(new ColorDrawable(getActivity().getResources().
                getColor(R.color.button_grey_normal)));
		
		marketdialog_listview.setDividerHeight(1);
		
		// The panel is 581 design pixels wide with 50 on each side and centred both ways; its
		// height follows the list.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
				(BossApplication.getPhoneUtils().get720WScale(581), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(50), 0,
				BossApplication.getPhoneUtils().get720WScale(50), 0);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		marketdialog_layout.setLayoutParams(layoutParams);
		
		marketdialog_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		
		marketdialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long L) {
				// i is the list position and indexes phoneMarkets directly, since the adapter
				// shows the entries in the same order.
				YmengLogUtils.market_click(getActivity(),"comment",phoneMarkets.get(i).getName());
				PhoneUtils.getInstance(getActivity()).OpenMarket(phoneMarkets.get(i).getMarketPackage());
				dismiss();
			}
		});
		
	}

	public void show(FragmentManager manager, String tag) {
	}
}
