package com.obvelia.common.utils.homeListen;

/**
 * Told when the user presses or long-presses the Home key.
 */
public interface OnHomeBtnPressLitener {
    public void onHomeBtnPress();

    public void onHomeBtnLongPress();
}
