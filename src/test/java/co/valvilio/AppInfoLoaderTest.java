package co.valvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.selnofen.core.util.ContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** co.valvilio's app info and package list, read from the package manager. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoLoaderTest {
    @Test
    public void readsAnInstalledAppAndKeepsOnlyTheRetainedPackages() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ContextHelper helper = new ContextHelper(app);
        InstalledAppInfo info = AppInfoLoader.getAppInfo(helper, app.getPackageName());
        assertEquals(app.getPackageName(), info.packageName);
        assertFalse(info.systemApp);
        assertTrue(AppInfoLoader.isInstalled(helper, app.getPackageName()));
        assertNull(AppInfoLoader.getAppInfo(helper, "org.example.absent"));

        List<?> kept = PackageListLoader.removeExcludedPackages(app.getPackageManager(),
                new HashSet<>(Collections.singleton(app.getPackageName())));
        assertEquals(1, kept.size());
        assertEquals(app.getPackageName(), ((PackageInfo) kept.get(0)).packageName);
    }
}
