/*
 * Keeps a registry of network managers keyed by string, each owning a Volley RequestQueue whose
 * responses are delivered on its own HandlerThread. Callers get a manager through createInstance,
 * call start to build the thread, the HTTP stack and the queue, then add requests and finally call
 * stop. The HTTP stack is a HurlStack using an SSL socket factory built from the ICert when one
 * can be made; otherwise it is an AndroidHttpClient-based stack with a user agent built by
 * reflection on the Context. Every string key, tag, thread name and user agent default comes from
 * decodeString over the static encodedBytes table.
 */
package com.selnofen.core.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.async.ICallback;
import com.selnofen.core.async.SuccessCallback;
import com.selnofen.core.log.ILogger;
import com.selnofen.core.log.Logger;
import com.selnofen.core.security.ICert;
import com.selnofen.core.security.SecureUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Responsible for handling {@link IRequest} objects. It handles
 * starting the {@link RequestQueue} and the HTTP stack behind it.
 */
public class NetworkManager implements INetworkManager {

    protected static final ILogger logger = new Logger();

    /**
     * Volatile so the unsynchronized reads in isRunning, isStarted and addToRequestQueue see
     * writes made on other threads; set to true only after the queue has started successfully.
     */
    private volatile boolean started = false;
    /**
     * Set while a start is in progress so a second concurrent start returns early instead of
     * building a second thread and queue.
     */
    private volatile boolean starting = false;

    /**
     * Null until start succeeds and set back to null by stop.
     */
    private RequestQueue requestQueue;
    /**
     * Assigned only when createHttpStack falls back to AndroidHttpClient; stop closes it.
     */
    private AndroidHttpClient httpClient;
    /**
     * May be null, in which case createHttpStack never tries the HurlStack path.
     */
    private final ICert cert;
    private final String uniqueKey;
    /**
     * If this stays null because the thread could not be created, createRequestQueue delivers
     * responses on the main looper instead.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    protected Context ctx;

    protected static final String USER_AGENT = null;
    protected final static String defaultUniqueIdentifier = null;
    /**
     * Written only through the synchronized static methods below; a null key is replaced by the
     * default key before any lookup.
     */
    private final static HashMap<String, INetworkManager> instances = new HashMap<String, INetworkManager>();

    protected NetworkManager(String uniqueKey, ICert cert) {
        this.uniqueKey = uniqueKey;
        this.cert = cert;
    }

    /**
     * Creates a new instance of the network manager associated with the uniqueKeyIdentifier,
     * or returns the existing instance.
     * Note: the network manager still has to be started with {@link #start(Context)}.
     */
    public static synchronized INetworkManager createInstance(String uniqueKeyIndentifer, ICert cert) {
        decodeString((short) (keySeed | 0xa6), (byte) encodedBytes[15], 52);
        // The same decodeString arguments are used in getInstance and removeInstance, so all three
        // resolve a null key to one default entry.
        if (uniqueKeyIndentifer == null) {
            uniqueKeyIndentifer = decodeString((short) (keySeed | 0x82), (byte) encodedBytes[8], (byte) encodedBytes[339]);
            int i = rollingOffset + 91;
            rollingIndex = i % 128;
        }
        return getOrCreateInstance(uniqueKeyIndentifer, cert);
    }

    /**
     * Runs under the class lock held by createInstance. If the key already exists, the stored
     * manager is returned unchanged and the cert argument is ignored, so createInstance("a", c1)
     * followed by createInstance("a", c2) yields the manager built with c1.
     */
    private static INetworkManager getOrCreateInstance(String uniqueKeyIndentifer, ICert cert) {
        short s = (short) (NetworkManager.keySeed - 2);
        decodeString(s, (byte) s, 52);
        INetworkManager manager;
        if (!instances.containsKey(uniqueKeyIndentifer)) {
            manager = new NetworkManager(uniqueKeyIndentifer, cert);
            instances.put(uniqueKeyIndentifer, manager);
        } else {
            int i = rollingOffset + 57;
            rollingIndex = i % 128;
            // Reentrant on the same class lock, so this nested synchronized call does not block.
            manager = getInstance(uniqueKeyIndentifer);
        }
        return manager;
    }

    /**
     * Returns null when no manager was registered under the key.
     */
    public static synchronized INetworkManager getInstance(String uniqueKeyIdentifier) {
        if (uniqueKeyIdentifier == null) {
            uniqueKeyIdentifier = decodeString((short) (keySeed | 0x82), (byte) encodedBytes[8], (byte) encodedBytes[339]);
        }
        return instances.get(uniqueKeyIdentifier);
    }

    /**
     * Returns the removed manager or null; the manager is not stopped, so a caller that removes a
     * running one must call stop itself.
     */
    public static synchronized INetworkManager removeInstance(String uniqueKeyIdentifier) {
        if (uniqueKeyIdentifier == null) {
            int i = rollingIndex + 31;
            rollingOffset = i % 128;
            uniqueKeyIdentifier = decodeString((short) (keySeed | 0x82), (byte) encodedBytes[8], (byte) encodedBytes[339]);
            int i2 = rollingOffset + 65;
            rollingIndex = i2 % 128;
        }
        return instances.remove(uniqueKeyIdentifier);
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public static void stopAll() {
        for (INetworkManager manager : instances.values()) {
            manager.stop();
        }
    }

    /**
     * Managers that are already started return early and only have their callback invoked.
     */
    public static void startAll(Context ctx) {
        for (INetworkManager manager : instances.values()) {
            manager.start(ctx);
        }
    }

    /**
     * Starts the network manager. This will ensure a handler thread and
     * {@link RequestQueue} are started.
     */
    @Override
    public synchronized void start(Context ctx) throws NullPointerException {
        // Delegates with a null callback, so the caller gets no completion signal.
        start(ctx, null);
    }

    @Override
    public void start(final Context ctx, final SuccessCallback<Boolean> callback) throws NullPointerException {
        decodeString((short) 233, (byte) NetworkManager.encodedBytes[375], (byte) NetworkManager.encodedBytes[56]);
        if (ctx == null) {
            int i = rollingIndex + 79;
            rollingOffset = i % 128;
            byte b = (byte) NetworkManager.encodedBytes[58];
            throw new NullPointerException(decodeString((short) 405, b, b));
        }

        // When already running, the callback is invoked with TRUE at once on the calling thread.
        if (this.started) {
            int i = rollingOffset + 15;
            rollingIndex = i % 128;
            decodeString((short) 356, (byte) (NetworkManager.keySeed - 2), (byte) NetworkManager.encodedBytes[56]);
            if (callback != null) {
                int i2 = rollingOffset + 19;
                rollingIndex = i2 % 128;
                callback.onFinished(Boolean.TRUE);
            }
            return;
        }

        // While another start is in progress this returns without invoking the callback, so that
        // caller is never notified.
        if (this.starting) {
            int i = rollingOffset + 111;
            rollingIndex = i % 128;
            decodeString((short) 307, (byte) NetworkManager.encodedBytes[471], (byte) NetworkManager.encodedBytes[56]);
            return;
        }

        this.starting = true;
        this.ctx = ctx;
        try {
            // The thread name is a fixed decoded prefix followed by uniqueKey, which tells each
            // manager's thread apart.
            this.handlerThread = new HandlerThread(decodeString((short) 175, (byte) NetworkManager.encodedBytes[210],
                    (byte) -NetworkManager.encodedBytes[363]) + this.uniqueKey);
            this.handlerThread.start();
            // HandlerThread.getLooper blocks until the thread has prepared its looper, so the
            // handler is bound to a live looper.
            this.handler = new Handler(this.handlerThread.getLooper());
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
            decodeString((short) 128, 52, (byte) -NetworkManager.encodedBytes[363]);
        }
        try {
            // Creating the queue also builds the HTTP stack; any failure there, including ones
            // rethrown by createHttpStack, lands in the catch below.
            this.requestQueue = createRequestQueue(ctx);
            this.requestQueue.start();
            this.started = true;
            this.starting = false;

            if (callback != null) {
                callback.onFinished(Boolean.TRUE);
            }
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
            this.starting = false;
            decodeString((short) 128, 52, (byte) -NetworkManager.encodedBytes[363]);
        }
    }

    public boolean isRunning() {
        return started;
    }

    /**
     * Stops the request queue and the handler thread, and closes the HTTP client.
     */
    @Override
    public synchronized void stop() {
        // Cleared first so addToRequestQueue rejects new requests while teardown proceeds.
        started = false;
        if (httpClient != null) {
            httpClient.close();
        }

        if (requestQueue != null) {
            requestQueue.stop();
            // Setting the queue to null turns cancelPendingRequests into a no-op until the next
            // start.
            requestQueue = null;
        }

        if (handlerThread != null) {
            // quit ends the looper without running messages still queued on it, so responses not
            // yet delivered are dropped; the next start creates a new thread.
            handlerThread.quit();
        }
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request, String tag) {
        // Requests added before start or after stop are dropped without invoking any of the
        // request's callbacks.
        if (!started) {
            byte b = (byte) -NetworkManager.encodedBytes[78];
            decodeString((short) 471, b, (byte) (b | 0x10));
            return;
        }
        try {
            decodeString((short) (keySeed | 0x104), 51, 50);
            // A null or empty tag is replaced with the same default tag that the one-argument
            // overload passes, so untagged requests can be cancelled together.
            if (TextUtils.isEmpty(tag)) {
                int i2 = NetworkManager.rollingOffset + 117;
                NetworkManager.rollingIndex = i2 % 128;
                tag = decodeString((short) 164, (byte) NetworkManager.encodedBytes[5], (byte) -NetworkManager.encodedBytes[11]); // default for No tag.
            }
            request.setRequestTag(tag);
            // Response caching is turned off for every request, even though the queue is built
            // with a DiskBasedCache.
            request.setRequestShouldCache(false);
            // Volley's DefaultRetryPolicy with 30000 ms, 1 retry and multiplier 1.0 gives a first
            // attempt timing out at 30 s and, after adding 30000 × 1.0, one retry at 60 s.
            request.setRequestRetryPolicy(new RetryPolicyAdapter<>(new DefaultRetryPolicy(30000, 1, 1.0F)));
            // Subclasses supply the error callback by overriding getNetworkErrorCallback; the base
            // class passes null.
            request.setErrorCallback(getNetworkErrorCallback());
            requestQueue.add(request.getRequest());
        } catch (Exception e) {
            // Failures while configuring or enqueueing are handled here and not propagated, so the
            // caller cannot tell the request was not queued.
            CaughtExceptionManager.handleException(e);
            decodeString((short) 334, (byte) -NetworkManager.encodedBytes[2], (byte) (NetworkManager.encodedBytes[324] + 1));
        }
    }

    /**
     * Hook for subclasses; the default of null attaches no error callback.
     */
    protected ICallback<Exception> getNetworkErrorCallback() {
        return null;
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> req) {
        addToRequestQueue(req, decodeString((short) 164, (byte) encodedBytes[5], (byte) -encodedBytes[11]));
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void cancelPendingRequests(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns a {@link SSLSocketFactory} for use with HTTPS requests, built from the certificate
     * and key store of the {@link ICert}.
     *
     * @return a configured {@link SSLSocketFactory}, or null if it can't be built.
     */
    protected SSLSocketFactory sslSocketFactoryInstance() {
        SSLSocketFactory factory;

        try {
            factory = SecureUtility.sslSocketFactory(cert.getCert(), cert.getKeyStore());
        } catch (Throwable e) {
            decodeString((short) encodedBytes[268], (byte) encodedBytes[423], (byte) encodedBytes[56]);
            return null;
        }

        if (factory != null) {
            return factory;
        } else {
            int i = rollingIndex + 41;
            rollingOffset = i % 128;
            return null;
        }
    }

    /**
     * The cache lives in a decoded subdirectory of the app cache dir. The queue runs 4 network
     * dispatcher threads, and ExecutorDelivery posts results through the handler, so callbacks run
     * on this manager's HandlerThread or on the main thread if that thread was never created.
     */
    private RequestQueue createRequestQueue(Context ctx) {
        File cacheDir = new File(ctx.getCacheDir(), decodeString((short) encodedBytes[27], (byte) encodedBytes[139], (byte) encodedBytes[58]));
        BasicNetwork network = new BasicNetwork(createHttpStack(ctx));
        final Handler handler = this.handler != null ? this.handler : new Handler(Looper.getMainLooper());
        return new RequestQueue(new DiskBasedCache(cacheDir), network, 4, new ExecutorDelivery(handler));
    }

    /**
     * Checked exceptions from the reflective calls are rethrown unchecked through rethrow, so this
     * method declares none; start's catch handles them.
     */
    protected HttpStack createHttpStack(Context ctx) {
        try {
            HttpStack stack = null;
            if (cert != null) {
                SSLSocketFactory sslFactory = sslSocketFactoryInstance();
                if (sslFactory != null) {
                    int i = rollingOffset + 75;
                    rollingIndex = i % 128;
                    // The null UrlRewriter makes HurlStack send every URL unchanged.
                    stack = new HurlStack(null, sslFactory);
                }
            }

            if (stack == null) {
                int i2 = rollingIndex + 35;
                rollingOffset = i2 % 128;
                // Decoded default user agent, kept if the reflective lookup below throws
                // PackageManager.NameNotFoundException.
                String userAgent = decodeString((short) 138, (byte) NetworkManager.encodedBytes[5], (byte) NetworkManager.encodedBytes[58]);
                if (i2 % 2 != 0) {
                    int i3 = rollingOffset + 21;
                    rollingIndex = i3 % 128;
                }

                // Reflective calls rethrow the cause of their failure; a NameNotFoundException keeps the default user agent.
                try {
                    String baseName;
                    try {
                        baseName = (String) Class.forName(decodeString((short) 493, (byte) (keySeed - 2), (byte) (encodedBytes[324] + 1)))
                                .getMethod(decodeString((short) encodedBytes[37], (byte) encodedBytes[44], (byte) (keySeed | 0x20)))
                                .invoke(ctx);
                    } catch (Throwable t) {
                        // Reflection wraps an exception thrown by the invoked method in an
                        // InvocationTargetException; throwing its cause lets the outer catch match
                        // NameNotFoundException directly.
                        throw t.getCause();
                    }
                    Object contextResult;
                    try {
                        byte b = (byte) encodedBytes[28];
                        // A second no-argument method is invoked on the same Context; its result
                        // is the receiver for the two-argument lookup below.
                        contextResult = Class.forName(decodeString((short) 493, (byte) (keySeed - 2), (byte) (encodedBytes[324] + 1)))
                                .getMethod(decodeString((short) 51, b, (byte) (b | 0x28)))
                                .invoke(ctx);
                    } catch (Throwable t) {
                        throw t.getCause();
                    }
                    int i4 = rollingIndex + 99;
                    rollingOffset = i4 % 128;
                    Object lookupResult;
                    try {
                        // The lookup is invoked with the name from the first call and the int flag
                        // 0, and an int field is then read from its result.
                        lookupResult = Class.forName(decodeString((short) 437, 32, 50))
                                .getMethod(decodeString((short) 203, (byte) encodedBytes[44], (byte) (keySeed | 0x20)), String.class, int.class)
                                .invoke(contextResult, baseName, 0);
                    } catch (Throwable t) {
                        throw t.getCause();
                    }
                    byte b = (byte) encodedBytes[27];
                    // The final agent is the name from the first call, a decoded separator and the
                    // int field value, joined in that order.
                    userAgent = baseName + decodeString((short) 138, b, b)
                            + Class.forName(decodeString((short) 385, (byte) encodedBytes[30], (byte) (encodedBytes[324] + 1)))
                            .getField(decodeString((short) 148, (byte) encodedBytes[5], (byte) encodedBytes[102]))
                            .getInt(lookupResult);
                } catch (PackageManager.NameNotFoundException e) {
                    // the default user agent is kept
                }
                // The client is kept in httpClient so stop can close it.
                httpClient = AndroidHttpClient.newInstance(userAgent);
                stack = new HttpClientStack(httpClient);
                int i5 = rollingOffset + 17;
                rollingIndex = i5 % 128;
            }

            return stack;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds a string of l + 1 characters: the first one is j + 47, each next one
     * subtracts the following byte of encodedBytes, starting at index 497 - s.
     */
    private static String decodeString(short s, int l, int j) {
        l += 1;
        byte[] buf = new byte[l];
        int idx = 497 - s;
        j += 47;
        int i = 0;
        for (; ; ) {
            buf[i++] = (byte) j;
            if (i == l) return (new String(buf, 0)).intern();

            j -= encodedBytes[idx++];
            int counter = rollingIndex + 99;
            rollingOffset = counter % 128;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any throwable, checked or not, leaves here
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(t);
        // the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Read only through decodeString and as index arguments to it.
     */
    private static byte[] encodedBytes;
    private static int keySeed;
    private static int rollingIndex, rollingOffset;

    static {
        initEncodedBytes();
        rollingIndex = 0;
        rollingOffset = 1;
    }

    private static void initEncodedBytes() {
        encodedBytes = new byte[]{111, -60, -27, -127, -13, 10, -14, 3, 6, 5, 54, -53, -12, 1, -6, 15, -9,
                -6, 70, -21, -44, 1, -6, 15, -19, 4, -3, 0, 16, -27, 29, -19, -12, -4, 16, -14,
                -1, 35, -36, 16, -16, 16, 69, -13, 13, -78, -1, -5, 84, -83, -1, 19, -17, -2, 15,
                1, 68, -89, 20, -15, -13, 10, -14, 3, 6, 5, 54, -53, -12, 1, -6, 15, -9, -6, 70, -66,
                3, 63, -34, -17, -2, -8, 10, -6, 2, 24, -20, -13, 13, -6, 2, -13, -44, 1, -6, 15, -9,
                -6, 84, -67, 2, -13, 71, -77, 84, -66, -3, 69, -46, -7, 9, 0, -13, 10, -14, 3, 6, 5, 54, -53,
                -12, 1, -6, 15, -9, -6, 70, -66, 3, 63, -34, -17, -2, -8, 10, -6, 2, 28, -37, 8, -9,
                -1, 19, -17, -2, 84, -13, 13, -33, -43, -6, 13, 4, -3, -21, 89, -83, -1, 19, -17, -2,
                15, 1, -3, 0, 16, -27, 29, -19, -12, -4, 16, -14, -1, 35, -36, 16, -16, 16, 61, -1, 9,
                -13, 13, -69, -13, 0, 3, -3, 68, -1, 19, -17, -2, 84, -13, 13, -33, -43, -6, 13, 4, -3,
                -21, 89, -83, -1, 19, -17, -2, 11, -5, 7, -3, 0, 16, -27, 29, -19, -12, -4, 16, -14, -1,
                35, -36, 16, -16, 16, 61, -1, 9, -13, 13, -65, -3, 0, 68, -78, 9, -18, 87, -82, 13, -12, -4,
                16, -14, -1, 84, -84, 5, 79, -81, -4, 16, -16, 16, 55, 14, -84, 19, -6, 45, -1, 19, -17, -2, 76,
                -1, 9, -13, 13, -83, -1, 19, -17, -2, 84, -46, -23, -15, -3, 8, -3, 7, 75, -77, 12, -13, 13, -6,
                2, -13, 2, -15, 36, -17, -2, -8, 10, -6, 2, 28, -37, 8, -9, -15, 13, 4, -19, 15, 28, -37, -5, -1,
                19, -13, 11, -2, 61, -1, -23, -15, 49, -30, -11, 0, 10, 1, -2, -8, 12, -1, -1, 5, -20, 9, -8, 21,
                -21, 19, -6, -33, -1, 5, -20, 9, -8, 17, -13, -1, 10, -6, 1, 43, -44, 11, -1, -44, -3, 13, 16, -31, 11,
                -3, -7, 68, -1, -23, -15, -3, 8, -3, 7, 30, -20, -13, 13, -6, 2, -13, 68, -69, -1, 19, -17, -2, 76, -1,
                9, -13, 13, -69, -13, 0, 3, -3, 82, -87, 15, -1, -3, 7, 69, -84, 2, -7, 16, -5, 7, 71, -84, 5, 79, -83, -1,
                19, -17, -2, 70, 0, 7, 25, -28, 12, -8, 6, -15, 46, -27, -2, -17, 5, -3, -7, 48, -37, -5, -1, 19, -13, 11,
                -2, 61, -1, 2, -15, 36, -17, -2, -8, 10, -6, 2, 24, -20, -13, 13, -6, 2, -13, 2, -15, 36, -17, -2, -8, 10,
                -6, 2, 23, -19, -12, 8, -15, 13, 4, -19, 15, 28, -37, -5, -1, 19, -13, 11, -2, 14, -18, -11, 12, 29, -26,
                -20, 81, -1, -44, -3, 13, 16, -31, 11, -3, -7};

        // Set after the table; callers derive decodeString arguments from it, for example keySeed
        // - 2 gives 22.
        keySeed = 24;
    }
}
