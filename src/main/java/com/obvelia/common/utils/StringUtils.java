package com.obvelia.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks and formats: digits, verification codes, ids, phone numbers, prices.
 */
public class StringUtils {

    /**
     * True when text is one or more digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * The verification code in an SMS: the first run of 4 to 8 digits; "" when there is none.
     */
    public static String getNumbers(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])").matcher(text);
        return m.find() ? m.group() : "";
    }

    /**
     * A random id of 32 hex digits.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * An 11-digit number with its middle four digits hidden, "138****5678"; other text as given.
     */
    public static String formatPhoneNum(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Two decimals, rounded half up, e.g. 1.5 gives "1.50".
     */
    public static String formatPrice(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Two decimals, cut off without rounding, e.g. 1.999 gives "1.99".
     */
    public static String formatPriceTwo(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.DOWN).toPlainString();
    }
}
