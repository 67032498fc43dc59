package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: whether grid lines, the axis line and labels are drawn. */
public class YAxis {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean drawLabels = true;

    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public void setDrawLabels(boolean draw) { drawLabels = draw; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
