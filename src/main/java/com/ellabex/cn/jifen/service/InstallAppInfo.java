/*
 * Declares an empty public class with no fields or methods.
 */
package com.ellabex.cn.jifen.service;

public class InstallAppInfo  {
}
