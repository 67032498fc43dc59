package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Stand-in for MPAndroidChart's XAxis: label position, colour and formatter. */
public class XAxis extends YAxis {
    /**
     * The library also offers BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int textColor = 0xFF000000;
    private ValueFormatter valueFormatter = new ValueFormatter();

    public XAxisPosition getPosition() { return position; }
    public void setPosition(XAxisPosition p) { position = p; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int c) { textColor = c; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
