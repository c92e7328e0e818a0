package co.valvilio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.Logger;
import com.selnofen.core.util.ShellUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the list of installed packages via reflection, falling back to the shell.
 */
final class PackageListLoader {

    /**
     * Fetches the list of installed packages using reflection.
     *
     * @param  pm package manager
     * @param  flags flags passed on to the package manager
     * @return list of installed packages
     */
    static List<PackageInfo> queryInstalledPackages(final PackageManager pm, final int flags) throws Throwable {
        List<PackageInfo> pkgs = null;

        try {
            final Class<?> clazz = Class.forName(decode(((short) encodedBytes[7]), ((byte) encodedBytes[30]), ((byte) encodedBytes[28])));
            final Object[] methodArgs = {Integer.valueOf(flags)};

            pkgs = (List) clazz.getMethod(decode(((short) -encodedBytes[126]), ((byte) encodedBytes[110]), ((byte) encodedBytes[73])), new Class[] { Integer.TYPE }).invoke(pm, methodArgs);
        } catch (final Throwable t) {
            // fall back to listing the packages through the shell
            pkgs = queryPackagesViaShell(pm, flags);
        }

        return pkgs;
    }

    /**
     * Returns the package info about installed packages via shell.
     *
     * @param  pm package manager
     * @param  flags flags passed on to the package manager
     * @return list of installed packages, or null if the shell could not be started
     */
    private static ArrayList queryPackagesViaShell(final PackageManager pm, final int flags) throws Throwable {
        final ArrayList<PackageInfo> pkgs = new ArrayList<PackageInfo>();

        List<String> stdout = null;

        final ShellUtility shell = new ShellUtility();
        try {
            shell.start();
        } catch (final Throwable t) {
            CaughtExceptionManager.handleException(t);
            return null;
        }
        try {
            final byte commandKey = (byte) -encodedBytes[74];
            stdout = shell.run(decode(((short) 132), commandKey, commandKey));
        } catch (final Exception e) {
            CaughtExceptionManager.handleException(e);
        }
        shell.stop();

        if (stdout == null) {
            return pkgs;
        }

        for (final String rawPackageInfo : stdout) {
            final String packageName = rawPackageInfo.substring(rawPackageInfo.indexOf(':') + 1);

            final PackageInfo packageInfo;
            try {
                final Class<?> clazz = Class.forName(decode(((short) encodedBytes[7]), ((byte) encodedBytes[30]), ((byte) encodedBytes[28])));
                packageInfo = (PackageInfo) clazz.getMethod(decode(((short) 147), ((byte) encodedBytes[70]), ((byte) encodedBytes[73])), new Class[] { String.class, Integer.TYPE }).invoke(pm, packageName, flags);
            } catch (final Throwable t) {
                try {
                    throw t.getCause();
                } catch (final PackageManager.NameNotFoundException nnfe) {
                    // skip packages that cannot be resolved
                    continue;
                }
            }
            pkgs.add(packageInfo);
        }

        return pkgs;
    }

    /**
     * Keeps only the installed packages whose package name is in the given set.
     *
     * @param  pm package manager
     * @param  retainedPackages names of the packages to keep
     * @return list of the retained installed packages
     */
    static List removeExcludedPackages(final PackageManager pm, final HashSet retainedPackages) throws Throwable {
        final List<PackageInfo> pkgs = queryInstalledPackages(pm, PackageManager.GET_PROVIDERS);
        if (pkgs == null) {
            return pkgs;
        }

        for (final Iterator<PackageInfo> iter = pkgs.iterator(); iter.hasNext();) {
            final PackageInfo pkg = iter.next();

            if (!retainedPackages.contains(Class.forName(decode(((short) (seedValue + 1)), ((byte) encodedBytes[23]), ((byte) encodedBytes[28])))
                .getField(decode(((short) 122), ((byte) encodedBytes[28]), ((byte) -encodedBytes[74]))).get(pkg))) {
                iter.remove();
            }
        }

        return pkgs;
    }

    private static String decode(final short offset, final int length, final short seed) {
        final byte[] data = encodedBytes;
        final int size = length + 11;
        final byte[] out = new byte[size];
        final int last = size - 1;
        int index = offset + 4;
        int value = seed * 3 + 97;
        int pos = 0;

        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            // each character is the previous one plus the next table entry minus two
            value = value + data[index] - 2;
        }
    }

    private static byte[] encodedBytes = null;

    private static void initEncodedBytes(){
        encodedBytes = new byte[] {49, 7, 16, 90, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 68, -1, -61, 36, 19,
                4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68,
                68, -1, -61, 36, 19, 4, 10, -8, 8, 0, -26, 39, -6, 11, 0, 17, -41, 39, 7, 3, -17, 13, 2, -5, 1, -18, 19,
                4, 10, -8, 8, 0, 16, 0, 17, -41, 39, 7, 3, -17, 13, 2, -5, 1, -18, 19, 4, 10, -8, 8, 0, 16, -73, 3, -7,
                15, -11, 86, 0, 9, -87, 86, -3, -77, 85, 3, -17, 19, 4, -82, 85, -9, -1, 9, 2, -60, -13, 4, 10, -8, 8,
                0, -21, 21, 14, -6, -1, -75, 78, -1, 12, 3, -82, 82, -13, 4, 10, -8, 8, 0, 16, 0, 17, -34, 19, 4, 10,
                -8, 8, 0, -26, 39, -6, 11 }; seedValue = 30;
    }

    private static int seedValue = 0;

    static {
        initEncodedBytes();
        new Logger();
    }
}
