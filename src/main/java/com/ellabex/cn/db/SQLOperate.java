package com.ellabex.cn.db;

/**
 * SQL 操作类接口
 */
public interface SQLOperate {
}
