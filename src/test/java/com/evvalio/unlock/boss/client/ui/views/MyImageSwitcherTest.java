package com.evvalio.unlock.boss.client.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evvalio.unlock.boss.client.utils.CacheUtil;
import com.obvelia.common.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServers;

/** The picture switcher fed with picture URLs: each picture takes the place of its URL. */
@RunWith(RobolectricTestRunner.class)
public class MyImageSwitcherTest {

    @Test
    public void aLaterPictureReadyBeforeAnEarlierOneKeepsItsPlace() throws InterruptedException {
        LocalServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyImageSwitcher switcher = new MyImageSwitcher(activity);
        switcher.setFactory(() -> new ImageView(activity));
        activity.setContentView(switcher);
        CacheUtil.saveDataToCache(activity, Md5Utils.getMD5String("http://static.example/switcher/second.png"),
                Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888));
        switcher.setNetDrawable(Arrays.asList("http://static.example/switcher/first.png", "http://static.example/switcher/second.png"));
        List<Drawable> drawables = ReflectionHelpers.getField(switcher, "drawables");
        for (long end = System.currentTimeMillis() + 15000; drawables.get(0) == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(16, ((BitmapDrawable) drawables.get(0)).getBitmap().getWidth());
        assertEquals(3, ((BitmapDrawable) drawables.get(1)).getBitmap().getWidth());
    }
}
