/*
 * Builds the body of an AppCompatDialog from an inflated layout and a set of package-visible
 * settings fields that callers fill in before display. show() inflates the layout, caches its
 * child views, then applies the background, close icon, top and bottom spacing, content margins
 * and buttons, and finally appends every view queued by the add* methods. The add* methods only
 * queue views, so they must be called before show(). A button click goes either to its
 * ButtonCallback or to a shared listener that sends a copy of the button's Message and then posts
 * a dismiss to DismissHandler; scheduleAutoDismiss() posts the same dismiss message after a delay.
 * Static helpers convert dp and sp to pixels and build rounded-corner backgrounds for the buttons.
 */
package com.brilaria.fastxtrend.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.flashtrade.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds dialog settings between configuration and show(); the view fields below stay null until
 * buildContentView() assigns them, so methods that touch them need show() to have run first.
 */
public class DialogViewHelper {
    /**
     * 基础属性
     */
    final AppCompatDialog dialog;
    private final Context context;
    private final Window window;
    /**
     * Created once in the constructor and shared by the button click listener and
     * scheduleAutoDismiss(), so both dismiss paths go through DismissHandler.
     */
    private Handler handler;
    /**
     * Views queued by addView, addDialogView, addImage and addText, in call order; they are
     * appended to contentLayout in that same order when show() builds the content.
     */
    private List<View> customViews;

    FrameLayout bgLayout;
    /**
     * Zero means no resource is set, and the background defined in the inflated layout is kept.
     */
    @DrawableRes
    int bgResId;
    LinearLayout contentBg;
    AppCompatImageView closeImage;
    Space topSpace;
    LinearLayout contentLayout;
    Space bottomSpace;

    /**
     * Both heights are in dp and are converted with dpToPx when applied in buildContentView.
     */
    int topSpaceHeight;
    int bottomSpaceHeight;

    /**
     * These two margins are passed to setMargins as raw pixels, with no dpToPx conversion, unlike
     * the button margins below.
     */
    int contentMarginLeft;
    int contentMarginRight;
    Drawable deleteDrawable;
    /**
     * Setting either this or deleteDrawable makes the close icon visible, and also adds
     * defaultSpaceHeight to the top space unless topSpaceSuppressed is set.
     */
    DialogWrapper.ButtonCallback deleteListener;
    public boolean cancelable;

    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Delay in milliseconds for scheduleAutoDismiss(); zero or negative schedules nothing.
     */
    long autoDismissDelay;

    /**
     * 左按钮属性
     */
    private Button leftButton;
    CharSequence leftButtonText;
    /**
     * Template message: each click sends a fresh copy made with Message.obtain, so this instance
     * is never consumed.
     */
    Message leftButtonMessage;
    DialogWrapper.ButtonCallback leftClickListener;
    /**
     * Size in sp, applied only when greater than zero; otherwise the size from the layout stays.
     */
    int leftTextSize;
    @ColorInt
    int leftTextColor;
    @ColorInt
    int leftBgColor;

    /**
     * 右按钮属性
     */
    private Button rightButton;
    CharSequence rightButtonText;
    Message rightButtonMessage;
    DialogWrapper.ButtonCallback rightClickListener;
    int rightTextSize;
    @ColorInt
    int rightTextColor;
    @ColorInt
    int rightBgColor;

    /**
     * 按钮大布局属性
     */
    private ConstraintLayout buttonLayout;
    private View buttonSpaceTop;
    private View buttonSpaceMiddle;
    int buttonMarginLeft;
    int buttonMarginRight;
    int buttonMarginTop;
    int buttonMarginBottom;
    /**
     * Height in dp for the whole button area, applied only when greater than zero.
     */
    int buttonHeight;
    int leftButtonStyle = 0;
    int rightButtonStyle = 0;
    /**
     * Radius in dp; with a density of 2.0 the default 8 becomes 16 px of corner radius.
     */
    int cornerRadius = 8; // 默认圆角值
    boolean rightOnlyStyle = false;     // 是否使用单按钮样式
    boolean rightWrapContent = false;   // 右按钮宽度是否自适应
    /**
     * Added in dp to topSpaceHeight when a close icon is configured, so with topSpaceHeight 10 the
     * top space becomes 50 dp.
     */
    int defaultSpaceHeight = 40;        // 默认空白高度
    boolean topSpaceSuppressed = false; // 标记是否需要压制topSpace的默认高度

    // 按钮点击：转发对应按钮的Message，然后关闭弹窗
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is reported to ClickTracker first, so it is recorded even when no message
            // is attached.
            ClickTracker.trackClick(v);
            Message rightMessage;
            Message message;
            // Only the button that was clicked has its message copied; if that button has no
            // message, nothing is sent, but the dialog is still dismissed below.
            if (v == rightButton && (rightMessage = rightButtonMessage) != null) {
                message = Message.obtain(rightMessage);
            } else if (v == leftButton) {
                Message leftMessage = leftButtonMessage;
                if (leftMessage != null) {
                    message = Message.obtain(leftMessage);
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            if (message != null) {
                // sendToTarget delivers the copy to the Handler set as the template's target.
                message.sendToTarget();
            }
            // Dismiss is posted rather than called directly, so it runs after the button message
            // has been queued on the same looper.
            handler.obtainMessage(DismissHandler.MSG_DISMISS, dialog).sendToTarget();
        }
    };

    public DialogViewHelper(Context mContext, AppCompatDialog mDialog, Window mWindow) {
        this.context = mContext;
        this.dialog = mDialog;
        this.window = mWindow;
        customViews = new ArrayList<>();
        // Handler's no-argument constructor binds to the Looper of the constructing thread, so
        // this helper must be built on a thread that has one, normally the main thread.
        handler = new DialogViewHelper.DismissHandler(mDialog);
        // Window features must be requested before any content is set, so this cannot wait until
        // show().
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {
        // Each call inflates a new view tree and replaces the dialog content, re-adding every
        // queued custom view to the new contentLayout.
        dialog.setContentView(buildContentView());
    }

    //创建DialogView
    private View buildContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_conteroller_layout, null);

        bgLayout = (FrameLayout) view.findViewById(R.id.dialog_layout_bg);
        contentBg = (LinearLayout) view.findViewById(R.id.content_layout_bg);
        closeImage = (AppCompatImageView) view.findViewById(R.id.dilog_img_close);
        topSpace = (Space) view.findViewById(R.id.dialog_space_top);
        contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
        bottomSpace = (Space) view.findViewById(R.id.dialog_space_bottom);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        buttonLayout = (ConstraintLayout) view.findViewById(R.id.btn_layout);
        buttonSpaceTop = view.findViewById(R.id.space_top);
        buttonSpaceMiddle = view.findViewById(R.id.space_middle);

        //设置背景
        if (bgResId != 0) {
            // Zero skips this call, so the background from the XML layout remains.
            bgLayout.setBackgroundResource(bgResId);
        }

        //设置关闭按钮
        setDeleteButton(deleteDrawable, deleteListener);

        // 仅当没有压制标志时，才根据条件调整默认高度
        if (!topSpaceSuppressed && (deleteDrawable != null || deleteListener != null)) {
            // Example: topSpaceHeight 10 with a close icon gives setTopSpaceHeight(50), which is
            // 100 px at density 2.0; when suppressed, only the 10 dp is used.
            setTopSpaceHeight(defaultSpaceHeight + topSpaceHeight);
        } else {
            setTopSpaceHeight(topSpaceHeight);
        }

        // Always applied, so a bottomSpaceHeight of 0 sets the bottom space to zero height.
        setBottomSpaceHeight(bottomSpaceHeight);

        //设置内容margin
        if (contentMarginLeft != 0 || contentMarginRight != 0) {
            // The cast requires contentLayout's parent in the inflated layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(contentMarginLeft, 0, contentMarginRight, 0);
            contentLayout.setLayoutParams(params);
        }

        // This passes the stored text fields, and the bind methods read those same fields, so
        // visibility and binding agree here.
        updateButtons(leftButtonText,rightButtonText);

        //添加自定义View
        for (View view_ : customViews) {
            // Each view carries the LayoutParams set when it was queued, so margins and gravity
            // chosen then take effect now.
            contentLayout.addView(view_, view_.getLayoutParams());
        }
        return view;
    }

    //设置关闭按钮
    public void setDeleteButton(Drawable delImg, DialogWrapper.ButtonCallback del_listener) {
        // closeImage is only assigned in buildContentView, so calling this before show() would hit
        // a null view; an image with no listener shows the icon but makes it do nothing when
        // clicked.
        if (delImg != null) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setBackgroundDrawable(delImg);
        }
        if (del_listener != null) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(v -> onDeleteClick(del_listener, v));
        }
    }

    //设置间距
    public void setBottomSpaceHeight(int spaceMarginBottom) {
        LinearLayout.LayoutParams params_ = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
        // Takes a value in dp; 12 dp at density 3.0 becomes a height of 36 px.
        params_.height = dpToPx(context, spaceMarginBottom);
        bottomSpace.setLayoutParams(params_);
    }

    public void setTopSpaceHeight(int spaceMarginTop) {
        LinearLayout.LayoutParams params_ = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
        params_.height = dpToPx(context, spaceMarginTop);
        topSpace.setLayoutParams(params_);
    }



    public void scheduleAutoDismiss() {
        // Sends the same message type the click path uses, so the dialog is dismissed the same way
        // in both cases.
        if (autoDismissDelay > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(DismissHandler.MSG_DISMISS, dialog), autoDismissDelay);
        }
    }

    /**
     * 统一处理内容区域（DialogViewHelper.addView）的各类添加逻辑
     */
    public void addView(@androidx.annotation.NonNull View view, int layoutGravity, int left, int top, int right, int bottom,  DialogWrapper.OnViewCreatedListener<View> getViewListener) {
        if (view != null) {
            // Existing params must already be LinearLayout.LayoutParams, or this cast fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params != null) {
                // When the view already has params, they are kept as they are and the gravity and
                // margin arguments are ignored.
                view.setLayoutParams(params);
            } else {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
                params.gravity = layoutGravity;
                view.setLayoutParams(params);
            }
            // The tag holds the dialog, so code that has only the view can reach the dialog.
            view.setTag(dialog);

            if (getViewListener != null) {
                // The callback runs immediately at queue time, before the view is attached to any
                // layout.
                getViewListener.onViewCreated(view);
            }
            customViews.add(view);
        }
    }

    public void addView(@NonNull View view, int left, int top, int right, int bottom) {
        addView(view, Gravity.CENTER_HORIZONTAL, left, top, right, bottom, null);
    }

    public void addViewWithListener(@NonNull View view, DialogWrapper.OnViewCreatedListener<View> getViewListener) {
        addView(view, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0, getViewListener);
    }

    /**
     * 统一处理内容区域（DialogWrapper.WFrameLayout）的各类添加逻辑
     */
    public void addDialogView(@NonNull DialogWrapper.WFrameLayout view) {
        addDialogView(view, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
    }

    public void addDialogView(@NonNull DialogWrapper.WFrameLayout view, int layoutGravity, int left, int top, int right, int bottom) {
        addDialogView(view, layoutGravity, left, top, right, bottom,null);
    }

    public void addDialogView(@NonNull DialogWrapper.WFrameLayout view, int layoutGravity, int left, int top, int right, int bottom, DialogWrapper.ButtonCallback onListener) {
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
            params.gravity = layoutGravity;
            view.setLayoutParams(params);
            // The cast requires the dialog passed to the constructor to be a DialogWrapper; the
            // same holds for addImage and addText.
            DialogWrapper d_ = (DialogWrapper) dialog;
            view.setDialog(d_);
            // The view's clicks are sent to onListener with the helper's dialog; the dialog the
            // view reports is not used.
            view.setOnDialogViewClickListener((di, v) -> onDialogViewClick(onListener, di, v));
            customViews.add(view);
        }
    }

    /**
     * 按钮布局 左右按钮文字至少有一个时显示按钮区域
     */
    public void updateButtons(CharSequence mButtonLeftText, CharSequence mButtonRightText) {
        // A non-null but empty text still makes the button area visible, even though neither
        // button is then bound.
        if (mButtonLeftText != null || mButtonRightText != null) {
            buttonLayout.setVisibility(View.VISIBLE);

            // 当前是否是多按钮模式（两个按钮都有文字）
            boolean isMultiButtonMode = (mButtonLeftText != null && mButtonLeftText.length() > 0) &&
                    (mButtonRightText != null && mButtonRightText.length() > 0);

            // Both buttons show only when both texts are non-empty; their backgrounds round one
            // bottom corner each, so together they fill the dialog's rounded bottom edge.
            if (isMultiButtonMode) {
                // 双按钮样式
                buttonSpaceMiddle.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);

                // 双按钮模式只为底部区域设置圆角
                leftButton.setBackground(createBottomLeftRounded(leftBgColor, dpToPx(context, cornerRadius)));
                rightButton.setBackground(createBottomRightRounded(rightBgColor, dpToPx(context, cornerRadius)));
                bindLeftButton();
                bindRightButton();
            } else {
                // 单按钮且有文字时，按照单按钮的样式处理
                if (mButtonLeftText != null && mButtonLeftText.length() > 0) {
                    // 标准单按钮样式：left 样式
                    buttonSpaceMiddle.setVisibility(View.GONE);
                    leftButton.setVisibility(View.VISIBLE);
                    // A lone left button rounds both bottom corners, since it spans the full
                    // width.
                    leftButton.setBackground(createBottomRounded(leftBgColor, dpToPx(context, cornerRadius)));
                    bindLeftButton();
                }

                if (mButtonRightText != null && mButtonRightText.length() > 0) {
                    // 单按钮样式 - 根据标志决定布局和样式
                    buttonSpaceMiddle.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);

                    // rightOnlyStyle hides the top separator and rounds all four corners, so the
                    // button stands apart from the content; without it, the right button is styled
                    // the same way as a lone left button.
                    if (rightOnlyStyle) {
                        // 使用特殊的单按钮样式

                        //隐藏顶部间隔
                        buttonSpaceTop.setVisibility(View.GONE);

                        if (rightWrapContent) {
                            // 按钮宽度自适应
                            rightButton.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }

                        // 设置右按钮的所有角都圆角的背景
                        rightButton.setBackground(createAllCornersRounded(rightBgColor, dpToPx(context, cornerRadius)));
                    } else {
                        // 单按钮样式
                        rightButton.setBackground(createBottomRounded(rightBgColor, dpToPx(context, cornerRadius)));
                    }
                    bindRightButton();
                }
            }

            //设置高度
            if (buttonHeight > 0) {
                // The height is set directly on the existing params, before the view is attached,
                // so no separate setLayoutParams call is made.
                buttonLayout.getLayoutParams().height = dpToPx(context, buttonHeight);
            }

            // 设置 margin
            if (buttonMarginLeft != 0 || buttonMarginTop != 0 || buttonMarginRight != 0 || buttonMarginBottom != 0) {
                // Any non-zero margin triggers this; every margin is converted from dp, and the
                // cast requires a LinearLayout parent.
                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
                params.setMargins(dpToPx(context, buttonMarginLeft), dpToPx(context, buttonMarginTop), dpToPx(context, buttonMarginRight), dpToPx(context, buttonMarginBottom));
                buttonLayout.setLayoutParams(params);
            }

        }
    }

    //设置左按钮文字、样式和点击事件
    public void bindLeftButton() {
        // Reads leftButtonText from the field, not from updateButtons' argument, and does nothing
        // when that field is null or empty.
        if (leftButtonText != null && leftButtonText.length() > 0) {
            leftButton.setText(leftButtonText);
            if (leftTextSize > 0) {
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize);
            }
            // The color is always applied; an unset field of 0 is a fully transparent color.
            leftButton.setTextColor(leftTextColor);
            // Without a listener, the shared handler sends the button message and dismisses.
            if (leftClickListener != null) {
                leftButton.setOnClickListener(v -> onLeftButtonClick(v));
            } else {
                leftButton.setOnClickListener(buttonClickListener);
            }
        }
    }

    //设置右按钮文字、样式和点击事件
    public void bindRightButton() {
        // Same steps as bindLeftButton, using the right-button fields.
        if (rightButtonText != null && rightButtonText.length() > 0) {
            rightButton.setText(rightButtonText);
            if (rightTextSize > 0) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
            }
            rightButton.setTextColor(rightTextColor);
            // A custom callback replaces the shared listener entirely, so no message is sent and
            // no automatic dismiss happens for that button.
            if (rightClickListener != null) {
                rightButton.setOnClickListener(v -> onRightButtonClick(v));
            } else {
                rightButton.setOnClickListener(buttonClickListener);
            }
        }
    }

    /**
     * 添加ImageView组件（统一处理）
     */
    public void addImage(Drawable img, String imgUrl, ImageView.ScaleType scaleType, int layoutGravity, int left, int top, int right, int bottom, DialogWrapper.OnViewCreatedListener<DialogWrapper.WImageView> getViewListener) {
        // When both are given, the drawable is used and the URL is ignored; with neither, nothing
        // is queued.
        if (img != null || imgUrl != null) {
            DialogWrapper.WImageView view = new DialogWrapper.WImageView(context);
            if (img != null) {
                view.setImageDrawable(img);
            }else if (imgUrl != null){
                view.setImageUrl(imgUrl);
            }
            view.setScaleType(scaleType);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
            params.gravity = layoutGravity;
            view.setLayoutParams(params);
            if (getViewListener != null) {
                getViewListener.onViewCreated(view);
            }
            // The image view receives the dialog only after the creation callback has run.
            DialogWrapper d_ = (DialogWrapper) dialog;
            view.setDialog(d_);
            customViews.add(view);
        }
    }

    //最终都走addImage
    public void addImageView(Drawable img, ImageView.ScaleType scaleType, int layoutGravity, int left, int top, int right,int bottom, DialogWrapper.OnViewCreatedListener<DialogWrapper.WImageView> getViewListener) {
        addImage(img, null, scaleType, layoutGravity, left, top, right, bottom, getViewListener);
    }

    public void addImageView(Drawable img, DialogWrapper.OnViewCreatedListener<DialogWrapper.WImageView> getViewListener) {
        addImageView(img, ImageView.ScaleType.FIT_CENTER, Gravity.CENTER, 0, 0, 0, 0, getViewListener);
    }

    /**
     * 添加ImageUrl组件-通过图片URL 加载图片
     */
    public void addImageUrl(String imgUrl, ImageView.ScaleType scaleType, int layoutGravity, int left, int top, int right, int bottom, DialogWrapper.OnViewCreatedListener<DialogWrapper.WImageView> getViewListener) {
        addImage(null, imgUrl, scaleType, layoutGravity, left, top, right, bottom, getViewListener);
    }

    public void addImageUrl(@NonNull String imgUrl, DialogWrapper.OnViewCreatedListener<DialogWrapper.WImageView> getViewListener) {
        addImageUrl(imgUrl, ImageView.ScaleType.FIT_CENTER, Gravity.CENTER, 0, 0, 0, 0, getViewListener);
    }

    /**
     * 添加TextView富文本支持
     */
    public void addText(@androidx.annotation.NonNull String textContent,int textSize,@ColorInt int textColor,int layoutGravity, int left, int top, int right, int bottom, DialogWrapper.OnViewCreatedListener<DialogWrapper.WTextView> getViewListener) {
        // Null or empty text queues nothing, so that call adds no line to the dialog.
        if (textContent != null && !textContent.isEmpty()) {
            DialogWrapper.WTextView view = new DialogWrapper.WTextView(context);
            view.setVisibility(View.VISIBLE);
            // The text is parsed as HTML, so tags such as b or font are rendered and bare angle
            // brackets may be swallowed.
            view.setText(Html.fromHtml(textContent));
            if (textSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            view.setTextColor(textColor);
            // layoutGravity sets the text alignment inside the view; unlike addImage, no gravity
            // is set on its layout params.
            view.setGravity(layoutGravity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
            view.setLayoutParams(params);
            if (getViewListener != null) {
                getViewListener.onViewCreated(view);
            }
            DialogWrapper d_ = (DialogWrapper) dialog;
            view.setDialog(d_);
            customViews.add(view);
        }
    }

    public void addText(@androidx.annotation.NonNull String textContent,int textSize,@ColorInt int textColor, DialogWrapper.OnViewCreatedListener<DialogWrapper.WTextView> getViewListener) {
        addText(textContent,textSize,textColor,Gravity.CENTER,0,0,0,0, getViewListener);
    }


    /**
     * Handles only MSG_DISMISS; the dialog to dismiss travels in msg.obj.
     */
    private static final class DismissHandler extends Handler {

        private static final int MSG_DISMISS = 1;
        private static final int buttonPositiveCode = -1;
        private static final int buttonNegativeCode = -2;
        private WeakReference<DialogInterface> dialogRef;

        public DismissHandler(DialogInterface dialog) {
            // Keeps only a weak reference, so a pending delayed message holding this handler does
            // not by itself keep the dialog in memory through this field.
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    // Dismisses whatever DialogInterface the message carries; any other obj is
                    // ignored.
                    if (msg.obj instanceof DialogInterface) {
                        ((DialogInterface) msg.obj).dismiss();
                    }
                    break;
            }
        }
    }

    //left按钮相关操作
    private void onLeftButtonClick(View v) {
        // Only forwards to the callback; the dialog stays open unless the callback closes it.
        leftClickListener.onClick(dialog,v);
    }

    //right按钮相关操作
    private void onRightButtonClick(View v) {
        rightClickListener.onClick(dialog,v);
    }

    //关闭按钮点击事件
    private void onDeleteClick(DialogWrapper.ButtonCallback del_listener,View v) {
        del_listener.onClick(dialog,v);
    }

    //DialogView相关操作
    private void onDialogViewClick(DialogWrapper.ButtonCallback d_, DialogInterface di, View v) {
        // A null callback makes view clicks a no-op instead of throwing.
        if (d_ != null) {
            d_.onClick(dialog,v);
        }
    }

    /**
     * sp 2 px
     */
    public static int spToPx(Context context, float spValue) {
        // The result is truncated by the int cast: 13 sp at a scale of 1.5 gives 19.5, returned as
        // 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * dp 2 px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Truncates the same way: 15 dp at density 1.5 gives 22.5, returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 创建仅底部左侧圆角的背景
     */
    public static GradientDrawable createBottomLeftRounded(@ColorInt int color, float radius) {
        float[] radii = new float[]{
                0, 0, // 左上角
                0, 0, // 右上角
                0, 0, // 右下角
                radius, radius // 左下角
        };
        return createRoundedDrawable(color, radii);
    }

    /**
     * 创建仅底部右侧圆角的背景
     */
    public static GradientDrawable createBottomRightRounded(@ColorInt int color, float radius) {
        float[] radii = new float[]{
                0, 0, // 左上角
                0, 0, // 右上角
                radius, radius, // 右下角
                0, 0 // 左下角
        };
        return createRoundedDrawable(color, radii);
    }

    /**
     * 创建仅底部圆角的背景
     */
    public static GradientDrawable createBottomRounded(@ColorInt int color, float radius) {
        float[] radii = new float[]{
                0, 0, // 左上角
                0, 0, // 右上角
                radius, radius, // 右下角
                radius, radius // 左下角
        };
        return createRoundedDrawable(color, radii);
    }

    /**
     * 创建所有角都圆角的背景
     */
    public static GradientDrawable createAllCornersRounded(@ColorInt int color, float radius) {
        float[] radii = new float[]{
                radius, radius, // 左上角
                radius, radius, // 右上角
                radius, radius, // 右下角
                radius, radius // 左下角
        };
        return createRoundedDrawable(color, radii);
    }

    /**
     * radii must hold eight values, as x and y pairs for the top-left, top-right, bottom-right and
     * bottom-left corners.
     */
    public static GradientDrawable createRoundedDrawable(@ColorInt int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);

        // Per-corner radii apply to the RECTANGLE shape set above.
        drawable.setCornerRadii(radii);
        return drawable;
    }


    ////////////////////////////// Getter 方法 ////////////////////////////

    public Context getContext() {
        return context;
    }

}
