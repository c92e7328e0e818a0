package com.obvelia.common.model.processData.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key/value row of the DB-backed process data.
 */
@DatabaseTable(tableName = "long_text_string")
public class LongTextString {

    @DatabaseField(id = true)
    private String key;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String value;

    public LongTextString() {
    }

    public LongTextString(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
