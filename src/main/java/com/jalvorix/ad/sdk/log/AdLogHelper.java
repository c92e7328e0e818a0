package com.jalvorix.ad.sdk.log;

import android.view.View;

import com.jalvorix.ad.sdk.JalvoRixNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 给信息流广告加上展示/点击上报
 */
public class AdLogHelper {

    public interface Logger {
        void logShow();

        void logClick();
    }

    public static List<JalvoRixNative> wrap(final Logger logger, List<JalvoRixNative> natives) {
        List<JalvoRixNative> list = new ArrayList<>();
        for (final JalvoRixNative n : natives) {
            list.add(new JalvoRixNative() {
                public String getTitle() { return n.getTitle(); }
                public String getDescription() { return n.getDescription(); }

                public void onShown(View view) {
                    logger.logShow();
                    n.onShown(view);
                }

                public void onClicked(View view) {
                    logger.logClick();
                    n.onClicked(view);
                }
            });
        }
        return list;
    }
}
