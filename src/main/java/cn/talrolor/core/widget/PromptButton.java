/*
 * Holds what PromptDialog needs to draw and handle one row: a fixed id, label and listener, plus a
 * text color that can change after construction.
 */
package cn.talrolor.core.widget;

import android.graphics.Color;

import cn.talrolor.core.interfaze.PromptButtonListener;

/**
 * A button of a PromptDialog sheet.
 */
public class PromptButton {

    private final int id;
    private final String text;
    /**
     * May be null; the row then only closes the sheet.
     */
    private final PromptButtonListener listener;
    /**
     * Stays black unless set before the sheet is shown, because PromptDialog reads it only while
     * building the row.
     */
    private int textColor = Color.BLACK;

    public PromptButton(int id, String text, PromptButtonListener listener) {
        this.id = id;
        this.text = text;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
