package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.syvaza.allplatforms.AllPlatforms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogTest {

    /** The share dialog lists six platforms; its Sina cell reaches the Sina API, which the app also reads after the dialog. */
    @Test
    public void shareDialogSharesToSina() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AllPlatforms.getInstance().init(activity, "qq", "wx", "sina", "http://share-site.example", "txwb");
        AllPlatforms.getInstance().showShareDialog("text", null, "http://static.example/a.png", "http://static.example/");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.syvaza_dialog_gridView);
        assertEquals(6, grid.getAdapter().getCount());
        assertNotNull(AllPlatforms.getInstance().getSinaWeiBoAPI());
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());// the Sina stand-in answers as a cancelled sign-in
    }
}
