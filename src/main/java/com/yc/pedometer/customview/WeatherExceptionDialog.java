/*
 * Builder reuses the weather dialog layout, hides its title and second button, and has the
 * remaining button call the listener with the dialog and BUTTON_POSITIVE. Button text and listener
 * must be set before create(). The message setter also updates the view once create() has run.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.yc.kumifit.R;

/**
 * Tells of a weather or location failure: a message and one button. It closes only through its
 * button. The message can be set after it is shown.
 */
public class WeatherExceptionDialog extends Dialog {

    public WeatherExceptionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Null before create(); setMessage checks it to decide whether to update the shown text.
         */
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            if (messageView != null) messageView.setText(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public WeatherExceptionDialog create() {
            final WeatherExceptionDialog dialog = new WeatherExceptionDialog(context);
            dialog.setContentView(R.layout.dialog_weather);
            dialog.setCancelable(false);
            // GONE rather than INVISIBLE, so the hidden views take no space.
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
            messageView = dialog.findViewById(R.id.dialog_message);
            messageView.setText(message);
            TextView positive = dialog.findViewById(R.id.dialog_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called with no check, so setPositiveButton must come before the button is
                    // tapped; the dialog can't be cancelled, so the listener has to dismiss it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
