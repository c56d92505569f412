/*
 * Builds four reminder choices, from 1 to 4 hours ahead, and shows a dialog whose wheel lists only
 * the choices that still fit before a card's end time. The end time is first moved to 21:00 UTC of
 * its UTC day. A choice is kept only if its lead time fits in the time remaining until that
 * moment. Scrolling the wheel stores the position in selectIndex. On confirm, the filtered list is
 * rebuilt and the item at selectIndex is passed to the listener.
 */
package com.brilaria.fastxtrend.module.vipcard.utils

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import androidx.annotation.RequiresApi
import com.common.lib.language.AppButton
import com.brilaria.fastxtrend.module.vipcard.entity.CalendarEvent
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo
import com.brilaria.fastxtrend.module.vipcard.entity.ReminderInfo
import com.brilaria.fastxtrend.tools.AnalyticsTracker
import com.brilaria.fastxtrend.tools.DialogHelper
import com.brilaria.fastxtrend.tools.WindowUtils
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.WheelView
import com.brilaria.flashtrade.R
import app.logging.DebugLog
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * 日历提醒工具类
 */
class CalendarReminderHelper(var context: Context) {
    // 当前选中的提醒方式下标
    var selectIndex: Int = 0
    val TAG = "CalendarRemindersDialog"
    
    // 日历提醒方式列表
    var reminderObjList: List<ReminderInfo> = createReminderItems(context)
    
    /**
     * 根据提醒方式 type 查找对应的 ReminderInfo
     * @param index 对应 ReminderInfo.type 的值
     * @return 找到的 ReminderInfo，如果没找到返回列表第一个元素
     */
    fun findItemByType(index: Int): ReminderInfo {
        // Falls back to the first element, which would throw on an empty list. In the list built
        // by createReminderItems, types 0 to 3 equal the positions, so a type lookup also acts as
        // a position lookup.
        return reminderObjList.find { it.type == index } ?: reminderObjList[0]
    }
    
    /**
     * 获取当前时间后符合条件的labels
     */
    fun getReminderLabels(nowTime: Long, reminderTime: Long): ArrayList<String> {
        val list = ArrayList<String>()

        // 计算当前时间和公布开始时间的差值
        val timeDiff = reminderTime - nowTime
        DebugLog.debug(
            TAG,
            "日历  公布和当前时间差值：" + timeDiff + "   === " + nowTime + " : " + reminderTime
        )

        // 只添加当前时间和公布时间差值不小于reminderTime的选项
        for (item in reminderObjList) {
            // The items are in ascending lead time, so the kept labels form a prefix of
            // reminderObjList. Because of this, a wheel index is also a valid index into
            // reminderObjList.
            if (timeDiff >= item.reminderTime) {
                list.add(item.label)
            }
        }
        return list
    }

    /**
     * 创建日历提醒方式列表
     */
    fun createReminderItems(con: Context): List<ReminderInfo> {
        val items = mutableListOf<ReminderInfo>()

        // 1小时后提醒
        val label1 = String.format(con.resources.getString(R.string.s6_215), "1")
        // The first argument is the type, equal to this item's position in the list. The third is
        // the lead time in milliseconds, 3,600,000 for one hour, which getReminderLabels compares
        // against the remaining time.
        items.add(ReminderInfo(0, label1, 60 * 60 * 1000L, CalendarEvent.pushTypeOneHour(), 60)) // 1小时

        // 2小时后提醒
        val label2 = String.format(con.resources.getString(R.string.s6_215), "2")
        items.add(ReminderInfo(1, label2, 2 * 60 * 60 * 1000L, CalendarEvent.pushTypeTwoHours(), 120)) // 2小时

        // 3小时后提醒
        val label3 = String.format(con.resources.getString(R.string.s6_215), "3")
        items.add(ReminderInfo(2, label3, 3 * 60 * 60 * 1000L, CalendarEvent.pushTypeThreeHours(), 180)) // 3小时

        // 4小时后提醒
        val label4 = String.format(con.resources.getString(R.string.s6_215), "4")
        items.add(ReminderInfo(3, label4, 4 * 60 * 60 * 1000L, CalendarEvent.pushTypeFourHours(), 240)) // 4小时

        return items
    }

    /**
     * 获取默认提醒方式
     */
    fun getDefaultItem(type: Int, pushType: Int): ReminderInfo {
        // 默认选择1小时提醒
        var defaultValue = reminderObjList[0]
        // Returns the one-hour choice whatever the arguments are. Its type, 0, becomes the wheel's
        // initial position.
        return defaultValue;
    }

    /**
     * 显示日历提醒弹窗
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun showReminderDialog(
        data: CardInfo,
        listener: ReminderListener?
    ) {
        val con = context ?: return

        // 创建弹窗
        val dialog = CalendarReminderDialog(con)

        // 获取窗口参数
        val window = dialog.window

        window?.setGravity(Gravity.CENTER)
        DialogHelper.setWindowWidth(window, R.dimen.margin_400dp)
        window!!.setWindowAnimations(R.style.dialog_trade)

        // Not cancelable, so only the confirm and cancel buttons are wired to react.
        dialog.setCancelable(false)

        // 确认按钮，选择的时间
        val btnSubmit: AppButton = dialog.findViewById(R.id.btn_submit)
        btnSubmit.setOnClickListener {
            AnalyticsTracker.logEvent(con, "calendar_date_confirm")
            // 没有可用的提醒选项时不返回任何提醒
            if (selectIndex >= getReminderLabels(System.currentTimeMillis(), ReminderTimeCalculator.toUtcEveningMillis(data.endTime)).size) return@setOnClickListener
            val reminderInfo = reminderObjList[selectIndex]
            // Confirm does not dismiss here. The dialog is handed over so the listener can close
            // it.
            listener?.onReminderConfirmed(reminderInfo, dialog)
        }

        // 取消按钮
        val btnCancel: AppButton = dialog.findViewById(R.id.btn_cancel)
        btnCancel.setOnClickListener {
            AnalyticsTracker.logEvent(con, "calendar_date_cancel")
            dialog.dismiss()
        }

        // 时间选择器
        val wvTime: WheelView = dialog.findViewById(R.id.wv_time)
        wvTime.setTextSize(20)
        wvTime.setTextSizeNormal(16)
        wvTime.setViewHeightDefault(con.resources.getDimensionPixelSize(R.dimen.margin_50dp))
        wvTime.setTextColor(con.resources.getColor(R.color.white), con.resources.getColor(R.color.white))
        wvTime.setLineVisible(true)
        wvTime.setLineColor(con.resources.getColor(R.color.color_33426C))
        wvTime.setFullWidth(true)
        wvTime.setOffset(1)
        wvTime.setCycleDisable(false)
        val nowTime = System.currentTimeMillis()
        val reminderTime = ReminderTimeCalculator.toUtcEveningMillis(data.endTime)

        // 添加日历提醒方式选项
        val labels: ArrayList<String> = getReminderLabels(nowTime,reminderTime)
        val defaultInfo = getDefaultItem(CalendarEvent.defaultPushType(), CalendarEvent.defaultPushType())
        // The wheel opens at position 0, the first label. If no label fits, any confirm returns
        // early.
        wvTime.setItems(labels, defaultInfo.type)

        // 滚动监听
        wvTime.setOnWheelListener { _, index, item ->
            DebugLog.debug(TAG, "滚动数据：index:$index  time$item   ")
            if (index >= 0) {
                // Only the position is kept. By the prefix rule, that position indexes
                // reminderObjList directly on confirm.
                selectIndex = index
                findItemByType(index).reminderTime
            }
        }

        // 显示弹窗前准备窗口
        AnalyticsTracker.logEvent(con, "calendar_date_show")
        // Window preparation runs before show, and the adjust and finish steps run after it, in
        // this order.
        WindowUtils.prepareWindow(dialog.window)
        
        dialog.show()
        
        // 显示后调整窗口
        WindowUtils.adjustWindowAfterShow(dialog.window)
        
        // 完成窗口设置
        WindowUtils.finishWindow(dialog.window)
    }

    /**
     * Uses dialog_calendar_reminder. Its btn_submit, btn_cancel and wv_time views are found and
     * wired by showReminderDialog, so initViews has nothing to set up.
     */
    class CalendarReminderDialog(context: Context) : BaseTranslucentDialog(context) {

        override fun getLayoutResId(): Int {
            return R.layout.dialog_calendar_reminder
        }

        override fun initViews() {
        }

    }

    /**
     * 提醒监听器
     */
    interface ReminderListener {
        /**
         * 确认提醒
         * @param remObj 提醒信息
         */
        fun onReminderConfirmed(remObj: ReminderInfo, dialog: Dialog)

        /**
         * 关闭弹窗
         * @param remObj 提醒信息
         */
        fun onReminderClosed(remObj: ReminderInfo)

        /**
         * 提醒改变
         * @param remObj 提醒信息
         */
        fun onReminderChanged(remObj: ReminderInfo)
    }

    /**
     * 提醒时间计算器工具类
     */
    companion object ReminderTimeCalculator {

        /**
         * 将毫秒时间戳转换为UTC时间的当晚21:00对应的毫秒时间戳
         *
         * @param time 输入的毫秒时间戳
         * @return UTC时间当晚21:00对应的毫秒时间戳
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun toUtcEveningMillis(time: Long): Long {
            // 转换为ZonedDateTime
            val instant = Instant.ofEpochMilli(time)
            // The device zone only wraps the same instant; the UTC calendar day is then taken from
            // it. For example, an input of 23:30 UTC maps to 21:00 UTC that day, which is earlier
            // than the input. An input of 03:00 UTC maps to 21:00 later the same day.
            val zonedDateTime = ZonedDateTime.ofInstant(instant, ZoneId.systemDefault())

            // 转换为UTC时区
            val utcDateTime = zonedDateTime.withZoneSameInstant(ZoneId.of("UTC"))

            // 获取当日并设置为21:00:00
            val eveningDateTime = utcDateTime.withHour(21).withMinute(0).withSecond(0).withNano(0)

            // 转换回毫秒时间戳
            return eveningDateTime.toInstant().toEpochMilli()
        }
    }
}
