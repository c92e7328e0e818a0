/*
 * Receives requests from the host browser, each named by an action string, and turns them into
 * typed event objects for receiver or extension classes that the request names by class name.
 * request compares the action against strings rebuilt at run time by decode from the byte table,
 * reads the target class name from the bundle, parses and checks a protocol argument, and calls
 * onEvent on the receiver. Receivers and extensions are created lazily by reflection and cached in
 * maps keyed by class name. Each one gets the context and browser stored by init, so init is
 * expected to run before requests arrive.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;
import android.os.Bundle;

import com.uc.addon.sdk.remote.protocol.BaseArg;
import com.uc.addon.sdk.remote.protocol.DebugUtil;
import com.uc.addon.sdk.remote.protocol.DisConnectBrowserArg;
import com.uc.addon.sdk.remote.protocol.DownloadEventArg;
import com.uc.addon.sdk.remote.protocol.IApp;
import com.uc.addon.sdk.remote.protocol.IValueCallback;
import com.uc.addon.sdk.remote.protocol.JSExtensionCallbackArg;
import com.uc.addon.sdk.remote.protocol.MemoryEventArg;
import com.uc.addon.sdk.remote.protocol.PageFinishEventArg;
import com.uc.addon.sdk.remote.protocol.PageStartEventArg;
import com.uc.addon.sdk.remote.protocol.TabCreateEventArg;
import com.uc.addon.sdk.remote.protocol.TabRemoteEventArg;
import com.uc.addon.sdk.remote.protocol.TranslateEventArg;
import com.uc.addon.sdk.remote.protocol.ViewFileArg;

import java.util.HashMap;

/**
 * Extends RequestSender: disconnect uses its sendRequest to send a message back, and this class
 * overrides its request, init and addJSExtension methods.
 */
public class BrowserImpl extends RequestSender {
    // Encoded table from which all string constants of this class are rebuilt by decode()
    private static final byte[] STRING_DATA = {21, -99, -6, 21, 20, -14, 12, 9, -18, 17, -5, 11, 5, 6, 10, -23, 23, 4, -16, 22,
            -12, 20, -14, 12, 9, -18, 25, -9, -1, 22, -1, -12, 12, 8, -7, 9, 2, -12, 7, 12, 0, -3, 11, 20, -14, 12, 9,
            -18, 7, 1, 15, -5, 16, -14, 1, 13, 8, 11, -4, -1, -3, 12, 20, -14, 12, 9, -18, 8, 14, 11, -6, 1, 6, -11, 6,
            5, 20, -8, 9, 2, -12, 8, 8, 13, -13, 15, 2, 3, -6, 1, 20, 10, -6, 3, -73, 85, -10, 18, 4, 0, -1, -6, 2, -65,
            69, 26, -86, 38, 44, -8, 21, 3, -66, 59, 12, 6, -33, 22, 15, -5, -58, -5, 20, -14, 12, 9, -18, 26, -10, -1,
            21, -21, 10, 6, 6, -4, 20, -14, 12, 9, -18, 24, 1, -14, 16, 8, -4, -8, 22, -12, 20, -14, 12, 9, -18, 24,
            -16, 4, 0, 22, -10, 11, 5, 10, -14, 2, 20, -14, 12, 9, -18, 23, -8, -4, 20, -10, 8, 0, 1, 11, 1, 8, -4, -68,
            68, 20, -8, -68, 73, -2, 11, 6, -47, -23, 22, -4, -7, 11, -4, -66, 70, 1, 16, -68, 80, -81, 69, 6, -66, 81,
            10, -6, 3, 1, 18, -33, 20, 5, 11, -7, 9, 1, -20, 22, 15, -5, 22, -1, -12, 12, 8, -7, 9, 2, -75, 81, -10, 15,
            -5, -66, 70, 1, 16, -68, 80, -81, 69, 6, -66, 81, 10, -6, 3, 16, -7, 17, 0, -3, -2, -51, 56, 15, 2, 9, -12,
            12, 9, -67, 24, 47, 2, 9, -12, 22, -1, -3, 23, -23, 9, 22, -1, -12, 12, 8, -7, 9, 2, -12, 18, -10, 15, -5,
            15, 1, 3, -9, 16, -7, -2, 9, 20, -14, 12, 9, -18, 26, -10, -2, 4, 13, -13, 9, 22, -5, -12, 16, -7, 20, -14,
            12, 9, -18, 14, 12, -11, 22, -1, -12, 12, 8, -7, 9, 2, -12, 7, 1, 14, 3, -7, 2, 5, 11, 76, 13, -80, 81, 4,
            8, -81, 76, 8, -3, 0, 16, -6, 14, -81, 73, 15, 0, 1, -74, 40, 52, -14, 12, 9, -31, 22, 1, 5, 7, 16, -14, 16,
            20, -14, 12, 9, -18, 20, -12, 9, 1, -3, 23, 4, -16, 20, 5, -12, 2, 20, -14, 12, 9, -18, 6, 16, 3, 8, -18, 7,
            15, 1, 6, -1, -4, 18, -12, 2, 20, -14, 12, 9, -18, 24, -16, 4, 0, 7, 18, -10, -1, 22, -12, 2, 51, 0, 11, -1,
            -11, 16, -38, 39, 6, -1, 20, -14, 12, 9, -18, 20, -12, 9, 1, -3, 10, 6, 8, -2, 13, -8, 0, 2};
    /**
     * Set by init and handed to every receiver and extension when it is created; it stays null
     * until init runs, and getContext returns it as is.
     */
    private Context context;
    private Browser browser;
    /**
     * Maps class name to the receiver that getReceiver built for it. A name whose class failed to
     * load is stored with a null value, which still makes hasReceiver report it.
     */
    private HashMap receivers = new HashMap();
    /**
     * Maps class name to the extension that createExtension built for the invoke action. Null
     * values are kept here too, but a null entry is rebuilt on the next request.
     */
    private HashMap extensions = new HashMap();
    /**
     * JS extensions registered through addJSExtension, keyed by their runtime class name;
     * getReceiver looks here after receivers.
     */
    private HashMap jsExtensions = new HashMap();

    public BrowserImpl(IApp iApp) {
        super(iApp);
    }

    /**
     * Reports whether the bundle is present. The request branches that call it have already
     * returned on a null bundle, so there it always passes.
     */
    private static boolean checkBundle(Bundle bundle) {
        if (bundle == null) {
            decode((byte) STRING_DATA[108], (byte) STRING_DATA[16], (short) STRING_DATA[14]);
            decode((byte) STRING_DATA[6], (byte) STRING_DATA[68], (short) 243);
            return false;
        }
        return true;
    }

    // Builds the string char by char: each next char is the previous one plus the table byte minus 3
    private static String decode(byte first, short lengthKey, short offsetKey) {
        int current = 110 - first;
        int index = 436 - offsetKey;
        int length = 34 - lengthKey;
        byte[] chars = new byte[length];
        int last = length - 1;
        int pos = -1;
        while (true) {
            pos++;
            chars[pos] = (byte) current;
            index++;
            if (pos == last) {
                return new String(chars, 0).intern();
            }
            current = current + STRING_DATA[index] - 3;
        }
    }

    /**
     * Returns the context stored by init, or null before init.
     */
    protected final Context getContext() {
        return this.context;
    }

    @Override // com.uc.addon.sdk.remote.RequestSender
    final void disconnect() throws Throwable {
        DisConnectBrowserArg disConnectBrowserArg = new DisConnectBrowserArg();
        Context context = this.context;
        String id;
        try {
            // Passing null for the parameter types and for the arguments selects and calls the
            // method that takes no parameters.
            id = (String) Class.forName(decode((byte) STRING_DATA[55], (byte) STRING_DATA[11], (short) 184))
                    .getMethod(decode((byte) STRING_DATA[38], (byte) STRING_DATA[4], (short) 224), null).invoke(context, null);
        } catch (Throwable e) {
            throw e.getCause();
        }
        disConnectBrowserArg.id = id;
        sendRequest(decode((byte) STRING_DATA[55], (byte) STRING_DATA[9], (short) 362), disConnectBrowserArg, null);
    }

    /**
     * Returns the result of the argument's own checkArgs, so each protocol class decides what
     * counts as valid. When an argument is rejected, the calling branch drops the request without
     * notifying any receiver.
     */
    private static boolean checkArg(BaseArg baseArg) {
        if (!baseArg.checkArgs()) {
            decode((byte) STRING_DATA[108], (byte) STRING_DATA[16], (short) STRING_DATA[14]);
            new StringBuilder(decode((byte) STRING_DATA[11], (byte) STRING_DATA[50], (short) 261)).append(baseArg);
            return false;
        }
        return true;
    }

    /**
     * Resolves a receiver name in three steps: the receivers cache, then registered JS extensions,
     * then loading the class with this class's loader. A loaded class must be an
     * AbstractEventReceiver subtype with a no-argument constructor. The new instance is attached
     * to the stored context and browser before setWebViewClass runs. Any exception during loading
     * or construction is printed and yields null. A hit in jsExtensions is returned without being
     * copied into receivers.
     */
    private AbstractEventReceiver getReceiver(String str) {
        AbstractEventReceiver abstractEventReceiver = (AbstractEventReceiver) this.receivers.get(str);
        if (abstractEventReceiver == null) {
            abstractEventReceiver = (AbstractEventReceiver) this.jsExtensions.get(str);
        }
        if (abstractEventReceiver == null) {
            if (str != null) {
                try {
                    // Passing false defers the class's static initialization until the instance is
                    // constructed below.
                    Class<?> cls = Class.forName(str, false, BrowserImpl.class.getClassLoader());
                    if (cls != null) {
                        if (AbstractEventReceiver.class.isAssignableFrom(cls)) {
                            abstractEventReceiver = (AbstractEventReceiver) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            abstractEventReceiver.attach(this.context, this.browser);
                            AbstractEventReceiver.setWebViewClass();
                        } else {
                            decode((byte) STRING_DATA[108], (byte) STRING_DATA[16], (short) STRING_DATA[14]);
                            decode((byte) 78, (byte) STRING_DATA[40], (short) ((byte) STRING_DATA[40] | 0x5f));
                        }
                    } else {
                        decode((byte) STRING_DATA[108], (byte) STRING_DATA[16], (short) STRING_DATA[14]);
                        decode((byte) STRING_DATA[40], (byte) STRING_DATA[36], (short) ((byte) STRING_DATA[36] | 0x158));
                        decode((byte) 78, (short) 32, (short) 376);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is cached even when null, and a null name is stored as a null key. A
            // cached null does not stop a later call from trying to load the class again, because
            // get returns null for it as well.
            this.receivers.put(str, abstractEventReceiver);
            return abstractEventReceiver;
        }
        return abstractEventReceiver;
    }

    /**
     * Creates an extension the same way getReceiver creates receivers, but requires an
     * AbstractExtension subtype and calls setUp and initClass instead. It returns null for a null
     * name, a class of the wrong type or any exception, and leaves caching to the caller.
     */
    private AbstractExtension createExtension(String str) {
        AbstractExtension abstractExtension = null;
        if (str != null) {
            try {
                Class<?> cls = Class.forName(str, false, BrowserImpl.class.getClassLoader());
                if (cls != null) {
                    if (AbstractExtension.class.isAssignableFrom(cls)) {
                        abstractExtension = (AbstractExtension) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        abstractExtension.setUp(this.context, this.browser);
                        AbstractExtension.initClass();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return abstractExtension;
    }

    /**
     * True for any name already cached in either map, including names whose load produced null.
     */
    final boolean hasReceiver(String str) {
        return this.receivers.containsKey(str) || this.jsExtensions.containsKey(str);
    }

    @Override // com.uc.addon.sdk.remote.RequestSender
    final void addJSExtension(AbstractJSExtension abstractJSExtension) {
        if (abstractJSExtension != null) {
            String name = abstractJSExtension.getClass().getName();
            abstractJSExtension.attach(this.context, this.browser);
            AbstractEventReceiver.setWebViewClass();
            this.jsExtensions.put(name, abstractJSExtension);
        }
    }

    @Override // com.uc.addon.sdk.remote.RequestSender
    public void request(String str, Bundle bundle, IValueCallback iValueCallback) {
        // These two checks mean the later null-bundle tests and checkBundle calls inside the
        // branches always pass.
        if (str == null || bundle == null) {
            return;
        }
        if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[52], (short) ((byte) STRING_DATA[52] | 0x2e)))) {
            // Page start: the receiver name is required, then the argument's id and url are copied
            // into the event.
            String string = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string != null) {
                PageStartEventArg pageStartEventArg = new PageStartEventArg();
                pageStartEventArg.fromBundle(bundle);
                if (checkArg((BaseArg) pageStartEventArg)) {
                    AbstractEventReceiver receiver = getReceiver(string);
                    if (receiver != null) {
                        EventPageStarted eventPageStarted = new EventPageStarted();
                        eventPageStarted.id = pageStartEventArg.id;
                        eventPageStarted.url = pageStartEventArg.url;
                        receiver.onEvent(eventPageStarted.getEventId(), eventPageStarted);
                    }
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[50], (short) STRING_DATA[40]))) {
            // Page finish follows the same steps as page start, with the finish argument and
            // event.
            String string2 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string2 == null) {
                return;
            }
            PageFinishEventArg pageFinishEventArg = new PageFinishEventArg();
            pageFinishEventArg.fromBundle(bundle);
            if (!checkArg((BaseArg) pageFinishEventArg)) {
                return;
            }
            AbstractEventReceiver receiver = getReceiver(string2);
            if (receiver != null) {
                EventPageFinished eventPageFinished = new EventPageFinished();
                eventPageFinished.id = pageFinishEventArg.id;
                eventPageFinished.url = pageFinishEventArg.url;
                receiver.onEvent(eventPageFinished.getEventId(), eventPageFinished);
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[4], (short) ((byte) STRING_DATA[4] | 0x163)))) {
            // Download: the file name, url and path are copied into the event.
            String string3 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string3 == null) {
                return;
            }
            DownloadEventArg downloadEventArg = new DownloadEventArg();
            downloadEventArg.fromBundle(bundle);
            if (!checkArg((BaseArg) downloadEventArg)) {
                return;
            }
            AbstractEventReceiver receiver = getReceiver(string3);
            if (receiver != null) {
                EventDownload eventDownload = new EventDownload();
                eventDownload.filename = downloadEventArg.filename;
                eventDownload.url = downloadEventArg.url;
                eventDownload.path = downloadEventArg.path;
                receiver.onEvent(eventDownload.getEventId(), eventDownload);
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[9], (short) STRING_DATA[105]))) {
            // Tab creation validates the argument before checking the receiver name. It delivers
            // with the literal id 1000 instead of asking the event for its id.
            if (checkBundle(bundle)) {
                String string4 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
                TabCreateEventArg tabCreateEventArg = new TabCreateEventArg();
                tabCreateEventArg.fromBundle(bundle);
                if (!checkArg((BaseArg) tabCreateEventArg)) {
                    return;
                }
                if (string4 != null) {
                    AbstractEventReceiver receiver = getReceiver(string4);
                    if (receiver != null) {
                        EventTabCreated eventTabCreated = new EventTabCreated();
                        eventTabCreated.tabId = tabCreateEventArg.id;
                        eventTabCreated.isActive = tabCreateEventArg.isActive;
                        receiver.onEvent(1000, eventTabCreated);
                    }
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[9], (short) ((byte) STRING_DATA[9] | 0x10e)))) {
            // Tab removal mirrors tab creation, copying only the tab id and using the literal id
            // 1001.
            if (checkBundle(bundle)) {
                String string5 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
                TabRemoteEventArg tabRemoteEventArg = new TabRemoteEventArg();
                tabRemoteEventArg.fromBundle(bundle);
                if (!checkArg((BaseArg) tabRemoteEventArg)) {
                    return;
                }
                if (string5 != null) {
                    AbstractEventReceiver receiver = getReceiver(string5);
                    if (receiver != null) {
                        EventTabRemoved eventTabRemoved = new EventTabRemoved();
                        eventTabRemoved.tabId = tabRemoteEventArg.id;
                        receiver.onEvent(1001, eventTabRemoved);
                    }
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[50], (short) 394))) {
            // No argument is parsed here. The event carries the caller's callback under id 1200,
            // so the receiver can send a value back.
            String string6 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string6 == null) {
                return;
            }
            AbstractEventReceiver receiver = getReceiver(string6);
            if (receiver != null) {
                receiver.onEvent(1200, new EventCamera(iValueCallback));
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[16], (short) 271))) {
            if (checkBundle(bundle)) {
                // The receiver name is not null-checked here. A missing name reaches getReceiver,
                // which returns null, so nothing is delivered. The whole bundle is handed to the
                // event.
                String string7 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
                AbstractEventReceiver receiver = getReceiver(string7);
                if (receiver != null) {
                    receiver.onEvent(1400, new EventShare(bundle));
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[11], (byte) STRING_DATA[33], (short) 145))) {
            if (checkBundle(bundle)) {
                // The download task argument is parsed before the receiver name is read. Only its
                // task object is passed on, under id 1700.
                DownloadTaskArg downloadTaskArg = new DownloadTaskArg();
                downloadTaskArg.fromBundle(bundle);
                String string8 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
                if (!checkArg((BaseArg) downloadTaskArg)) {
                    return;
                }
                if (string8 != null) {
                    AbstractEventReceiver receiver = getReceiver(string8);
                    if (receiver != null) {
                        EventVideoExpand eventVideoExpand = new EventVideoExpand();
                        eventVideoExpand.setDownloadTask(downloadTaskArg.downloadTask);
                        receiver.onEvent(1700, eventVideoExpand);
                    }
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) (STRING_DATA[4] - 1), (short) ((byte) (STRING_DATA[4] - 1) | 0x128)))) {
            String string9 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string9 == null) {
                return;
            }
            // This branch skips checkArg, so the view-file argument is used however fromBundle
            // filled it.
            ViewFileArg viewFileArg = new ViewFileArg();
            viewFileArg.fromBundle(bundle);
            AbstractEventReceiver receiver = getReceiver(string9);
            if (receiver != null) {
                EventViewFile eventViewFile = new EventViewFile();
                eventViewFile.intent = viewFileArg.intent;
                receiver.onEvent(eventViewFile.getEventId(), eventViewFile);
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) (STRING_DATA[4] - 1), (short) 301))) {
            // Translate: only the text is copied into the event.
            String string10 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string10 == null) {
                return;
            }
            TranslateEventArg translateEventArg = new TranslateEventArg();
            translateEventArg.fromBundle(bundle);
            if (!checkArg((BaseArg) translateEventArg)) {
                return;
            }
            AbstractEventReceiver receiver = getReceiver(string10);
            if (receiver != null) {
                EventTranslate eventTranslate = new EventTranslate();
                eventTranslate.text = translateEventArg.text;
                receiver.onEvent(eventTranslate.getEventId(), eventTranslate);
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[33], (short) ((byte) STRING_DATA[33] | 0x70)))) {
            if (bundle == null) {
                return;
            }
            String string11 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            JSExtensionCallbackArg jSExtensionCallbackArg = new JSExtensionCallbackArg();
            jSExtensionCallbackArg.fromBundle(bundle);
            if (!checkArg((BaseArg) jSExtensionCallbackArg)) {
                return;
            }
            if (string11 != null) {
                AbstractEventReceiver receiver = getReceiver(string11);
                // Only receivers that are AbstractJSExtension instances get this callback event,
                // and other receivers are skipped without notice. The event carries the tab id,
                // method, JSON arguments and the caller's callback for the reply.
                if (receiver != null && (receiver instanceof AbstractJSExtension)) {
                    EventJSExtensionCallback eventJSExtensionCallback = new EventJSExtensionCallback(jSExtensionCallbackArg.tabID, jSExtensionCallbackArg.method, jSExtensionCallbackArg.argsJson, iValueCallback);
                    receiver.onEvent(eventJSExtensionCallback.getEventId(), eventJSExtensionCallback);
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[52], (short) ((byte) STRING_DATA[52] | 0x1a1)))) {
            // Memory state: the argument's mState is copied into the event.
            String string12 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            if (string12 == null) {
                return;
            }
            MemoryEventArg memoryEventArg = new MemoryEventArg();
            memoryEventArg.fromBundle(bundle);
            if (!checkArg((BaseArg) memoryEventArg)) {
                return;
            }
            AbstractEventReceiver receiver = getReceiver(string12);
            if (receiver != null) {
                EventMemoryState eventMemoryState = new EventMemoryState();
                eventMemoryState.mState = memoryEventArg.mState;
                receiver.onEvent(eventMemoryState.getEventId(), eventMemoryState);
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[68], (short) (STRING_DATA[108] + 1)))) {
            if (checkBundle(bundle)) {
                // Delivers id 2200 with a null event object. A missing name again resolves to
                // null, so nothing is delivered.
                AbstractEventReceiver receiver = getReceiver(bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162)));
                if (receiver != null) {
                    receiver.onEvent(2200, null);
                }
            }
        } else if (str.equals(decode((byte) STRING_DATA[7], (byte) STRING_DATA[11], (short) 416))) {
            if (bundle == null) {
                return;
            }
            String string13 = bundle.getString(decode((byte) STRING_DATA[87], (byte) STRING_DATA[52], (short) 162));
            // Asserts that the name is present, then returns anyway if it is not, so a missing
            // name has no further effect.
            DebugUtil.uc_assert(string13 != null, decode((byte) STRING_DATA[7], (byte) STRING_DATA[13], (short) 211));
            if (string13 == null) {
                return;
            }
            // Extensions are created on first use and cached, and each matching request calls
            // invoke on the same instance. A name that produced null is retried on every request.
            AbstractExtension abstractExtension = (AbstractExtension) this.extensions.get(string13);
            if (abstractExtension == null) {
                abstractExtension = createExtension(string13);
                this.extensions.put(string13, abstractExtension);
            }
            if (abstractExtension != null) {
                abstractExtension.invoke();
            }
        }
    }

    @Override // com.uc.addon.sdk.remote.RequestSender
    public void init(Context context, Browser browser) {
        this.context = context;
        this.browser = browser;
    }
}
