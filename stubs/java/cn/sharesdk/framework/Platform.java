// Stand-in for ShareSDK: a share calls back as when the user cancels, unless the system property stubs.share.result
// gives the result (see stubs.share.StubShare); nothing is sent anywhere. Not the vendor's code.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import stubs.share.StubShare;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams params) {
        final Platform self = this;
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (StubShare.outcome()) {
                    case StubShare.COMPLETE:
                        HashMap<String, Object> res = new HashMap<String, Object>();
                        JSONObject o = StubShare.json();
                        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                            String k = it.next();
                            res.put(k, o.opt(k));
                        }
                        listener.onComplete(self, ACTION_SHARE, res);
                        break;
                    case StubShare.ERROR:
                        listener.onError(self, ACTION_SHARE, new Throwable("share failed"));
                        break;
                    default:
                        listener.onCancel(self, ACTION_SHARE);
                }
            }
        });
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imageUrl;
        public String imagePath;
        public Bitmap imageData;
        public String site;
        public String siteUrl;

        public void setShareType(int t) {
            shareType = t;
        }

        public void setTitle(String s) {
            title = s;
        }

        public void setTitleUrl(String s) {
            titleUrl = s;
        }

        public void setText(String s) {
            text = s;
        }

        public void setUrl(String s) {
            url = s;
        }

        public void setImageUrl(String s) {
            imageUrl = s;
        }

        public void setImagePath(String s) {
            imagePath = s;
        }

        public void setImageData(Bitmap b) {
            imageData = b;
        }

        public void setSite(String s) {
            site = s;
        }

        public void setSiteUrl(String s) {
            siteUrl = s;
        }
    }
}
