package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists of Serializable items (partner task records, picture ids) kept in SP "jianzhimao" under a
 * key. putList with null removes the key; getList gives null when the key is absent or unreadable.
 */
public class SpUtil {

    private static final String SP_NAME = "jianzhimao";

    public static void putList(Context context, String key, List<?> list) {
        if (list == null) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<Object>(list));
            out.close();
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        String text = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
