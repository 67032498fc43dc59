package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet: the points of one line and how they are drawn. */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private float valueTextSize = 8f;
    private int valueTextColor = 0xFF000000;
    private Drawable fillDrawable;
    private boolean drawFilled;
    private int circleColor = 0xFF000000;
    private boolean drawCircleHole = true;
    private int color = 0xFF000000;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int c) { valueTextColor = c; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable d) { fillDrawable = d; }
    public boolean isDrawFilled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int c) { circleColor = c; }
    public boolean isDrawCircleHole() { return drawCircleHole; }
    public void setDrawCircleHole(boolean hole) { drawCircleHole = hole; }
    public int getColor() { return color; }
    /**
     * The library keeps every colour given; this stub keeps only the first, and an empty call
     * leaves the colour unchanged.
     */
    public void setColors(int... colors) { if (colors.length > 0) color = colors[0]; }
}
