package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description: a text drawn in the chart's corner. */
public class Description {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
