package co.valvilio;

import android.content.Context;
import android.content.SharedPreferences;

/** The EULA the user accepted, as the host app records it in its "eula" preferences (key "value"). */
final class EulaChecker {
    static final String PREFS = "eula";

    static final class EulaStatus {
        final boolean valid;
        final String value;

        EulaStatus(boolean valid, String value) {
            this.valid = valid;
            this.value = value;
        }
    }

    static EulaStatus getStatus(Context context) {
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("value", null);
        return new EulaStatus(value != null && value.length() > 0, value);
    }
}
