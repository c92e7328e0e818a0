/*
 * A thin fluent wrapper around AlertDialog.Builder. Each setter passes its arguments to the
 * builder and returns this, so calls can be chained. showDialog then creates and shows the dialog
 * in one step and returns it, so the caller can dismiss it later.
 */
package com.valderen.sdk.floatview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

public class DialogHelper {
    public static class DialogBuilder {
        private AlertDialog.Builder alertBuilder;

        public DialogBuilder(@NonNull Context context) {
            alertBuilder = new AlertDialog.Builder(context);
        }

        /**
         * Each call builds a new Dialog from the current builder state, so calling it twice shows
         * two dialogs.
         */
        public Dialog showDialog() {
            Dialog dialog = alertBuilder.create();
            dialog.show();
            return dialog;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.alertBuilder.setTitle(title);
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence title, DialogInterface.OnClickListener onClickListener) {
            this.alertBuilder.setPositiveButton(title, onClickListener);
            return this;
        }

        /**
         * false stops the back key and taps outside the dialog from dismissing it.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            this.alertBuilder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.alertBuilder.setMessage(message);
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence title, DialogInterface.OnClickListener onClickListener) {
            this.alertBuilder.setNegativeButton(title, onClickListener);
            return this;
        }
    }
}
