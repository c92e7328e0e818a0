/*
 * Native entry points, implemented in native code, each taking no arguments and returning a
 * String. AppUtil compares a package's channel against getchanel().
 */
package com.mx.zenbeno.task.n;

public class Api {
    public native static String getCPLUrl();

    public native static String getchanel();

    public native static String init();

    public native static String getpoints();

    public native static String pointchang();

    public native static String taskdetail();

    public native static String taskstep();

    public native static String taskapply();

    public native static String submit();

    public native static String upload();

    public native static String getapplist();

    public native static String getsignlist();

    public native static String postinstalled();

    public native static String shlist();

}
