/*
 * Binds one day's staged tasks from a ClearBarrierDay into rows showing reward, task content,
 * progress and an action that depends on task status. lastLightIndex is computed at construction
 * and again in refreshData: it is the first task with status 0, or the last index when none has
 * status 0, and it decides which rows are lit and which row gets the trade button. In the item's
 * own comments status 1 is completed and status 2 is received. The receive button forwards day and
 * task identifiers to the constructor callback, and the trade button logs an analytics event and
 * posts an OptionTradeEvent on the default EventBus. Replace the data through refreshData so the
 * index is recomputed before rows are rebound.
 */
package com.brilaria.fastxtrend.module.bluntshut.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.ClearBarrierDay
import model.DailyStageTask
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent
import com.brilaria.fastxtrend.tools.AnalyticsTracker
import com.brilaria.fastxtrend.tools.SpannableUtils
import com.brilaria.flashtrade.R
import de.greenrobot.event.EventBus

class DailyStageTaskAdapter(
    var data: ClearBarrierDay?,
    var callback: (position: Int, id: Long, barrierLevel: Int, stage: Int, stageReward: String) -> Unit
) :
    RecyclerView.Adapter<DailyStageTaskAdapter.DailyStageTaskViewHolder>() {

    /**
     * Row index that ends the lit range; rows after it are always gray, and a row at or before it
     * is lit unless its status is 2.
     */
    private var lastLightIndex: Int = 0

    init {
        initLastLightIndex()
    }

    /**
     * Fills the reward line from string s6_51 with the day's target text and the given reward;
     * nothing is written when data is null.
     */
    @SuppressLint("StringFormatInvalid")
    private fun setRewardText(view: TextView,rewardAmt:String) {
        data?.run {
            val text = view.resources.getString(R.string.s6_51, this.getTargetText(),rewardAmt)
            view.text = text
        }
    }

    /**
     * Whole-number amounts drop their decimals: 50.0 and 100.0 become "50" in color_FFA035
     * followed by "/100" in tailColor, while 12.5 stays "12.5".
     */
    @SuppressLint("StringFormatInvalid")
    private fun setAmountText(view: TextView, cumulativeAmt: Double, targetAmt: Double, tailColor: Int) {
        val cumulativeAmt: Number =
            if (cumulativeAmt % 1 == 0.0) cumulativeAmt.toInt() else cumulativeAmt
        val targetAmt: Number =
            if (targetAmt % 1 == 0.0) targetAmt.toInt() else targetAmt
        data?.run {
            SpannableUtils.with(view)
                .append(cumulativeAmt.toString())
                .setForegroundColor(ContextCompat.getColor(view.context, R.color.color_FFA035))
                .append("/$targetAmt")
                .setForegroundColor(tailColor)
                .create()
        }
    }

    override fun onBindViewHolder(
        holder: DailyStageTaskViewHolder, position: Int) {
        this.data?.apply {

            // Inside task?.run, plain this is the task, so the reward comes from the task, while
            // this@apply reaches the day whose cumulative amount every row shares.
            val task = this.getTasks()[position]
            task?.run {
                var splitAmtTextColor = ContextCompat.getColor(holder.itemView.context, R.color.color_00DE91_50)
                var taskNameTextColor = ContextCompat.getColor(holder.itemView.context, R.color.color_AAB0BE)
                // Example: statuses [2, 1, 0, 0] give lastLightIndex 2, so rows 1 and 2 are lit,
                // row 0 is gray because it is received, and row 3 is gray.
                if (position <= lastLightIndex && task.getStatus() != 2) {
                    holder.itemView.setBackgroundResource(R.mipmap.bg_daily_stage_task_light)
                    splitAmtTextColor = ContextCompat.getColor(holder.itemView.context, R.color.color_00DE91)
                    taskNameTextColor = ContextCompat.getColor(holder.itemView.context, R.color.color_C7D5FF)
                } else {
                    holder.itemView.setBackgroundResource(R.mipmap.bg_daily_stage_task_gray)
                }



                //奖励
                holder.itemView.findViewById<TextView>(R.id.tv_stage_task_amt).run {
                    this.setTextColor(splitAmtTextColor)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_stage_task_name).run {
                    this.setTextColor(taskNameTextColor)
                }
                val tmp1 = holder.itemView.findViewById<TextView>(R.id.tv_stage_task_amt)
                setRewardText(tmp1,this.getRewardAmt())
                holder.itemView.findViewById<TextView>(R.id.tv_stage_task_name).run {
                    this.text = "${task.getContent()}"
                }


                // A zero target hides all progress views, which also keeps the division below from
                // running with a zero divisor.
                if (task.getTargetAmt() == 0.0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_stage_task_complete_val).run {
                        this.visibility = View.GONE
                    }
                    holder.itemView.findViewById<ProgressBar>(R.id.tv_stage_task_complete_percent).run {
                        this.visibility = View.GONE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_progress).run {
                        this.visibility = View.GONE
                    }
                    //进度
                } else {
                    val tmp = holder.itemView.findViewById<TextView>(R.id.tv_stage_task_complete_val)
                    tmp.visibility = View.VISIBLE
                    setAmountText(tmp, this@apply.getCumulativeAmt(), task.getTargetAmt(), taskNameTextColor)

                    // The day's cumulative amount is measured against each task's own target and
                    // capped at 100 before truncation: 30 of 20 gives 150, shown as 100; 0.5 of
                    // 100 gives 0.
                    val percent = this@apply.getCumulativeAmt()/task.getTargetAmt() * 100
                    val percentInt = (if (percent > 100.0) 100.0 else percent).toInt()
                    holder.itemView.findViewById<ProgressBar>(R.id.tv_stage_task_complete_percent).run {
                        this.visibility = View.VISIBLE
                        this.progress = percentInt
                    }
                    // The iv_progress image shows only when the truncated percent is 0.
                    if(percentInt<1){
                        holder.itemView.findViewById<ImageView>(R.id.iv_progress).run {
                            this.visibility = View.VISIBLE
                        }
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.iv_progress).run {
                            this.visibility = View.GONE
                        }
                    }
                }

                when (task.getStatus()) {
                    0 -> {

                        // Only the first pending row offers the trade button, and each time that
                        // row is bound a show event is logged; later pending rows get the undone
                        // icon instead.
                        if (lastLightIndex == position) {
                            holder.itemView.findViewById<Button>(R.id.btn_receive).run {
                                this.visibility = View.GONE
                            }
                            holder.itemView.findViewById<Button>(R.id.btn_trade).run {
                                this.visibility = View.VISIBLE

                            }
                            holder.itemView.findViewById<ImageView>(R.id.iv_status).run {
                                this.visibility = View.GONE
                            }
                            AnalyticsTracker.logEvent(holder.itemView.context, "contest_daily_trade_show")
                        } else {
                            holder.itemView.findViewById<Button>(R.id.btn_receive).run {
                                this.visibility = View.GONE
                            }
                            holder.itemView.findViewById<Button>(R.id.btn_trade).run {
                                this.visibility = View.GONE

                            }
                            holder.itemView.findViewById<ImageView>(R.id.iv_status).run {
                                this.visibility = View.VISIBLE
                                Glide.with(this).load(R.mipmap.icon_task_status_undone).into(this)
                            }
                        }
                    }
                    //完成
                    1 -> {
                        holder.itemView.findViewById<Button>(R.id.btn_receive).run {
                            this.visibility = View.VISIBLE
                        }
                        holder.itemView.findViewById<Button>(R.id.btn_trade).run {
                            this.visibility = View.GONE

                        }
                        holder.itemView.findViewById<ImageView>(R.id.iv_status).run {
                            this.visibility = View.GONE
                        }
                    }
                    //领取
                    2 -> {
                        // A received row hides the bar and marker, but the amount text set above
                        // stays visible.
                        holder.itemView.findViewById<ProgressBar>(R.id.tv_stage_task_complete_percent).run {
                            this.visibility = View.GONE
                        }
                        holder.itemView.findViewById<ImageView>(R.id.iv_progress).run {
                            this.visibility = View.GONE
                        }
                        holder.itemView.findViewById<Button>(R.id.btn_receive).run {
                            this.visibility = View.GONE
                        }
                        holder.itemView.findViewById<Button>(R.id.btn_trade).run {
                            this.visibility = View.GONE

                        }
                        holder.itemView.findViewById<ImageView>(R.id.iv_status).run {
                            this.visibility = View.VISIBLE
                            Glide.with(this).load(R.mipmap.icon_task_status_received).into(this)
                        }
                    }
                    else -> {}
                }

                // Listeners are replaced on every bind so they capture the current position and
                // task.
                holder.itemView.findViewById<Button>(R.id.btn_receive).run {
                    this.setOnClickListener {
                        onReceiveButtonClick(this@apply, position, task, it)
                    }
                }
                holder.itemView.findViewById<Button>(R.id.btn_trade).run {
                    this.setOnClickListener {
                        onTradeButtonClick(this@apply, holder, it)
                    }
                }
            }
        }
    }

    /**
     * Logs the trade click and posts OptionTradeEvent(12) on the default EventBus; nothing else in
     * the adapter changes.
     */
    private fun onTradeButtonClick(
        clearBarrierDay: ClearBarrierDay, holder: DailyStageTaskAdapter.DailyStageTaskViewHolder,
        view: View
    ) {
        AnalyticsTracker.logEvent(holder.itemView.context, "contest_daily_trade_click")
        EventBus.getDefault().post(OptionTradeEvent(12))
    }

    /**
     * Passes the position, the day's id and barrier level, and the task's stage and reward amount
     * to the callback; the callback decides what happens next.
     */
    private fun onReceiveButtonClick(
        clearBarrierDay: ClearBarrierDay, position: Int, task: DailyStageTask,
        view: View
    ) {
        callback.invoke(
            position,
            clearBarrierDay.getId(),
            clearBarrierDay.getBarrierLevel(),
            task.getStage(),
            task.getRewardAmt()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyStageTaskViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.daily_stage_task_item, parent, false)

        return DailyStageTaskViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero rows when there is no data or the task list is empty.
        return if (data != null && !this.data!!.getTasks().isEmpty()) {
            data!!.getTasks().size
        } else {
            0
        }
    }

    /**
     * The index is recomputed before notifyDataSetChanged so the rebound rows use the new lit
     * range.
     */
    fun refreshData(clearBarrierDay: ClearBarrierDay) {
        this.data = clearBarrierDay
        initLastLightIndex()
        notifyDataSetChanged()
    }

    private fun initLastLightIndex() {
        this.data?.apply {
            var findNextLight = false
            var i = 0
            // With an empty task list the previous lastLightIndex is left unchanged.
            if (this.getTasks() != null && !this.getTasks().isEmpty()) {
                for (task in this.getTasks()) {
                    if (task.getStatus() == 0) {
                        findNextLight = true
                        this@DailyStageTaskAdapter.lastLightIndex = i
                        break
                    }
                    i += 1
                }
                // With no pending task the range runs to the last row: statuses [1, 2, 1] give
                // index 2, lighting rows 0 and 2.
                if (!findNextLight) {
                    this@DailyStageTaskAdapter.lastLightIndex = this.getTasks().size - 1
                }
            }
        }
    }

    /**
     * Keeps no view references, so onBindViewHolder looks up each child with findViewById on every
     * bind.
     */
    class DailyStageTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
