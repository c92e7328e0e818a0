/*
 * Shows up to two images passed in the launching intent: a local file path under "image", decoded
 * into a plain ImageView, and a URL under "image_success", loaded into a NetworkImageView through
 * the shared image loader. Tapping either image closes the activity through ActivityUtils.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.model.net.NetImageOperator;

public class HighPriceFailurePicShowActivity extends Activity {

	private ImageView failpic_show;
	private NetworkImageView sucesspic_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_price_failure_pic_show);
		failpic_show = (ImageView) findViewById(R.id.failpic_show);
		sucesspic_show= (NetworkImageView) findViewById(R.id.sucesspic_show);
		// The two extras are checked separately, so one image, both or neither may be shown.
		if (getIntent().hasExtra("image")) {
			String img = getIntent().getStringExtra("image");
			// BitmapFactory.decodeFile returns null when the file cannot be read or decoded, which
			// leaves the view empty.
			failpic_show.setImageBitmap(BitmapFactory.decodeFile(img));
		}
		if (getIntent().hasExtra("image_success")) {
			String img = getIntent().getStringExtra("image_success");
			sucesspic_show.setImageUrl(img, NetImageOperator.getInstance(HighPriceFailurePicShowActivity.this).getImageLoader());
		}
		failpic_show.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			ActivityUtils.finishActivity(HighPriceFailurePicShowActivity.this);
		}});
		sucesspic_show.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ActivityUtils.finishActivity(HighPriceFailurePicShowActivity.this);
			}
		});
	}
}
