/*
 * Builder inflates the rename layout, attaches the caller's TextWatcher to the name field, and has
 * each button call its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Button
 * texts and listeners are read inside create(), so setPositiveButton and setNegativeButton must be
 * called before it. setTittle and setNewName write to views that create() makes, so they must come
 * after it. The typed text reaches the caller only through the watcher.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.kumifit.R;

/**
 * A dialog with a name field, watched by the given TextWatcher. Its buttons leave the dialog
 * open: their listeners decide.
 */
public class CustomRenameDialog extends Dialog {

    public CustomRenameDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Receives every edit to the field, including the one setNewName causes.
         */
        private final TextWatcher textWatcher;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView titleView;
        private EditText nameView;

        public Builder(Context context, TextWatcher textWatcher) {
            this.context = context;
            this.textWatcher = textWatcher;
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

        public CustomRenameDialog create() {
            // final so the click handlers below can pass this same instance to the listeners.
            final CustomRenameDialog dialog = new CustomRenameDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
            titleView = layout.findViewById(R.id.rename_title);
            nameView = layout.findViewById(R.id.rename_new_name);
            nameView.addTextChangedListener(textWatcher);
            Button positive = layout.findViewById(R.id.rename_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing and the dialog stays open.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            Button negative = layout.findViewById(R.id.rename_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // requestWindowFeature must come before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            return dialog;
        }

        public void setTittle(String title) {
            titleView.setText(title);
        }

        /**
         * Replaces the field's text, which fires the TextWatcher just as typing would.
         */
        public void setNewName(String name) {
            nameView.setText(name);
        }
    }
}
