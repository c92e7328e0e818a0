package com.evvalio.unlock.boss.client.utils;

import android.content.Context;

import com.obvelia.common.views.dialog.DialogManager;

/**
 * The shop's message dialog: the common DialogManager (a title, a text and one or two buttons
 * whose text colours can be set), with button callbacks that receive the shop's dialog type.
 */
public class StoreDialogManager extends DialogManager {

    public interface setOnButtonClick {
        public void onLeftButtonClick(StoreDialogManager dialogManager);

        public void onRightButtonClick(StoreDialogManager dialogManager);

        public void onCenterButtonClick(StoreDialogManager dialogManager);

        public void onImageViewClick(StoreDialogManager dialogManager);
    }

    public StoreDialogManager(Context context, int type, final setOnButtonClick onButtonClick) {
        super(context, type, onButtonClick == null ? null : new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                onButtonClick.onLeftButtonClick((StoreDialogManager) dialogManager);
            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                onButtonClick.onRightButtonClick((StoreDialogManager) dialogManager);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {
                onButtonClick.onCenterButtonClick((StoreDialogManager) dialogManager);
            }

            @Override
            public void onImageViewClick(DialogManager dialogManager) {
                onButtonClick.onImageViewClick((StoreDialogManager) dialogManager);
            }
        });
    }

    @Override
    public StoreDialogManager setToastRes(String title, String content) {
        return (StoreDialogManager) super.setToastRes(title, content);
    }

    @Override
    public StoreDialogManager setOneButtonRes(int backgroundRes, String text) {
        return (StoreDialogManager) super.setOneButtonRes(backgroundRes, text);
    }

    @Override
    public StoreDialogManager setTwoButtonRes(int leftBackgroundRes, String leftText, int rightBackgroundRes, String rightText) {
        return (StoreDialogManager) super.setTwoButtonRes(leftBackgroundRes, leftText, rightBackgroundRes, rightText);
    }

    @Override
    public StoreDialogManager setLeftTextColor(int colorRes) {
        return (StoreDialogManager) super.setLeftTextColor(colorRes);
    }

    @Override
    public StoreDialogManager setRightTextColor(int colorRes) {
        return (StoreDialogManager) super.setRightTextColor(colorRes);
    }
}
