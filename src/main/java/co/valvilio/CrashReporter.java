/*
 * Collects crash reports for the app and either queues them for upload or passes them to a local
 * exception manager. One instance exists per process and is created by getInstance.
 * setPreferences, updateReportingState and start configure it, and start builds the handler that
 * routes uncaught throwables to the listener. The listener builds a report map from static device
 * and app fields filled once in the constructor, converts it to JSON, counts the crash, then ends
 * the process. Every key and message text is produced at run time by decode or decodeMessage from
 * the byte tables.
 */
package co.valvilio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.Exceptions.SelectiveExceptionHandler;
import com.selnofen.core.log.Logger;
import com.selnofen.core.network.SafStorage;
import com.selnofen.core.storage.SecuredPreferences;
import com.selnofen.core.util.JsonHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash reporter implementation, with selective exception filtering.
 */
final class CrashReporter {
    /**
     * Delta table read by decode; it must be filled by the static block before any decode call.
     */
    private static byte[] encodedData;
    /**
     * Fixed at 91 by initEncodedData; loadDeviceInfo uses seed & 0x1ee (91 & 0x1ee = 74) as a
     * decode offset, and buildReport uses seed << 1 (182).
     */
    private static int seed;
    private static int cycleOffset;
    private static int cycleIndex;

    static {
        // Static blocks run before any constructor or static method, so decode already has its
        // table by the time getInstance is first called.
        initEncodedData();
    }

    private final static Logger logger = new Logger();
    /**
     * Lazily created singleton; only the context passed on the first getInstance call is ever
     * used.
     */
    private static CrashReporter instance = null;
    /**
     * Device and app fields are static and filled once by loadDeviceInfo; if that fails they stay
     * null and go into every report as null values.
     */
    private static String appVersion = null;
    private static String appVersionCode = null;
    private static String installId = null;
    private static String osVersion = null;
    private static String deviceModel = null;
    private static String deviceManufacturer = null;
    /**
     * Created at most once per process; if its constructor throws IOException it stays null, and
     * every crash then takes the local-handler branch instead of being stored.
     */
    private static SafStorage storage = null;

    private SelectiveExceptionHandler exceptionHandler;
    private SelectiveExceptionHandler.Listener exceptionListener;
    private WeakReference<Context> contextRef;
    /**
     * Packages handed to SelectiveExceptionHandler in start; it holds this class's own package
     * plus one decoded name.
     */
    private HashSet excludedPackages;
    private String reportUrl;
    private SecuredPreferences preferences;
    /**
     * Stays false unless updateReportingState finds the config entry equal to 1.
     */
    private boolean sendEnabled = false;
    private boolean started = false;

    /* constructor is intentionally hidden allowing single instance per app */
    private CrashReporter(Context context) {
        // storage is shared across instances, so it is only built when no earlier construction
        // succeeded.
        if (null == storage) {
            try {
                storage = new SafStorage(context, decode((byte) (encodedData[3] - 1), 323, encodedData[11]));
            } catch (IOException e) {
                byte b = encodedData[78];
                decode(b, b | 0x80, encodedData[59]);
            }
        }
        excludedPackages = new HashSet();
        excludedPackages.add(this.getClass().getPackage().getName());
        excludedPackages.add(decode(encodedData[56], 354, (byte) -encodedData[263]));
        // Only the application context is kept, and weakly, so an Activity passed in is not held
        // by this long-lived object.
        contextRef = new WeakReference<Context>(context.getApplicationContext());
        // Any failure while reading device info is swallowed, so construction always completes.
        try {
            loadDeviceInfo(context);
        } catch (Throwable e) {
            byte b = encodedData[118];
            decode(b, b | 0x46, encodedData[75]);
        }
        exceptionListener = new SelectiveExceptionHandler.Listener() {
            private static final byte[] messageData = {119, 122, 57, -73, -3, -18, 1, 1, -17, 24, -12, -3, 19, -15, 0, 11, -48,
                    50, -22, 1, 10, 3, -12, 5, -2, -71, 0, -10, 12, -14, 82, -15, 14, -85, 86, -23, 9, -7, 15, -6, -81,
                    83, -6, -80, 83, -13, -4, -70, 77, -10, 18, -5, -85, 4, 77, -84, 82, -15, -3, 11, -2, -11, 14, -70,
                    -3, -18, 1, 1, -17, 24, -12, -3, 19, -15, 0, 11, -48, 50, -22, 1, 10, 3, -12, 5, -2, -71, 0, -10,
                    12, -14, 68, 12, -1, -4, 2, -69, -3, -18, 1, 1, -17, 24, -12, -3, 19, -15, 0, 11, -48, 50, -22, 1,
                    10, 3, -12, 5, -2, -71, 0, -10, 12, -14, 67, 10, -2, -72, 76, -85, 82, -15, 8, -11, -69, 81, -14,
                    10, -2, 2, 1, -71, -3, -18, 1, 1, -17, 24, -12, -3, 19, -15, 0, 11, -48, 50, -22, 1, 10, 3, -12, 5,
                    -2, -71, 0, -10, 66, -3, 18, -18, 4, -73, 72, 10, -85, 4, 77, 24, -12, -3, 19, -15, 0, 11, -48, 50,
                    -22, 1, 10, 3, -12, 5, -2, -71, 0, -10, 12, -14, 77, 0, 4, -85, 81, -14, 10, -2, 2, 1, -16, -2};
            private static int listenerCycleOffset = 0;
            private static int listenerCycleIndex = 1;

            @Override
            public final void traceUncaughtException(Thread thread, Throwable throwable) {
                try {
                    // The report is built at crash time, so it carries whatever the static device
                    // fields held when the constructor ran.
                    HashMap report = buildReport(throwable);
                    try {
                        JSONObject json = JsonHelper.toJSON(report);
                        byte tag = messageData[14];
                        decodeMessage(tag, (short) (tag | 0x88), (byte) (messageData[9] + 1));
                        // The report is stored for upload only when sending is enabled and storage
                        // exists. Otherwise the throwable is wrapped with a decoded message and
                        // handed to CaughtExceptionManager.
                        if (sendEnabled && null != storage) {
                            storage.store(json.toString(), reportUrl);
                        } else {
                            decodeMessage(tag, (short) (tag | 0x5c), (byte) -messageData[206]);
                            byte messageKey = messageData[6];
                            String message = decodeMessage(messageKey, (short) (messageKey | 0xaa), (byte) 27);
                            CaughtExceptionManager.handleException(new Exception(message, throwable));
                        }
                        if (null != contextRef && null != contextRef.get()) {
                            decodeMessage(tag, tag, tag);
                        }
                        // The thread pauses 1.5 s before falling through to the process kill
                        // below.
                        Thread.sleep(1500L);
                    } catch (JSONException e) {
                        CaughtExceptionManager.handleException(e);
                        byte tag = messageData[14];
                        short offset = (short) (tag | 0x3c);
                        decodeMessage(tag, offset, (byte) (offset & 0x5f));
                        // A JSON or out-of-memory failure returns here and skips killProcess and
                        // System.exit. The finally block still records the crash first.
                        return;
                    } catch (OutOfMemoryError oom) {
                        CaughtExceptionManager.handleException(oom);
                        byte tag = messageData[14];
                        short offset = (short) (tag | 0x3c);
                        decodeMessage(tag, offset, (byte) (offset & 0x5f));
                        return;
                    } finally {
                        // Runs on the normal path and on both early returns. A throwable it raises
                        // is caught by the outer catch, which then falls through to the kill.
                        recordCrash();
                    }
                } catch (Throwable t) {
                    byte tag = messageData[14];
                    short offset = (short) (tag | 0x3c);
                    decodeMessage(tag, offset, (byte) (offset & 0x5f));
                }
                // The process is killed and exit code 10 is requested, so no other
                // uncaught-exception handler runs after this one.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }

            // Builds a string of 61 - lengthKey bytes starting at 116 - base*31. Each next byte
            // adds data[index] + 1, reading from offset + 4 upward. For lengthKey 27 that gives 34
            // bytes; for a first value of 100 and a delta of 4, the next byte is 105.
            private static String decodeMessage(int base, short offset, byte lengthKey) {
                byte[] data = messageData;
                int size = 61 - lengthKey;
                byte[] out = new byte[size];
                int last = size - 1;
                int value = 116 - base * 31;
                int index = offset + 4;
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        // The two-argument String(byte[], int) constructor puts each byte in the
                        // low half of a char with a zero high byte, and intern returns the shared
                        // copy.
                        return new String(out, 0).intern();
                    }
                    byte delta = data[index];
                    pos++;
                    listenerCycleIndex = (listenerCycleOffset + 125) % 128;
                    index++;
                    value = value + delta + 1;
                }
            }
        };
    }

    // records the time of this crash and increments the stored counter
    private void recordCrash() {
        // Does nothing until setPreferences has been called. Otherwise it stores the crash time
        // and raises a counter that starts at 0 when absent, so the first crash stores 1.
        if (null != preferences) {
            preferences.putLong(decode(encodedData[6], 140, encodedData[8]), System.currentTimeMillis());
            int crashCount = preferences.getInt(decode(encodedData[56], 165, encodedData[109]), 0);
            decode(encodedData[11], 234, (byte) (encodedData[202] - 1));
            preferences.putInt(decode(encodedData[56], 165, encodedData[109]), crashCount + 1);
        }
    }

    final boolean isStarted() {
        return started;
    }

    static CrashReporter getInstance(Context context) {
        if (null == instance) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    final void updateReportingState(ConfigSource configSource) {
        try {
            // If the entry is absent, sendEnabled keeps its previous value. If present, only the
            // value 1 enables sending, so 0 or 2 disable it. A null Integer throws inside the try
            // and is reported to CaughtExceptionManager, leaving the flag unchanged.
            if (!configSource.contains(decode(encodedData[266], -encodedData[5], encodedData[11]))) {
                return;
            }
            sendEnabled = configSource.getInteger(decode(encodedData[266], -encodedData[5], encodedData[11])).intValue() == 1;
        } catch (Throwable e) {
            byte b = encodedData[78];
            decode(b, b | 0xc4, encodedData[64]);
            CaughtExceptionManager.handleException(e);
        }
    }

    final void setPreferences(SecuredPreferences pref) {
        preferences = pref;
    }

    final void start(IConfigurationConstants configurationConstants) {
        // Repeated calls do nothing once started. started is set only after the handler is built,
        // so a failed attempt can be retried.
        if (!started) {
            try {
                // Plain concatenation: the base and path must carry their own separator between
                // them.
                reportUrl = configurationConstants.getBaseUrl() + configurationConstants.getErrorReportPath();
                exceptionHandler = new SelectiveExceptionHandler(exceptionListener, excludedPackages);
                started = true;
            } catch (Throwable e) {
                decode(encodedData[78], encodedData[48], encodedData[8]);
            }
        }
    }

    /**
     * Two no-argument methods are called on the context through reflection to get pkgManager and
     * pkgName. A (String, int) method is then invoked on pkgManager with flags 0. Two String
     * fields and one int field are read from its result; the int is turned into text by appending
     * "".
     */
    private static void loadDeviceInfo(Context context) throws PackageManager.NameNotFoundException {
        try {
            Object pkgManager;
            try {
                pkgManager = Class.forName(decode((byte) -encodedData[263], encodedData[132], (byte) -encodedData[263]))
                        .getMethod(decode((byte) -encodedData[259], 325, (byte) -encodedData[259]), null).invoke(context, null);
            } catch (Throwable e) {
                // Unwraps the exception thrown inside the invoked method. A reflection failure
                // with no cause, such as a missing class, makes this throw null and so raises
                // NullPointerException.
                throw e.getCause();
            }
            Object pkgName;
            try {
                pkgName = Class.forName(decode((byte) -encodedData[263], encodedData[132], (byte) -encodedData[263]))
                        .getMethod(decode((byte) -encodedData[259], 341, encodedData[69]), null).invoke(context, null);
            } catch (Throwable e) {
                throw e.getCause();
            }
            Object pkgInfo;
            try {
                pkgInfo = Class.forName(decode((byte) -encodedData[263], encodedData[148], encodedData[221]))
                        .getMethod(decode((byte) -encodedData[259], 214, encodedData[69]), String.class, int.class)
                        .invoke(pkgManager, pkgName, 0);
            } catch (Throwable e) {
                throw e.getCause();
            }
            installId = (String) Class.forName(decode((byte) -encodedData[263], seed & 0x1ee, encodedData[115]))
                    .getField(decode(encodedData[109], 172, encodedData[112])).get(pkgInfo);
            Class infoClass = Class.forName(decode((byte) -encodedData[263], seed & 0x1ee, encodedData[115]));
            byte b = encodedData[12];
            appVersionCode = infoClass.getField(decode(b, b | 0x129, encodedData[112])).getInt(pkgInfo) + "";
            appVersion = (String) Class.forName(decode((byte) -encodedData[263], seed & 0x1ee, encodedData[115]))
                    .getField(decode(encodedData[12], encodedData[376], encodedData[112])).get(pkgInfo);
            // The Build values need no reflection and are only reached if every reflective step
            // above succeeded.
            osVersion = Build.VERSION.RELEASE;
            deviceModel = Build.MODEL;
            deviceManufacturer = Build.MANUFACTURER;
        } catch (Throwable t) {
            // Passes the original throwable up unchanged, including checked ones, even though only
            // NameNotFoundException is declared.
            throw CrashReporter.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Each value is stored under a decoded key. The stack trace text comes from printing the
     * throwable into a StringWriter, and a fresh random UUID makes each report distinct. If a step
     * throws, the entries added before it stay and the partial map is returned.
     */
    private static HashMap buildReport(Throwable throwable) {
        HashMap report = new HashMap();
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            report.put(decode(encodedData[183], encodedData[28], encodedData[132]), new Date());
            report.put(decode(encodedData[109], 227, encodedData[8]), installId);
            report.put(decode(encodedData[78], 314, encodedData[59]), sw.toString());
            byte codeTag = encodedData[12];
            report.put(decode(codeTag, codeTag | 0x11e, encodedData[6]), appVersionCode);
            byte versionTag = encodedData[12];
            report.put(decode(versionTag, versionTag | 0x133, encodedData[109]), appVersion);
            report.put(decode(encodedData[154], 233, encodedData[12]), osVersion);
            report.put(decode(encodedData[112], 376, encodedData[132]), deviceManufacturer);
            report.put(decode(encodedData[112], 161, encodedData[78]), deviceModel);
            report.put(decode(encodedData[266], 146, encodedData[132]), UUID.randomUUID().toString());
            byte idTag = encodedData[11];
            // Both extra values come from the DeviceInfoCollector singleton, so it must be usable
            // when a crash occurs.
            report.put(decode(idTag, idTag | 0x94, encodedData[11]), DeviceInfoCollector.getInstance().getAndroidIdHash());
            byte protocolTag = encodedData[78];
            String protocolKey = decode(protocolTag, protocolTag | 0x94, encodedData[112]);
            DeviceInfoCollector.getInstance();
            report.put(protocolKey, DeviceInfoCollector.getProtocolVersion());
        } catch (Exception e) {
            decode((byte) -encodedData[259], seed << 1, encodedData[120]);
        }
        return report;
    }

    private static void initEncodedData() { // initializing part of decoder
        seed = 91; // variable for decoder
        cycleOffset = 0;
        cycleIndex = 1;
        encodedData = new byte[]{89, -111, -48, 36, -2, -24, 10, -18, 5, -19, -2, 1, 0, 49, -58, -17, -4, -11, 10, -14, -11, 65,
                -26, -49, -4, -11, 10, -24, -1, -8, 11, -18, 5, -19, -2, 1, 0, 49, -58, -17, -4, -11, 10, -14, -11, 65,
                -71, -2, 58, -39, -22, -7, -13, 5, -11, -3, 19, -25, -18, 8, -11, -3, -18, -6, 14, -22, -7, 71, -6, 12,
                -18, -6, 5, -11, -4, 27, -24, -17, 3, -18, 5, -19, -2, 1, 0, 49, -58, -17, -4, -11, 10, -14, -11, 65,
                -71, -2, 58, -39, -22, -7, -13, 5, -11, -3, 23, -42, 3, -14, -30, 6, -3, -25, 9, -6, -17, 28, -22, -12,
                33, -56, 16, -7, -16, -9, 6, -11, -4, 33, -30, -18, 5, -13, 2, -18, 69, -6, 13, -10, 14, -38, 0, -8, 12,
                -11, -3, 6, -23, -6, 26, -19, -7, 12, -18, 5, 7, 0, 10, -12, 7, -28, 12, -18, -6, 5, -11, -4, -7, 6, -6,
                -12, -17, -11, 2, -11, 26, -19, -7, 10, -7, -13, 5, -11, -3, 18, -24, -17, 3, -3, -20, 42, -56, 16, -7,
                -16, -9, 6, -11, -4, 37, -34, -24, 14, 52, -6, 9, -20, 44, -49, -4, 3, -8, -3, -19, -2, 12, -24, 6, -11,
                -4, -3, -20, 31, -22, -7, -13, 5, -11, -3, 23, -42, 3, -14, 10, -7, -13, 5, -11, -3, -9, 0, 7, -2, -24,
                10, 27, -56, 16, -7, -16, -9, 6, -11, -4, -10, 27, -38, 14, -24, 6, -15, -6, 6, 1, -21, 70, -6, 4, -72,
                -23, -2, -5, 8, -14, -11, 3, -18, 84, -10, -83, 78, -58, 13, -7, 32, -83, -6, -13, 82, -16, 6, -22, 12,
                -18, -6, 5, -11, -4, 10, -9, -17, 6, -6, 12, -18, -6, 5, -11, -4, 38, -49, 6, -6, 12, -18, 14, -20, 8,
                -17, 3, -6, 14, -7, -13, -14, -3, 12, -7, -7, 13, -10, -3, -20, 31, -22, -7, -13, 5, -11, -3, 19, -25,
                -18, 8, -11, -3, -18, -3, -20, 31, -22, -7, -13, 5, -11, -3, 18, -24, -17, 3, -17, -3, 58, -56, -18, 8,
                -16, -18, 0, 6, 1, -21, -7, -4, 6, -8, -12, 64, -58, -17, -8, 8, 7, -18, 3};
    }

    /**
     * Builds length + 2 bytes. The first byte is 118 - base, and each next byte is the previous
     * minus data[index] minus 5, reading from offset + 5 upward. For base 10 the first byte is
     * 108; a delta of -7 makes the next 110.
     */
    private static String decode(int base, int offset, int length) {
        byte[] data = encodedData;
        int size = length + 2;
        byte[] out = new byte[size];
        int index = offset + 4;
        int value = 118 - base;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            index++;
            if (next == size) {
                return new String(out, 0).intern();
            }
            byte delta = data[index];
            cycleIndex = (cycleOffset + 119) % 128;
            value = value - delta - 5;
            cycleOffset = (cycleIndex + 91) % 128;
            pos = next;
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
