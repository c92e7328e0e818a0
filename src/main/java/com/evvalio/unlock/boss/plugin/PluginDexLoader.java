package com.evvalio.unlock.boss.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import dalvik.system.DexClassLoader;

/**
 * 从插件文件 ({@link Bossa#getPluginFile(Context)}) 加载类。插件文件不在时抛 FileNotFoundException。
 */
public class PluginDexLoader {
    private static PluginDexLoader instance;
    private final Context context;
    private DexClassLoader classLoader;

    private PluginDexLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginDexLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PluginDexLoader(context);
        }
        return instance;
    }

    public synchronized Class<?> loadClass(String className) throws FileNotFoundException, ClassNotFoundException {
        if (classLoader == null) {
            File plugin = Bossa.getPluginFile(context);
            if (!plugin.exists()) {
                throw new FileNotFoundException(plugin.getAbsolutePath());
            }
            File optimized = context.getDir("plugin_odex", Context.MODE_PRIVATE);
            classLoader = new DexClassLoader(plugin.getAbsolutePath(), optimized.getAbsolutePath(), null,
                    context.getClassLoader());
        }
        return classLoader.loadClass(className);
    }
}
