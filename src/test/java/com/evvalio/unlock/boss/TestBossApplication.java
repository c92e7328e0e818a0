package com.evvalio.unlock.boss;

import stubs.server.LocalServers;

/**
 * The application Robolectric makes for every test (it picks "Test" + the manifest's class):
 * BossApplication with the local servers started first, so no test reaches a host the code names.
 */
public class TestBossApplication extends BossApplication {
    @Override
    public void onCreate() {
        LocalServers.start();
        super.onCreate();
    }
}
