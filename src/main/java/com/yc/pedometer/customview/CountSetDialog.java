/*
 * Builder makes a title-less dialog from a layout with a title, a number wheel and two buttons.
 * Each button calls its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Calls
 * must come in order: the listener setters, then create(), then initWheelWiew, then
 * getCurrentInfo, since the views exist only after create() and info only after initWheelWiew. The
 * wheel holds indexes 0 to size-1 with the counts as display text, so min and scale convert
 * between index and count both ways.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.kumifit.R;
import com.yc.pedometer.info.CountSetInfo;

/**
 * A dialog with a wheel of counts. Its buttons leave the dialog open: their listeners decide.
 */
public class CountSetDialog extends Dialog {

    public CountSetDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private DialogInterface.OnCancelListener onCancelListener;
        /**
         * Handed to the listeners as their DialogInterface.
         */
        private CountSetDialog dialog;
        private TextView titleView;
        private NumberPicker wheel;
        /**
         * The object last given to initWheelWiew; getCurrentInfo writes the chosen count back into
         * this same object.
         */
        private CountSetInfo info;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            onCancelListener = listener;
            return this;
        }

        public CountSetDialog create() {
            dialog = new CountSetDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_count_set, null);
            titleView = layout.findViewById(R.id.count_set_title);
            wheel = layout.findViewById(R.id.count_set_wheel);
            layout.findViewById(R.id.count_set_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.count_set_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // Only Back or a tap outside reaches this listener; the buttons go through the click
            // listeners instead.
            dialog.setOnCancelListener(onCancelListener);
            // requestWindowFeature must come before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            return dialog;
        }

        /** Fills the wheel with min to max in steps of scale and selects the count. */
        public void initWheelWiew(String title, CountSetInfo info) {
            this.info = info;
            titleView.setText(title);
            // scale must be above 0, and integer division drops a partial last step: min 0, max
            // 10, scale 3 gives size 4 (0, 3, 6, 9).
            int size = (info.getMax() - info.getMin()) / info.getScale() + 1;
            String[] values = new String[size];
            for (int i = 0; i < size; i++) {
                values[i] = String.valueOf(info.getMin() + i * info.getScale());
            }
            wheel.setMinValue(0);
            // The range is set before the texts, because the picker needs at least as many
            // displayed values as its range holds, and values has exactly that many.
            wheel.setMaxValue(size - 1);
            wheel.setDisplayedValues(values);
            // A count between steps rounds down: count 7 with min 0 and scale 3 selects index 2,
            // shown as 6.
            wheel.setValue((info.getCount() - info.getMin()) / info.getScale());
        }

        /** The wheel's info with the count now selected. */
        public CountSetInfo getCurrentInfo() {
            // Turns the index back into a count: index 2, min 0, scale 3 gives 6.
            info.setCount(info.getMin() + wheel.getValue() * info.getScale());
            return info;
        }
    }
}
