/*
 * A logger that filters calls by a class-wide level and sends error() and user() messages to two
 * static methods, looked up by reflection when the class loads. The class name and every fixed
 * text are built by decodeString from the byte table that initEncodedStrings fills, so that table
 * must be set before any decode, which the static block ensures by filling it first. error() and
 * user() prefix the caller tag to a formatted message and invoke the reflected method with the
 * instance tag or the shared default. The other level methods check the level, compute the caller
 * tag and a decoded string, then return without calling either reflected method.
 */
package com.selnofen.core.log;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.util.Utility;

import java.lang.reflect.Method;
import java.util.Locale;

public class Logger implements ILogger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    /**
     * Set to 55 in initEncodedStrings and used only as a mask when deriving decode arguments.
     */
    private static int seed;
    private static byte[] encodedStrings;
    /**
     * Private, so only this class can change it; every log method returns at once when it is
     * false.
     */
    private static boolean enabled = true;
    private static String defaultTag;
    /**
     * Static initializers run in textual order, so these null assignments happen before the static
     * block and do not undo the lookup.
     */
    private static Method userMethod = null;
    private static Method errorMethod = null;
    /**
     * Kept between VERBOSE and ASSERT by setLevel; a method passes when level is at most its own
     * rank, so with level WARN (5) d() returns because 5 > 3, while w() proceeds because 5 > 5 is
     * false.
     */
    private static int level = VERBOSE;
    private String tag = null;

    static {
        // Must run first: the default tag and the class-name lookup below both read the table.
        initEncodedStrings();
        defaultTag = decodeString((byte)-encodedStrings[8], (short)102, (byte)(seed & 237));
        // Resolve the error and user log methods by reflection
        try {
            // getMethods yields public methods only, inherited ones included; the class name is
            // two decoded pieces joined.
            Method[] methods = Class.forName(decodeString(65, (short)47, (byte)-encodedStrings[8])
                    + decodeString((byte)encodedStrings[119], (short)encodedStrings[91], (byte)encodedStrings[106])).getMethods();

            for (Method method : methods) {
                // The overload taking a tag, a message and a Throwable, as error() and user() call it.
                if (method.getParameterTypes().length != 3)
                    continue;
                // If several three-parameter overloads share a name, the last one seen wins.
                if (decodeString((byte)encodedStrings[34], (short)encodedStrings[11], (byte)(encodedStrings[11] | 44)).equals(method.getName()))
                    errorMethod = method;
                else if (decodeString((byte)-encodedStrings[22], (short)encodedStrings[11], (byte)(encodedStrings[11] | 44)).equals(method.getName()))
                    userMethod = method;
            }
        } catch (Throwable throwable) {
            // On failure both method fields stay null, so error() and user() later throw
            // NullPointerException inside their own try and only report it.
            CaughtExceptionManager.handleException(throwable);
            byte b = (byte)-encodedStrings[25];
            decodeString(b, (short)(b | 81), (byte)-encodedStrings[57]);
            decodeString((byte)-encodedStrings[8], (short)(seed & 94), (byte)encodedStrings[0]);
            throwable.getMessage();
        }
    }

    public Logger() {}

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setGlobalDefaultTag(String tag) {
        defaultTag = tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    public static void setLevel(int l){
        // Values outside 2..7 are ignored and the old level stays.
        if (l >= VERBOSE && l <= ASSERT)
            level=l;
    }

    @Override
    public int currentLevel(){
        return level;
    }

    @Override
    public void v(String str, Object... args) {
        if (!enabled || level > VERBOSE) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void d(String str, Object... args) {
        if (!enabled || level > DEBUG) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void i(String str, Object... args) {
        if (!enabled || level > INFO) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void w(String str, Object... args) {
        if (!enabled || level > WARN) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void e(String str, Object... args) {
        if (!enabled || level > ERROR) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void e(Throwable th) {
        if (!enabled || level > ERROR) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);

    }

    @Override
    public void e(Throwable th, String str, Object... args) {
        if (!enabled || level > ERROR) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void s(String str, Object... args) {
        // ASSERT is the highest level setLevel accepts, so s, x, error and user pass this check
        // whenever enabled is true.
        if (!enabled || level > ASSERT) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }


    @Override
    public void x(String str, Object... args) {
        if (!enabled || level > ASSERT) return;
        callerTag();
        decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]);
    }

    @Override
    public void error(String str, Object... args) {
        if (!enabled || level > ASSERT) return;
        // String.format runs outside the try, so a null or malformed format string throws to the
        // caller instead of being reported.
        String newStr = callerTag() + decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]) +
                String.format(Locale.US, str, args);
        try{
            // The null receiver works only because the looked-up method is static; the trailing
            // null fills the third parameter.
            errorMethod.invoke(null, tag != null? tag : defaultTag, newStr, null);
        }catch (Throwable th){
            CaughtExceptionManager.handleException(th);
            th.getMessage();
        }
    }

    @Override
    public void user(String str, Object... args) {
        if (!enabled || level > ASSERT) return;
        String newStr = callerTag() + decodeString((byte)encodedStrings[10], (short)encodedStrings[11], (byte)-encodedStrings[25]) +
                String.format(Locale.US, str, args);
        try{
            userMethod.invoke(null, tag != null? tag : defaultTag, newStr, null);
        }catch (Throwable th){
            CaughtExceptionManager.handleException(th);
            th.getMessage();
        }
    }

    @Override
    public String getLogLine() {
        String line = "";
        try {
            // Index 4 skips getLogLine and a fixed number of frames above it; a shorter stack
            // throws, the catch reports it, and the empty string is returned.
            StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
            int lineNumber = trace.getLineNumber();
            // The file name can be null, which string concatenation turns into the text null.
            String className = trace.getFileName();

            line = decodeString((byte)encodedStrings[9], (short)encodedStrings[11], (byte)(encodedStrings[11] | 44)) + className + decodeString((byte)-encodedStrings[127], (short)encodedStrings[10], (byte)(encodedStrings[10] | 46)) +
                    lineNumber + decodeString((byte)encodedStrings[63], (short)encodedStrings[11], (byte)(encodedStrings[11] | 44));
        } catch (Exception ex) {
            CaughtExceptionManager.handleException(ex);
            ex.getMessage();
        }

        return line;
    }

    private static String callerTag(){
        String threadName = Thread.currentThread().getName();
        StackTraceElement[] trace = null;
        try {
            trace = Thread.currentThread().getStackTrace();
            // Fewer than five frames means there is no caller at index 4, so the code reports the
            // current stack and falls back to a thread-name-only tag.
            if (trace.length >= 5) {
                String className = trace[4].getClassName();
                // The decoded format takes the thread name and then the caller's class name.
                return String.format(Locale.ENGLISH, decodeString((byte)encodedStrings[91], (short)129, (byte)(encodedStrings[106] - 1)),
                        threadName, className);
            }

            String st = Utility.getCurrentStacktrace(Thread.currentThread());
            CaughtExceptionManager.handleException(new Exception(st));
            decodeString((byte)-encodedStrings[25], (short)93, (byte)encodedStrings[10]);

            return String.format(Locale.ENGLISH, decodeString((byte)encodedStrings[91], (short)encodedStrings[56], (byte)(encodedStrings[56] - 4)), threadName);
        } catch (Exception ex) {
            CaughtExceptionManager.handleException(ex);
            decodeString((byte)(seed & 237), (short)120, (byte)(encodedStrings[0] - 1));
            return String.format(Locale.ENGLISH, decodeString((byte)encodedStrings[91], (short)encodedStrings[56], (byte)(encodedStrings[56] - 4)), threadName);
        }
    }

    // Decodes a string from the encoded table by running differences
    private static String decodeString(int v, short n, int n2) {
        final byte[] encodedStrings = Logger.encodedStrings;
        // The result has 47 minus n2 characters, so n2 must stay below 47: at 47 the write to
        // index 0 overflows an empty array, and above it the size is negative.
        final byte[] array = new byte[47 - n2];
        // The first character is v plus 32; each later one subtracts the next table byte from the
        // previous value, so with n = 132 and n2 = 45 the result is two characters, v + 32 and
        // then that value minus table[1].
        int n3 = v + 32;
        // Starts one before the first index read, since i is incremented before each lookup.
        int i = 132 - n;
        int n4 = 0;
        while (true) {
            array[n4] = (byte)n3;
            if (++n4 == array.length) {
                // With a high byte of zero, each byte becomes the char of its unsigned value;
                // intern returns the shared instance for equal text.
                return new String(array, 0).intern();
            }
            i += 1;
            n3 -= encodedStrings[i];
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[] { 29, -107, -90, 75, -78, 57, 21, -78, -35, 8, 0, 2, -13, -51, 21, -2, -11, -4, 11, -6, 1, 78, -73,
                -5, 78, -44, -35, 8, 0, 2, -13, -44, -3, 13, 69, -53, -31, 11, -3, -7, -35, 8, 0, 2, -13, 68, -57, 2,
                -15, 49, -30, -11, 0, 3, -5, 7, 36, -41, 11, -18, 0, 75, -1, 9, -13, 13, -71, -8, -5, 84, -83, 11, -7,
                -3, -2, 84, -83, -1, 19, -2, -8, -9, 2, 17, -2, -2, -13, 10, -14, 3, 6, 5, 54, -71, 1, 11, -3, -78, 57,
                -27, -25, 3, -3, -1, -8, 9, 43, -41, 11, -18, 0, -30, -13, 0, -1, -5, 84, -76, -3, 14, -3, 68, -44, -35,
                8, -12, 83, -26, -30, -35, 8, -13, 13 };
        Logger.seed = 55;
    }
}
