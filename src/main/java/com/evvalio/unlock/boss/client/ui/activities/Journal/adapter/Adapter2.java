package com.evvalio.unlock.boss.client.ui.activities.Journal.adapter;

import android.content.Context;

/**
 * The second (hidden) hot-word grid; its cells are those of Adapter1.
 */
public class Adapter2 extends Adapter1 {

    public Adapter2(Context context) {
        super(context);
    }
}
