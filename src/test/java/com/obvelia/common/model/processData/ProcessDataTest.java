package com.obvelia.common.model.processData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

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

import java.io.File;

/** The process-wide stores the Application hands out, and the provider other processes read them through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class ProcessDataTest {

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
