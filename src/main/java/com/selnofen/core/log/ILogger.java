package com.selnofen.core.log;


/** A leveled logger with a tag. */
public interface ILogger {
    void setTag(String tag);
    int currentLevel();
    void v(String str, Object... args);
    void d(String str, Object... args);
    void i(String str, Object... args);
    void w(String str, Object... args);
    void e(String str, Object... args);
    void e(Throwable th);
    void e(Throwable th, String str, Object... args);
    void s(String str, Object... args);
    void x(String str, Object... args);
    void error(String str, Object... args);
    void user(String str, Object... args);
    String getLogLine();
}
