package co.valvilio;

/** The remote configuration CrashReporter reads its reporting switch from. */
interface ConfigSource {
    boolean contains(String key);

    Integer getInteger(String key);
}
