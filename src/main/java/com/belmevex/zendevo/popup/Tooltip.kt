package com.belmevex.zendevo.popup

import android.view.View

/** A hint bubble that TooltipHelper shows over a screen's tooltip container. */
class Tooltip(val view: View)
