package com.belmevex.zendevo.activity

import android.os.Bundle
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.databinding.ActivityFullScreenBinding

/** Shows a text (the extra "TEXT", e.g. a translation) large on its own screen; the icon closes it. */
class FullScreenActivity : BaseActivity<ActivityFullScreenBinding>() {

    override fun getViewBinding(): ActivityFullScreenBinding = ActivityFullScreenBinding.inflate(layoutInflater)

    override fun ActivityFullScreenBinding.initConfig(savedInstanceState: Bundle?) {
        tvWordFull.text = intent.getStringExtra("TEXT") ?: ""
        ivFullscreenFull.setOnClickListener { finish() }
    }
}
