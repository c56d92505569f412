/*
 * Routes a push event to a destination inside OptionTradeMainAct by its integer type.
 * handlePushJump first closes activities back to the main one. It then starts another screen,
 * calls a method on the main activity, posts a ReservedEventM, or clicks a tab. Tab cases that
 * need a follow-up inside the newly shown fragment schedule it with postDelayed. The delayed
 * helpers look up the fragment in line_child_content when they run and act only if it has the
 * expected type, so a late switch silently drops the follow-up. Types without a case fall to
 * default and do nothing after the first step.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInActivity;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.fragment.MeHomeFragment;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventM;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionTradeHistoryFragment;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

/**
 * 推送跳转处理器，负责处理各种推送消息的跳转逻辑。
 */
public class PushJumpHandler {

    /**
     * 处理推送跳转。
     *
     * @param activity 当前Activity
     * @param pushJumpEvent 推送跳转事件
     */
    public static void handlePushJump(OptionTradeMainAct activity, OptionTradeEvent pushJumpEvent) {
        // Runs for every type, including ones that fall to the default case.
        BaseActivity.finishActivitiesUntilMain();

        int pushType = pushJumpEvent.getType();

        switch (pushType) {
            case 1: // 充值
                CashInNewAct.start(activity, "");
                break;

            case 2:
                // When the history tab is hidden, types 2 and 3 do nothing after the first step.
                if (activity.historyTab.getVisibility() == View.VISIBLE) {
                    // The click starts the tab switch. The sub-tab choice waits DELAY_MILLIS (1000
                    // ms), so the history fragment can be in place when selectFirstHistoryTab
                    // looks it up.
                    activity.historyTab.performClick();
                    // 延迟等待Tab切换完成后，跳转到第一个子Tab
                    activity.historyTab.postDelayed(() -> selectFirstHistoryTab(activity), DELAY_MILLIS);
                }
                break;

            case 3:
                if (activity.historyTab.getVisibility() == View.VISIBLE) {
                    activity.historyTab.performClick();
                    // 延迟等待Tab切换完成后，跳转到第二个子Tab
                    activity.historyTab.postDelayed(() -> selectSecondHistoryTab(activity), DELAY_MILLIS);
                }
                break;

            case 4:
                activity.switchToHomeTab(false);
                // Cases 4 and 12 both post ReservedEventM and differ only in the flag passed to
                // switchToHomeTab: false here, true there.
                EventBus.getDefault().post(new ReservedEventM());
                break;

            case 5:
                activity.showDepositDialog();
                break;

            case 6:
                // A hidden me tab makes type 6 a no-op after the first step; the same holds for
                // type 9.
                if (activity.meTab.getVisibility() == View.VISIBLE) {
                    activity.meTab.performClick();
                    // 页面尚未切换完成时延迟再点击个人资料基本信息
                    Fragment meFragment =
                            activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                    // If the me fragment is not attached yet, one retry runs after 500 ms. That
                    // path also checks hasExtraAction.
                    if (meFragment == null || !(meFragment instanceof MeHomeFragment)) {
                        // When the flag is set, the retry path calls expandFvSectionIfCollapsed,
                        // while the direct path below clicks modifyFvLayout instead.
                        final boolean extraAction = pushJumpEvent.hasExtraAction();
                        activity.meTab.postDelayed(() -> clickAccountDetail(activity, extraAction), 500);
                        // return and break have the same effect here, because nothing follows the
                        // switch.
                        return;
                    }
                    ((MeHomeFragment) meFragment).baseInfoLayout.performClick();
                    if (pushJumpEvent.hasExtraAction()) {
                        ((MeHomeFragment) meFragment).modifyFvLayout.performClick();
                    }
                }
                break;

            case 8:
                // Same steps as type 17 with simulation off: the home tab with true, then account
                // type 0.
                activity.switchToHomeTab(true);
                activity.setAccountType(0);
                break;

            case 9:
                if (activity.meTab.getVisibility() == View.VISIBLE) {
                    activity.meTab.performClick();
                    // 页面尚未切换完成时延迟再点击通知设置
                    Fragment meFragment =
                            activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                    if (meFragment == null || !(meFragment instanceof MeHomeFragment)) {
                        // If the fragment still isn't a MeHomeFragment after 500 ms,
                        // clickAccountButton does nothing, and there is no further retry.
                        activity.meTab.postDelayed(() -> clickAccountButton(activity), 500);
                        return;
                    }
                    ((MeHomeFragment) meFragment).messageSettingLayout.performClick();
                }
                break;

            case 10:
                // Types 10 and 11 differ only in the link key passed to openLink.
                activity.openLink("tradeRank");
                break;

            case 11:
                activity.openLink("leverageRank");
                break;

            case 12:
                activity.switchToHomeTab(true);
                EventBus.getDefault().post(new ReservedEventM());
                break;

            case 13: // 跳转会员页
                // Types 13 and 14 open the same target and pass 0 or 1 as the second argument.
                activity.handleActionTarget("tradeUpgrade", 0);
                break;

            case 14: // 跳转会员页
                activity.handleActionTarget("tradeUpgrade", 1);
                break;

            case 15: // 跳转签到页
                CheckInActivity.start(activity);
                break;

            case 16:
                activity.reloadHome();
                // Account type 9 is set right after reloadHome is called.
                activity.setAccountType(9);
                break;

            case 17:
                // Worked through: with isSimulation false, type 17 acts like type 8; with it true,
                // it acts like type 4.
                if (!activity.isSimulation) {
                    activity.switchToHomeTab(true);
                    activity.setAccountType(0);
                } else {
                    activity.switchToHomeTab(false);
                    EventBus.getDefault().post(new ReservedEventM());
                }
                break;

            default:
                break;
        }
    }

    /** Tab切换等待时间常量（毫秒） */
    public static final int DELAY_MILLIS = 1000;

    /** 选择排行Tab中的第一个子Tab */
    private static void selectFirstHistoryTab(OptionTradeMainAct activity) {
        // The fragment is resolved when the delay fires, not when the push arrived. The instanceof
        // test also rejects null, so a missing fragment is skipped.
        Fragment fragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        if (fragment != null && fragment instanceof OptionTradeHistoryFragment) {
            OptionTradeHistoryFragment historyFragment = (OptionTradeHistoryFragment) fragment;
            // Sub-tab 1 here; selectSecondHistoryTab passes 2 instead.
            historyFragment.loadHistory(1);
        }
    }

    /** 选择排行Tab中的第二个子Tab */
    private static void selectSecondHistoryTab(OptionTradeMainAct activity) {
        Fragment fragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        if (fragment != null && fragment instanceof OptionTradeHistoryFragment) {
            OptionTradeHistoryFragment historyFragment = (OptionTradeHistoryFragment) fragment;
            historyFragment.loadHistory(2);
        }
    }

    /** 点击账户基本信息 */
    private static void clickAccountDetail(OptionTradeMainAct activity, boolean extraAction) {
        Fragment fragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        // Unlike the direct path in type 6, this delayed path calls expandFvSectionIfCollapsed for
        // the extra action.
        if (fragment != null && fragment instanceof MeHomeFragment) {
            MeHomeFragment meFragment = (MeHomeFragment) fragment;
            meFragment.baseInfoLayout.performClick();
            if (extraAction) {
                meFragment.expandFvSectionIfCollapsed();
            }
        }
    }

    /** 点击账户通知设置布局 */
    private static void clickAccountButton(OptionTradeMainAct activity) {
        Fragment fragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        // Without a MeHomeFragment at this point, the notification-settings click is dropped.
        if (fragment != null && fragment instanceof MeHomeFragment) {
            MeHomeFragment meFragment = (MeHomeFragment) fragment;
            meFragment.messageSettingLayout.performClick();
        }
    }
}
