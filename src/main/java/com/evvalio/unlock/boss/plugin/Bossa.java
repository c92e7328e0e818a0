package com.evvalio.unlock.boss.plugin;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.boss.config.BossC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 广告插件文件的管理: 随包的插件 (assets 里名为 {@link BossC#PFN} 的文件) 复制到应用私有目录供 {@link PluginDexLoader} 加载。
 * 插件的文件名与更新地址是 BossC 里的编码串, 构建里不解码 (见 api.Bossc), 所以既找不到随包插件, 也不向任何服务器检查更新。
 */
public class Bossa {
    private static final String TAG = Bossa.class.getSimpleName();

    static File getPluginFile(Context context) {
        return new File(context.getDir("plugin", Context.MODE_PRIVATE), BossC.PFN);
    }

    /**
     * 插件文件还不在时从 assets 复制; assets 里没有时什么也不做
     */
    public static void createDex2SDcard(Context context) {
        File target = getPluginFile(context);
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(BossC.PFN);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "no bundled plugin: " + e);
            target.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 检查插件更新: 更新地址是未解码的编码串, 所以只记录这次检查
     */
    public static void checkUpdate(Context context, String appId, boolean force) {
        Log.i(TAG, "plugin update check skipped (update address not decoded), appId=" + appId + ", force=" + force);
    }
}
