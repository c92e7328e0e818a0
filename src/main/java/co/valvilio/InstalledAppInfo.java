package co.valvilio;

/** One installed app: package, label, version, install and update times, system flag; active when it has an icon. */
final class InstalledAppInfo {
    final String packageName;
    final String label;
    final String versionName;
    final long installTime;
    final long updateTime;
    final boolean systemApp;
    boolean active;

    InstalledAppInfo(String packageName, String label, String versionName, long installTime, long updateTime, boolean systemApp) {
        this.packageName = packageName;
        this.label = label;
        this.versionName = versionName;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.systemApp = systemApp;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
