/*
 * Gathers a snapshot of device and app facts into a key-value map through a single lazily created
 * shared instance. Callers first supply the context provider, app key and secured preferences,
 * then call buildInfoMap, which throws if the key or provider is missing. The map combines a
 * hashed Android ID, a persistent install ID, carrier details, a root check, EULA state, OS and
 * model data, and two timestamps. Every key and fixed text is rebuilt at run time by decodeString
 * from a static byte table, which the class's static initializer fills before any lookup.
 */
package co.valvilio;

import android.content.ContentResolver;
import android.content.Context;

import com.selnofen.core.util.IContext;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.Logger;
import com.selnofen.core.security.SecureUtility;
import com.selnofen.core.storage.SecuredPreferences;
import com.selnofen.core.util.NetworkOperatorUtil;
import com.selnofen.core.util.Utility;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Contains the information of device
 *
 */
final class DeviceInfoCollector {

    private String appKey;
    private DeviceInfoBuilder deviceStateReader;
    /**
     * Cached after the first successful or fallback computation, so the secure setting is read at
     * most once per instance.
     */
    private String androidIdHash = null;
    /**
     * Cached install ID; once set, later calls skip every preferences lookup.
     */
    private String installId = null;
    private SecuredPreferences preferences;
    /**
     * Only the value 1 changes behaviour: it makes the state reader's describe call receive true.
     */
    private int status = 0;
    private static DeviceInfoCollector instance = null;
    private IContext contextProvider;
    /**
     * Filled once by the static initializer; decodeString reads it as a table of signed step
     * values.
     */
    private static byte[] encodedData;
    private static int seed;

    private DeviceInfoCollector() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance then lives
     * for the life of the class.
     */
    static synchronized DeviceInfoCollector getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCollector();
        }
        return instance;
    }

    /**
     * Replaces the state reader on every call, so the reader always matches the latest provider.
     */
    final void setContextProvider(IContext contextProvider) {
        if (contextProvider == null)
            throw new NullPointerException();
        this.contextProvider = contextProvider;
        this.deviceStateReader = new DeviceInfoBuilder(contextProvider);
    }

    /**
     * Both guard failures throw the same message, so a caller cannot tell a missing key from a
     * missing provider.
     */
    final HashMap buildInfoMap() throws IllegalAccessException {
        if (appKey == null) {
            throw new IllegalAccessException(decodeString((short) 566, (byte) encodedData[38], (byte) encodedData[117]));
        }
        if (contextProvider != null) {
            HashMap<String, Object> deviceStates = new HashMap<>();
            // Status goes in as an Integer, 0 unless setStatus was called.
            deviceStates.put(decodeString((short) 262, 65, (byte) encodedData[7]), status);
            deviceStates.put(decodeString((short) -encodedData[95], (byte) -encodedData[15], (byte) encodedData[115]), getAppPackageName());
            deviceStates.put(decodeString((short) 447, (byte) (seed & 0x145), (byte) encodedData[25]), getAndroidIdHash());
            String TIMESTAMP = decodeString((short) encodedData[14], (byte) (seed >>> 2), (byte) encodedData[39]);
            Calendar now = Calendar.getInstance();
            // Subtracts the zone and DST offsets from epoch millis, so in a zone at UTC+2 without
            // DST this value is 7,200,000 lower than the currentTimeMillis entry next to it.
            deviceStates.put(TIMESTAMP, ((now.getTimeInMillis() - now.get(Calendar.ZONE_OFFSET)) - now.get(Calendar.DST_OFFSET)));
            deviceStates.put(decodeString((short) encodedData[80], (byte) -encodedData[41], (byte) encodedData[39]), System.currentTimeMillis());
            deviceStates.put(decodeString((short) 445, (byte) (seed & 0x145), (byte) encodedData[14]), Build.VERSION.RELEASE);
            deviceStates.put(decodeString((short) encodedData[39], (byte) (seed & 0x145), (byte) encodedData[490]), getInstallId());
            deviceStates.put(decodeString((short) encodedData[1], (byte) encodedData[61], (byte) encodedData[7]), appKey);
            deviceStates.put(decodeString((short) 132, (byte) encodedData[61], (byte) encodedData[46]), isRooted());
            deviceStates.put(decodeString((short) encodedData[65], (byte) encodedData[61], (byte) encodedData[80]), getProtocolVersion());
            deviceStates.put(decodeString((short) 295, (byte) encodedData[299], (byte) encodedData[13]), Build.MODEL);
            deviceStates.put(decodeString((short) 260, (byte) -encodedData[41], (byte) encodedData[14]), decodeString((short) 158, (byte) -encodedData[15], (byte) encodedData[305]));
            deviceStates.put(decodeString((short) encodedData[1], (byte) -encodedData[41], (byte) encodedData[165]), decodeString((short) encodedData[236], (byte) -encodedData[15], (byte) encodedData[61]));
            deviceStates.put(decodeString((short) 278, (byte) -encodedData[41], (byte) encodedData[7]),
                    deviceStateReader.describe(status == 1));
            // Adds zero to three carrier entries, depending on what the operator lookup returns.
            addOperatorInfo(deviceStates);
            // A null status means the check failed, and both EULA entries are then left out.
            EulaChecker.EulaStatus es = fetchEulaStatus();
            if (es != null) {
                // An invalid status drops its value, so only the 0 flag is recorded.
                String eula = !es.valid ? null : es.value;

                if (eula != null)
                    deviceStates.put(decodeString((short) 132, (byte) (seed & 0x145), (byte) encodedData[36]), eula);

                short flagKeyOffset = (short) (seed & 0x386);
                deviceStates.put(decodeString(flagKeyOffset, (byte) (flagKeyOffset >>> 1), (byte) encodedData[14]), !es.valid ? 0 : 1);
            }
            // Popup status is always added, even when the EULA check failed.
            deviceStates.put(decodeString((short) (seed & 0x380), (byte) (encodedData[83] + 1), (byte) encodedData[446]), EulaPopupManager.getPopupStatus(contextProvider.getContext()));
            return deviceStates;
        }
        throw new IllegalAccessException(decodeString((short) 566, (byte) encodedData[38], (byte) encodedData[117]));
    }

    /**
     * Phone and SIM details are added only when non-null; the roaming flag is added whenever the
     * details object exists.
     */
    private void addOperatorInfo(HashMap<String, Object> deviceStates) {
        NetworkOperatorUtil.NetworkOperatorDetails nod = NetworkOperatorUtil.getPhoneOperatorDetails(contextProvider);
        if (nod != null) {
            if (nod.phoneOperatorDetails != null)
                deviceStates.put(decodeString((short) 286, (byte) (seed & 0x145), (byte) encodedData[5]), nod.phoneOperatorDetails);
            if (nod.simOperatorDetails != null) {
                deviceStates.put(decodeString((short) 339, 65, (byte) encodedData[7]), nod.simOperatorDetails);
            }
            deviceStates.put(decodeString((short) 284, (byte) (seed & 0x140), (byte) encodedData[46]), nod.isRoaming);
        }
    }

    /**
     * Reads the package name through reflection on the application context; the inner catch
     * unwraps the invocation wrapper so the caller sees the underlying cause.
     */
    private String getAppPackageName() {
        try {
            final Context applicationContext = contextProvider.getContext().getApplicationContext();
            try {
                return (String)
                        Class.forName(decodeString((short) 588, (byte) -encodedData[119], (byte) encodedData[36])).getMethod(decodeString((short) encodedData[164], (byte) -encodedData[153], (byte) encodedData[16]), new Class[0]).invoke(applicationContext,
                                new Object[0]);
            } catch (Throwable th) {
                throw th.getCause();
            }
        } catch (Throwable thrown) {
            // Rethrows the cause unchanged as an unchecked throw, so this method needs no throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decoded again on every call; intern keeps the returned instances identical.
     */
    protected static String getProtocolVersion() {
        return decodeString((short) -encodedData[22], (byte) (seed & 0x145), (byte) -encodedData[30]);
    }

    public static boolean isInstallIdMissing(final Context context, final SecuredPreferences preferences) {
        return preferences.getString(decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), null) != null ||
                readStoredValue(context, decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), false) != null;
    }

    /**
     * Lookup order is the cached field, then the secured preferences, then readStoredValue with
     * delete set, which removes the value from its older store. If all are empty a random UUID is
     * made. Any value not taken from the secured preferences is written back there, so later runs
     * find it at the first stage. Requires setPreferences first.
     */
    private String getInstallId() {
        String str;

        if (installId == null) {
            installId = preferences.getString(decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), null);
            if (installId == null) {
                installId = readStoredValue(contextProvider.getContext(), decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), true);
                if (installId == null) {
                    installId = UUID.randomUUID().toString();
                    preferences.putString(decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), installId);
                } else {
                    preferences.putString(decodeString((short) (seed & 0x166), (byte) -encodedData[153], (byte) encodedData[490]), installId);
                }
            }
            str = installId;
        } else {
            str = installId;
        }
        return str;
    }

    /**
     * The setting is hashed with md5 after a fixed decoded prefix. An empty setting or any failure
     * yields that prefix string itself, so the result is never null.
     */
    final String getAndroidIdHash() {
        String str;

        if (androidIdHash == null) {
            try {
                final Context applicationContext = contextProvider.getContext().getApplicationContext();

                ContentResolver contentResolver;
                try {
                    // Obtains the ContentResolver by reflection on the application context;
                    // failures fall through to the outer catch.
                    contentResolver = (ContentResolver)
                            Class.forName(decodeString((short) 588, (byte) -encodedData[119], (byte) encodedData[36])).getMethod(decodeString((short) 327, (byte) (seed & 0x36), (byte) encodedData[16]), new Class[0]).invoke(applicationContext, new Object[0]);
                } catch (Throwable th) {
                    throw th.getCause();
                }
                androidIdHash = Settings.Secure.getString(contentResolver, decodeString((short) encodedData[18], (byte) -encodedData[95], (byte) encodedData[36]));

                if (!TextUtils.isEmpty(androidIdHash))
                    androidIdHash = Utility.md5(decodeString((short) 447, (byte) (seed & 0x145), (byte) encodedData[25]) + androidIdHash);
                else
                    androidIdHash = decodeString((short) 447, (byte) (seed & 0x145), (byte) encodedData[25]);

            } catch (Throwable th3) {
                // Reports the failure and still caches the fallback, so a failing lookup is not
                // retried.
                CaughtExceptionManager.handleException(th3);
                androidIdHash = decodeString((short) 447, (byte) (seed & 0x145), (byte) encodedData[25]);
            }

            str = androidIdHash;
        } else {
            str = androidIdHash;
        }
        return str;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    final void setAppKey(String appKey) {
        if (appKey == null) {
            throw new NullPointerException();
        }
        this.appKey = appKey;
    }

    final void setPreferences(SecuredPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Appends one fixed suffix to each of eight decoded directory paths and returns true at the
     * first file that exists; it returns false only if none exist.
     */
    private static boolean isRooted() {
        for (String path : new String[]{decodeString((short) 291, (byte) (seed >>> 2), (byte) encodedData[148]),
                decodeString((short) 259, (byte) encodedData[259], (byte) encodedData[148]), decodeString((short) 600, (byte) encodedData[23], (byte) encodedData[148]),
                decodeString((short) (seed & 0x3bd), (byte) -encodedData[563], (byte) encodedData[148]), decodeString((short) 310, (byte) -encodedData[22], (byte) encodedData[148]),
                decodeString((short) (seed & 0x36), (byte) -encodedData[22], (byte) encodedData[148]), decodeString((short) (seed & 0x39c), (byte) encodedData[446], (byte) encodedData[148]),
                decodeString((short) (seed & 0x3ad), (byte) encodedData[259], (byte) encodedData[148])}) {
            if (new File(path + decodeString((short) 277, (byte) -encodedData[41], (byte) encodedData[7])).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns any Exception from the EULA check into null, so buildInfoMap never fails on it.
     */
    private EulaChecker.EulaStatus fetchEulaStatus() {
        EulaChecker.EulaStatus es;
        try {
            es = EulaChecker.getStatus(contextProvider.getContext());
        } catch (Exception e) {
            es = null;
        }
        return es;
    }

    /**
     * Opens a private (mode 0) named preferences file. A key stored as plain text there is read
     * directly; otherwise the same file is read through a SecuredPreferences wrapper keyed by a
     * decoded secret. With delete set, a found value is removed from whichever form held it;
     * commit writes that removal synchronously.
     */
    private static String readStoredValue(Context context, String key, boolean delete) {
        SharedPreferences preferences = context.getSharedPreferences(decodeString((short) 276, (byte) encodedData[305], (byte) (encodedData[120] + 1)), 0);
        String value;
        if (preferences.contains(key)) {
            value = preferences.getString(key, null);
            if (value != null && delete) {
                preferences.edit().remove(key).commit();
            }
        } else {
            SecureUtility utility = new SecureUtility(decodeString((short) 337, (byte) encodedData[463], (byte) (encodedData[120] + 1)));
            SecuredPreferences securePrefs = new SecuredPreferences(preferences, utility, true);
            value = securePrefs.getString(key, null);
            if (value != null && delete) {
                securePrefs.removeValue(key);
            }
        }
        return value;
    }

    // Rebuilds a string from the running sums of the encoded table.
    private static String decodeString(final short offsetKey, final int lengthKey, final int startKey) {
        final byte[] data = encodedData;
        // Decoding rule: the output holds 68 - lengthKey chars, reading starts at table index 604 -
        // offsetKey, and the first char is 118 - startKey. Each later char is the previous one
        // plus data[index] - 2. With lengthKey 65 the result has 3 chars; with offsetKey 262 reading
        // starts at index 342.
        int size = 68 - lengthKey;
        // The cast at each slot keeps only the low 8 bits, and the zero high-byte String
        // constructor maps each byte b to char b & 0xff, so every char is in 0–255.
        final byte[] out = new byte[size];
        int last = size - 1;
        int index = 604 - offsetKey;
        int value = 118 - startKey;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Interned, so equal decoded keys share one String instance.
                return new String(out, 0).intern();
            }
            pos++;
            // A negative table entry lowers the next char; for example, a first char of 100 and an
            // entry of -3 give 95 next.
            value = value + data[index] - 2;
            index++;
        }
    }

    /**
     * Must run before any decodeString call; the static initializer guarantees this because
     * decodeString is only reached through this class.
     */
    private static void initEncodedData() {
        encodedData = new byte[]{41, 99, 120, 121, 70, 8, -4, 3, -13, 10, -60, 75, -20, 9, 7, -61, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 23, 46, 1, 8, -13, 21, -2, 25, 2, 1, -66, 86, -3, -77, 82, 4, -1, 9, -11, -3, 3, -67, 69, 14, 1, 8, -13, 21, -2, -82, 67, 15, -8, -66, 85, -2, 8, -1, -13, 4, -67, 75, -3, -66, 72, 5, 11, 3, 3, 0, 17, -49, 37, 20, -15, 15, 4, -9, 12, -8, 7, -5, -28, 29, -58, 3, -7, 15, -11, 73, 0, 17, -82, 67, 5, 20, -43, 29, -40, -19, 80, -69, 69, 3, 6, -35, 40, 1, -45, 43, -11, 3, 12, -5, -41, -19, 80, 0, 17, -49, 37, 20, -15, 15, 4, -9, 12, -8, 7, -5, -28, 29, -58, 3, -7, 15, -11, 71, 15, 2, -1, 5, -54, -24, 7, 80, -10, -3, 6, 5, 0, 17, -46, 35, 19, -11, -4, 4, -14, 27, -3, 10, 6, -14, -26, 29, -58, 3, -7, 15, -11, 73, 0, 11, -7, 15, -15, 21, -13, -67, 80, -7, 20, -85, 70, 7, -3, -11, 16, 3, -3, 5, -11, -20, 31, -6, -30, 35, 19, -11, -4, 4, -14, 27, -3, 10, 6, -14, -26, 29, -58, 3, -7, 15, -11, 84, -11, 16, 3, -3, 5, -11, -67, 77, -4, 22, -87, 72, 14, -1, 0, -75, 80, 3, 7, -82, 85, -12, 0, 20, -1, -11, -67, 82, 4, -11, 3, -54, 56, 7, -3, -40, -19, 80, -8, 6, 43, -2, 1, -76, 84, -11, 13, 1, 5, 4, 0, 17, -47, 46, 1, 8, -13, 11, 8, -32, 21, 16, -2, -1, 12, -15, 15, 55, -1, 21, -17, -48, 63, 5, -10, 0, 13, -59, 53, 9, 7, -61, 4, -9, 3, 9, 70, -15, 9, 7, -61, -7, 17, -1, -12, 14, -10, -3, -40, 3, 4, 43, -2, 1, -26, 21, 13, 1, 5, 4, -34, 36, -11, 3, 15, 1, -15, 6, 70, 8, -4, 3, -13, 10, -60, 53, 9, 7, -61, -11, 16, 3, -3, 5, -11, -20, 31, -6, -30, 35, 19, -11, -4, 4, -14, 27, -3, 10, 6, -14, -26, 29, -58, 3, -7, 15, -11, 84, -11, 16, 3, -3, 5, -11, -67, 77, -4, 22, -87, 72, 14, -1, 0, -75, 85, -12, 0, 20, -1, -11, -67, 82, 4, -11, 3, -54, 56, 7, -3, -40, -19, 80, 55, -1, 21, -17, -48, 63, 5, -10, 0, 13, -59, 75, -20, 9, 7, -61, 55, -1, 21, -17, -48, 63, 5, -10, 0, 13, -59, 47, -8, 16, -1, -4, -3, 70, 8, -4, 3, -13, 10, -60, 53, 9, 7, -61, 57, -3, 10, 5, 9, -16, 7, 1, -52, 5, 20, 3, 6, 7, 5, -11, 1, 13, 21, -10, 3, -3, 5, -11, 1, 29, -24, 18, -7, -9, 32, -13, 1, 3, 7, -3, 17, -10, 3, -17, 21, -13, 21, 3, 19, -11, -4, 4, -14, 27, -3, 10, 6, -14, -26, 29, 0, 17, -46, 35, 19, -11, -4, 4, -14, 27, -3, 10, 6, -14, -26, 29, -58, 3, -7, 15, -11, 70, 7, -3, -40, -19, 80, -3, -2, 9, -11, 14, -6, -2, 8, 70, 8, -4, 3, -13, 10, -60, 70, -13, -51, 75, -20, 9, 7, -61, 0, 17, -34, 19, 4, 10, -8, 8, 0, -21, 21, 14, -6, -3, 11, -7, 8, -4, 5, 15, -8, 16, -1, -4, -3, -3, 12, -3, 1, -18, 10, 8, 9, 7, -3, 1};
        // Many decode arguments mask this value; for example, 251 & 0x145 is 65, which gives a
        // 3-char result, and 251 >>> 2 is 62, which gives 6 chars.
        seed = 251;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at run time, so checked throwables pass through
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    static {
        initEncodedData();
        new Logger();
    }
}
