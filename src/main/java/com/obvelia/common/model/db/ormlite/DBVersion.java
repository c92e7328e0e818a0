/*
 * Runtime field annotation holding the version that added a column; OrmLiteHelper.onUpgrade adds
 * the field when this value exceeds the old version.
 */
package com.obvelia.common.model.db.ormlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段版本，用于更新加字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
//这个注解的用法是,当最新的版本为 3,如果要加字段,应该设置 @DBVersion(4)
public @interface DBVersion {
    int value();
}
