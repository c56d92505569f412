package com.brilaria.fastxtrend.module.accountlevel.activity

import android.app.Activity
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelImages
import com.brilaria.flashtrade.R

/**
 * The account levels the app knows (LV.0 to LV.5) with their pictures, and the way into the
 * level page.
 */
class AccountLevelManager {

    fun openLevelPage(activity: Activity) {
        AccountLevelAct.start(activity)
    }

    companion object {
        private val FRAMES = intArrayOf(R.drawable.account_level_frame_0, R.drawable.account_level_frame_1,
                R.drawable.account_level_frame_2, R.drawable.account_level_frame_3,
                R.drawable.account_level_frame_4, R.drawable.account_level_frame_5)
        private val STATUS = intArrayOf(R.drawable.account_level_status_0, R.drawable.account_level_status_1,
                R.drawable.account_level_status_2, R.drawable.account_level_status_3,
                R.drawable.account_level_status_4, R.drawable.account_level_status_5)

        fun isLevelValid(level: Int): Boolean {
            return level >= 0 && level < FRAMES.size
        }

        /** Null for a level the app has no pictures for. */
        fun getLevelImages(level: Int): LevelImages? {
            if (!isLevelValid(level)) {
                return null
            }
            return LevelImages()
                    .setLevelFrameImgRes(FRAMES[level])
                    .setLevelStatusImgRes(STATUS[level])
                    .setLogoRes(STATUS[level])
        }
    }
}
