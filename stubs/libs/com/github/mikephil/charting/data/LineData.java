package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** Stand-in for MPAndroidChart's LineData: the lines a chart draws. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... sets) {
        dataSets = Arrays.asList(sets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
