package co.valvilio;

import android.content.Context;

/** Whether the EULA popup was shown (1), accepted (2) or not yet shown (0), from the "eula" preferences. */
final class EulaPopupManager {
    static int getPopupStatus(Context context) {
        return context.getSharedPreferences(EulaChecker.PREFS, Context.MODE_PRIVATE).getInt("popup", 0);
    }
}
