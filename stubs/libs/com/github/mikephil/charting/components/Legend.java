package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend (the stand-in chart draws none). */
public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
