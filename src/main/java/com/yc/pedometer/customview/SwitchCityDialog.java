/*
 * Builder keeps the title, message, button texts and listeners, and create() applies them to the
 * weather dialog layout. Each button calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Button texts and listeners must be set before create(). Title and message may
 * be set before or after, because their setters also write to the views once create() has found
 * them.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.yc.kumifit.R;

/**
 * Asks whether to switch the weather to a newly located place: a title, a message and two
 * buttons. It closes only through its buttons. Title and message can be set after it is shown.
 */
public class SwitchCityDialog extends Dialog {

    public SwitchCityDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Null until create(); setTitle and setMessage use this to decide whether to update the
         * view now or only store the text.
         */
        private TextView titleView;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            if (titleView != null) titleView.setText(title);
            return this;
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

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public SwitchCityDialog create() {
            final SwitchCityDialog dialog = new SwitchCityDialog(context);
            dialog.setContentView(R.layout.dialog_weather);
            // The buttons don't dismiss the dialog themselves, so the button listeners are the
            // only place it gets closed.
            dialog.setCancelable(false);
            titleView = dialog.findViewById(R.id.dialog_title);
            messageView = dialog.findViewById(R.id.dialog_message);
            // Applies any text that setters stored before create().
            titleView.setText(title);
            messageView.setText(message);
            TextView positive = dialog.findViewById(R.id.dialog_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with no check, so setPositiveButton and
                    // setNegativeButton must both be called before the buttons are used.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            TextView negative = dialog.findViewById(R.id.dialog_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
