/*
 * Builds a bottom sheet of rows out of plain views and adds it on top of the activity's content.
 * showAlertSheet builds the overlay and the panel, and sheet remembers what is attached so that
 * dismiss can remove it. At most one sheet per instance is attached, because each show first
 * dismisses the last. Tapping a row closes the sheet, then runs the row's listener.
 */
package cn.talrolor.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the activity, drawn over its own window
 * so that the back key stays with the activity.
 */
public class PromptDialog {

    private final Activity activity;
    /**
     * Non-null exactly while a sheet is attached; isShowing reads it.
     */
    private View sheet;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the title when it isn't empty, then the buttons after the first,
     * then the first (cancel) set apart at the bottom.
     */
    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x80000000);
        // A clickable overlay takes every touch, so the views beneath it get none even when a tap
        // doesn't dismiss the sheet.
        overlay.setClickable(true);
        if (cancelable) {
            overlay.setOnClickListener(v -> dismiss());
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.LTGRAY);
        // Clickable, so taps on the panel or its gaps stop here and don't reach the overlay's
        // dismiss.
        panel.setClickable(true);
        if (title != null && !title.isEmpty()) {
            // row(1) leaves a gap of 1 pixel, not 1 dp, through which the gray panel shows as a
            // divider.
            panel.addView(item(title, Color.GRAY), row(1));
        }
        // Example: buttons {Cancel, A, B} with a title give the title, A, B, then an 8 dp gap and
        // Cancel at the bottom. A single button gives just that button.
        for (int i = 1; i < buttons.length; i++) {
            panel.addView(button(buttons[i]), row(1));
        }
        if (buttons.length > 0) {
            // At density 2.0, dp(8) is 16 pixels.
            panel.addView(button(buttons[0]), row(dp(8)));
        }
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The overlay goes into the activity's content frame above the existing views, so it
        // shares the activity's window and lifecycle.
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sheet = overlay;
    }

    public boolean isShowing() {
        return sheet != null;
    }

    public void dismiss() {
        if (sheet != null) {
            ((ViewGroup) sheet.getParent()).removeView(sheet);
            sheet = null;
        }
    }

    private TextView button(PromptButton button) {
        TextView view = item(button.getText(), button.getTextColor());
        view.setOnClickListener(v -> {
            // Dismissing first lets the listener show a new sheet without that sheet being removed
            // straight after.
            dismiss();
            if (button.getListener() != null) {
                button.getListener().onClick(button);
            }
        });
        return view;
    }

    private TextView item(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, dp(14), 0, dp(14));
        return view;
    }

    private LinearLayout.LayoutParams row(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: dp(14) at density 1.5 gives 21.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
