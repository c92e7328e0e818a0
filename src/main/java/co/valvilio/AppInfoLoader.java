package co.valvilio;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.Logger;
import com.selnofen.core.util.ContextHelper;
import com.selnofen.core.util.IContext;

final class AppInfoLoader {

    static InstalledAppInfo getAppInfo(final ContextHelper contextHelper, final String pkgName) {
        try {
            final PackageManager pkgManager = contextHelper.getPackageManager();
            final PackageInfo pkgInfo;

            try {
                pkgInfo = (PackageInfo) Class.forName(decode(((byte) encodedBytes[7]), ((short) encodedBytes[28]), ((byte) encodedBytes[354])))
                    .getMethod(decode(((byte) encodedBytes[136]), 99, ((byte) encodedBytes[269])), new Class<?>[] { String.class, Integer.TYPE })
                    .invoke(pkgManager, pkgName, PackageManager.GET_META_DATA);
            } catch (final Throwable t) {
                throw t.getCause();
            }

            return buildAppInfo(contextHelper, pkgInfo);
        } catch (final PackageManager.NameNotFoundException nnfe) {
            // the package is not installed
        } catch (final Throwable t) {
            CaughtExceptionManager.handleException(t);
        }

        return null;

    }

    static InstalledAppInfo buildAppInfo(final IContext context, final PackageInfo pkgInfo) {
        try {
            final int pkgIcon = ((ApplicationInfo) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x12b)), ((byte) encodedBytes[32]))).get(pkgInfo)).icon;
            String appLabel = "";
            boolean isSystemApp = false;
            String versionName = "";

            try {
                appLabel = getAppLabel(context, pkgInfo);
                final Object appInfo = Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                    .getField(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x12b)), ((byte) encodedBytes[32]))).get(pkgInfo);
                final int flags = Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x139)), ((byte) encodedBytes[46])))
                    .getField(decode(((byte) encodedBytes[49]), ((short) encodedBytes[129]), ((byte) encodedBytes[7]))).getInt(appInfo);
                isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                if (TextUtils.isEmpty((CharSequence) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                        .getField(decode(((byte) encodedBytes[29]), ((short) (seedValue & 0xeb)), ((byte) encodedBytes[136]))).get(pkgInfo))) {
                    versionName = String.valueOf(Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                        .getField(decode(((byte) encodedBytes[29]), 289, ((byte) encodedBytes[136]))).getInt(pkgInfo));
                } else {
                    versionName = (String) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                        .getField(decode(((byte) encodedBytes[29]), ((short) (seedValue & 0xeb)), ((byte) encodedBytes[136]))).get(pkgInfo);
                }
            } catch (final Exception e) {
                // keep the defaults for whatever could not be read
            }

            final long installTime = Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) encodedBytes[49]), 74, ((byte) -encodedBytes[25]))).getLong(pkgInfo);

            final long refreshedAt = Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) -encodedBytes[25]), 346, ((byte) encodedBytes[269]))).getLong(pkgInfo);

            final InstalledAppInfo installedAppInfo = new InstalledAppInfo((String) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) -encodedBytes[12]), 89, ((byte) encodedBytes[136]))).get(pkgInfo), appLabel, versionName, installTime, refreshedAt, isSystemApp);

            // an app without an icon is marked inactive
            switch (pkgIcon) {
                case 0:
                    try {
                        installedAppInfo.setActive(false);
                    } catch (final Throwable t) {
                        CaughtExceptionManager.handleException(t);
                        return null;
                    }
                    break;
                default:
                    try {
                        installedAppInfo.setActive(true);
                    } catch (final Throwable t) {
                        CaughtExceptionManager.handleException(t);
                        return null;
                    }
            }

            return installedAppInfo;

        } catch (final Throwable t1) {
            CaughtExceptionManager.handleException(t1);
        }

        return null;
    }

    static boolean isInstalled(final IContext contextHolder, final String packageName) {
        try {
            final PackageManager pkgManager = contextHolder.getPackageManager();
            final Object pkgInfo;

            try {
                try {
                    pkgInfo = Class.forName(decode(((byte) encodedBytes[7]), ((short) encodedBytes[28]), ((byte) encodedBytes[354])))
                        .getMethod(decode(((byte) encodedBytes[136]), 99, ((byte) encodedBytes[269])), new Class<?>[] { String.class, Integer.TYPE })
                        .invoke(pkgManager, packageName, PackageManager.GET_META_DATA);
                } catch (final Throwable t) {
                    throw t.getCause();
                }
            } catch (final PackageManager.NameNotFoundException nnfe) {
                return false;
            }

            return (pkgInfo != null);
        } catch (final Throwable t) {
            throw AppInfoLoader.<RuntimeException>rethrowUnchecked(t);
        }
    }

    static boolean hasLaunchIntent(final IContext contextHolder, final String packageName) {
        try {
            final PackageManager pkgManager = contextHolder.getPackageManager();
            if (pkgManager.getLaunchIntentForPackage(packageName) == null) {
                return false;
            }
        } catch (final Throwable t) {
            return false;
        }

        return true;
    }

    private static String getAppLabel(final IContext context, final PackageInfo pkgInfo) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        String appLabel;

        try {
            final PackageManager pkgManager = context.getPackageManager();
            appLabel = pkgManager.getApplicationLabel((ApplicationInfo) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x12b)), ((byte) encodedBytes[32]))).get(pkgInfo)).toString();
        } catch (final Exception e) {
            // fall back to the package name of the application
            final Object appInfo = Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x2d)), ((byte) encodedBytes[75])))
                .getField(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x12b)), ((byte) encodedBytes[32]))).get(pkgInfo);
            appLabel = (String) Class.forName(decode(((byte) encodedBytes[7]), ((short) ((byte) encodedBytes[7] | 0x139)), ((byte) encodedBytes[46])))
                .getField(decode(((byte) -encodedBytes[12]), 89, ((byte) encodedBytes[136]))).get(appInfo);
        }

        return appLabel;
    }

    private static String decode(final short seed, final int offset, final byte length) {
        final byte[] data = encodedBytes;
        final int size = length + 5;
        final byte[] out = new byte[size];
        int index = offset + 4;
        int value = seed + 97;
        int pos = 0;

        while (true) {
            final int next = pos + 1;
            out[pos] = (byte) value;
            if (next == size) {
                return new String(out, 0).intern();
            }
            index++;
            // each character is the previous one minus the next table entry minus three
            value = value - data[index] - 3;
            pos = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte[] encodedBytes = null;

    private static void initEncodedBytes(){
        encodedBytes = new byte[] {59, -12, -90, 71, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2, -9, 12, -12, -9, 67, -69, 0, 60, -37,
                -20, -5, -11, 7, -9, -1, 21, -23, -16, 10, -9, -1, -16, -9, 8, -9, -15, 14, -16, -4, 7, -9, -2, 29, -22,
                -15, 5, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2, -9, 12, -12, -9, 67, -69, 0, 60, -37, -20, -5, -11, 7,
                -9, -1, 25, -40, 5, -12, -6, -12, -4, -4, 40, -40, -8, -4, 16, -14, -3, 21, -24, -7, 5, 12, -5, -11, 7,
                -9, -1, 20, -22, -15, 5, -1, -18, 33, -20, -5, -11, 7, -9, -1, 25, -40, 5, -12, -18, 10, 1, -22, 12, 33,
                -50, -3, 36, -40, 5, -12, 31, -37, 8, -4, -10, 65, -4, 6, -16, 10, -42, -43, -8, 81, -81, -4, 76, -68,
                -18, -3, 77, -76, -8, 5, -12, 76, -73, -12, -6, 79, -68, -18, -3, 29, -20, -5, -11, 7, -9, -1, 66, -32,
                21, -81, -13, 47, -50, -3, 36, -40, 5, -12, 31, -37, 8, -4, -10, 38, -33, -16, 41, -38, 22, -44, 4, 8,
                -8, 0, -2, 57, -4, 6, -16, 10, -42, -43, -8, 81, -81, -4, 76, -68, -18, -3, 77, -76, -8, 5, -12, 76,
                -73, -12, -6, 79, -68, -18, -3, 29, -20, -5, -11, 7, -9, -1, 66, -32, 21, -81, -18, 10, 1, -22, 12, 33,
                -50, -3, 36, -40, 5, -12, 31, -37, 8, -4, -10, 65, -4, 6, -16, 10, -40, -54, 18, -5, -14, -7, 8, -9, -2,
                63, 9, -68, -18, -3, 29, -20, -5, -11, 7, -9, -1, 66, -32, 21, -81, 80, -15, -60, -16, -3, 0, -6, 50,
                21, -81, 14, -16, -4, 7, -9, -2, 40, -47, 8, -4, -18, -3, 1, 0, 3, -1, -22, 8, -9, -2, 34, -40, 5, -12,
                -16, 7, -17, 0, 3, 2, 51, -56, -15, -2, -9, 12, -12, -9, 67, -69, 0, 60, -22, -50, -3, 1, 0, 3, -1, -22,
                8, -9, -2, 34, -40, 5, -12, 8, -21, -4, 28, -30, 9, 0, -22, 12, 14, -24, -7, 5 }; seedValue = 55;
    }

    private static int seedValue = 0;

    static {
        initEncodedBytes();
        new Logger();
    }
}
