package com.obvelia.common.model.processData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evvalio.unlock.boss.base.HomeLockedValueSave;
import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteHelper;
import com.evvalio.unlock.boss.model.processData.ProcessDataContentProvider;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The process-wide stores the Application hands out, and the provider other processes read them through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class ProcessDataTest {

    @Test
    public void spStoreKeepsTypedValuesAndTellsObserversOfTheirKey() {
        ProcessDataOperator sp = CommonWithProcessDataApp.getProcessDataSPOperator();
        final List<Uri> changed = new ArrayList<>();
        sp.register(new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        }, "sp_key_update_user_suc");
        sp.putValue("sp_key_update_user_suc", 5);
        sp.putValue("other_key", true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, changed.size());
        assertEquals(5, sp.getValueByKey("sp_key_update_user_suc", 0));
        assertEquals(5L, sp.getValueByKey("sp_key_update_user_suc", 0L));
        assertTrue(sp.getValueByKey("other_key", false));
        // a value of another type, or none, gives the fallback
        assertTrue(sp.getValueByKey("sp_key_update_user_suc", true));
        assertEquals(7, sp.getValueByKey("absent", 7));
        assertTrue(sp.delValueByKey("other_key"));
        assertFalse(sp.delValueByKey("other_key"));
        assertEquals("none", sp.getValueByKey("other_key", "none"));
    }

    @Test
    public void dbStoreBehindHomeLockedValueSaveIsReadThroughTheProvider() {
        new HomeLockedValueSave().setDefaultHomePKG("com.example.launcher");
        assertEquals("com.example.launcher",
                CommonWithProcessDataApp.getProcessDataDBOperator().getValueByKey("default_home_pkg", ""));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor c = resolver.query(Uri.parse(ProcessDataContentProvider.STRING_DB_URI + "1"), null, "default_home_pkg", null, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals("com.example.launcher", c.getString(0));
        c.close();
        // the SP store is a different store
        Cursor sp = resolver.query(Uri.parse(ProcessDataContentProvider.STRING_SP_URI + "1"), null, "default_home_pkg", null, null);
        assertEquals(0, sp.getCount());
        sp.close();
    }

    /** db_common raised to the app helper's version (15) in an earlier run is opened as it is, not downgraded to 4. */
    @Test
    public void dbStoreOpensADatabaseTheAppsHelperRaised() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("db_common");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(15);
        db.close();
        ProcessDataOperator store = CommonWithProcessDataApp.getProcessDataDBOperator();
        store.putValue("boss_client_monitor_date_changed", "2017-01-25");
        assertEquals("2017-01-25", store.getValueByKey("boss_client_monitor_date_changed", ""));
    }

    /** The common store opens db_common first (v4); the app's helper then upgrades it to 15, adds its tables and is the one shared. */
    @Test
    public void appsHelperUpgradesAndSharesTheCommonDatabase() {
        ProcessDataOperator store = CommonWithProcessDataApp.getProcessDataDBOperator();
        store.putValue("default_home", 1);
        BossLockerOrmLiteHelper app = BossLockerOrmLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        assertSame(app, BaseOrmLiteHelper.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(15, app.getWritableDatabase().getVersion());
        // the tables its onUpgrade keeps (upgradeClazzField) are made, not only those it drops and makes
        Cursor tables = app.getWritableDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table'"
                + " AND name IN ('basesysteminfo', 'realtimeuser', 'user', 'task')", null);
        assertTrue(tables.moveToFirst());
        assertEquals(4, tables.getInt(0));
        tables.close();
        assertEquals(1, store.getValueByKey("default_home", 0));
    }
}
