// Replacement for the iOS-style dialog library, which is not served: a plain dialog with a
// title, a message and two buttons whose listeners get the dialog.
package com.varunjohn1990.iosdialogs4android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class IOSDialog {

    public interface Listener {
        void onClick(IOSDialog iosDialog);
    }

    private final AlertDialog dialog;

    private IOSDialog(final Builder builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, click(builder.positiveListener))
                .setNegativeButton(builder.negativeText, click(builder.negativeListener))
                .create();
    }

    private DialogInterface.OnClickListener click(final Listener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(IOSDialog.this);
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private Listener positiveListener;
        private Listener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder positiveClickListener(Listener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder negativeClickListener(Listener listener) {
            negativeListener = listener;
            return this;
        }

        public IOSDialog build() {
            return new IOSDialog(this);
        }
    }
}
