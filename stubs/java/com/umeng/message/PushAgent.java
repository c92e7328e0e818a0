// Stand-in for the Umeng push SDK: enable/disable report (un)registration with this device's id on the main
// thread, aliases are kept locally; no message ever arrives (there is no push server). Not the vendor's code.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<String, String>();
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        unregisterCallback = callback;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void enable() {
        final String id = UmengRegistrar.getRegistrationId(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (registerCallback != null) {
                    registerCallback.onRegistered(id);
                }
            }
        });
    }

    public void disable() {
        final String id = UmengRegistrar.getRegistrationId(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unregisterCallback != null) {
                    unregisterCallback.onUnregistered(id);
                }
            }
        });
    }

    public synchronized boolean addAlias(String alias, String type) throws JSONException {
        aliases.put(type, alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) throws JSONException {
        return alias != null && alias.equals(aliases.remove(type));
    }
}
