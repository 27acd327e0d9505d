/*
 * Builder lays out an image above a message in code, and create() posts a timer on the main
 * thread. After SHOW_TIME the content fades to transparent over animDuration, and then the dialog
 * is dismissed if it is still showing. The timer starts at create(), not at show(), so a dialog
 * shown later is visible for less time. setMessage, setMessageVisible and setImageRes touch views
 * that create() makes, so they must come after it.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice that closes by itself: it shows for a moment, fades out over the animation duration,
 * and dismisses. The message and image can be set after it is shown.
 */
public class CustomAutoQuitDialog extends Dialog {
    /**
     * Milliseconds from create() until the fade begins.
     */
    private static final int SHOW_TIME = 1500;

    public CustomAutoQuitDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Fade length in milliseconds; it is read only when the fade starts, so a change made
         * within SHOW_TIME of create() still applies.
         */
        private int animDuration = 1000;
        private CustomAutoQuitDialog dialog;
        private TextView messageView;
        private ImageView imageView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnimDuration(int duration) {
            animDuration = duration;
            return this;
        }

        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public Builder setMessageVisible(boolean visible) {
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setImageRes(int resId) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            return this;
        }

        public CustomAutoQuitDialog create() {
            dialog = new CustomAutoQuitDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = ScreenUtils.dp2px(context, 16);
            layout.setPadding(padding, padding, padding, padding);
            imageView = new ImageView(context);
            // Stays hidden until setImageRes gives it a picture, so a text-only notice has no
            // empty gap.
            imageView.setVisibility(View.GONE);
            messageView = new TextView(context);
            layout.addView(imageView);
            layout.addView(messageView);
            dialog.setContentView(layout);
            final View content = layout;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    content.animate().alpha(0f).setDuration(animDuration).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may have been closed during the delay or the fade; it is
                            // dismissed only while it is still showing.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }, SHOW_TIME);
            return dialog;
        }
    }
}
