/*
 * Lets the user change their nickname. onResume fills the field from the user stored by
 * UserInfoDao and keeps that value as originalNick. The text watcher enables saving only when the
 * text is non-empty and differs from it. Saving trims the text into newNick and sends it through
 * AccountViewModel2; on success the LiveData observer writes newNick into the stored user and
 * shows a dialog that closes the screen. Leaving with changed text first asks for confirmation in
 * a two-button dialog.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.lib.language.AppButton;
import com.common.lib.language.AppEditText;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.utils.ConfirmCallback;
import com.brilaria.fastxtrend.module.me.utils.NickSuccessDialog;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import org.jetbrains.annotations.Nullable;

public class UpdateNickActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = UpdateNickActivity.class.getSimpleName();
    private UserInfoDao userDao;
    private FrameLayout backLayout;
    private ImageView backImage;
    private AppButton saveButton;
    private AppEditText nickEdit;
    private ImageView clearImage;
    /**
     * Nickname as loaded on the first resume; onClick and nickWatcher compare against it, and it
     * is set only in onResume.
     */
    private String originalNick;
    /**
     * Trimmed text of the last save, kept so the observer can store it once the request succeeds.
     */
    private String newNick;
    private UserInfo currentUser;
    private AccountViewModel2 viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_update_nick, false);
        initView();
        observeNickUpdate();
        // The keyboard is requested here in onCreate, before onResume has put the nickname in the
        // field.
        showKeyboard( nickEdit );
    }

    @Override
    public void onResume() {
        super.onResume();
        userDao = UserInfoDao.getInstance();
        // The user is read again on every resume. The field is filled only the first time, so
        // unsaved edits are kept.
        currentUser =  userDao.getUser();
        if(currentUser != null && originalNick == null) {
            // originalNick is set before setText, so the watcher fired by setText finds the text
            // equal to it and leaves save disabled. A null nickname becomes an empty string.
            originalNick = NumberUtils.valueOrDefault(currentUser.getNickName(), "");
            nickEdit.setText(originalNick);
            nickEdit.requestFocus();
            nickEdit.setSelection( originalNick.length() );

        }
    }

    private void initView() {
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        clearImage = (ImageView)findViewById(R.id.et_nick_del);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        saveButton = (AppButton) findViewById(R.id.btn_save_nick);
        saveButton.setOnClickListener(this);
        nickEdit = (AppEditText) findViewById(R.id.et_nick_name);
        nickEdit.addTextChangedListener(nickWatcher);
        clearImage.setOnClickListener(this);
    }

    /**
     * 监听昵称请求结果
     */
    private void observeNickUpdate() {

        viewModel = ViewModelProviders.of(this).get( AccountViewModel2.class);
        // The observer writes to currentUser and userDao, both set in onResume, so it relies on a
        // user having been found there.
        viewModel.getNickNameLiveData().observe(this, new Observer<HttpResult<String>>() {
            @Override
            public void onChanged(HttpResult<String> responseStr) {
                if (responseStr.isSuccess()) {
                    currentUser.setNickName( newNick );
                    userDao.saveUser(currentUser);
                    // 成功弹框
                    NickSuccessDialog.INSTANCE.showSuccessDialog(UpdateNickActivity.this ,new ConfirmCallback() {
                        @Override
                        public void onConfirm(@Nullable Object obj) {
                            // 关闭页面
                            UpdateNickActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // A failure with an empty error code is dropped silently; otherwise the server
                    // message, or the s1_25 text, is shown.
                    if(StringUtils2.isEmpty(responseStr.getErrorCode())){
                        return;
                    }
                    showToast(NumberUtils.valueOrDefault(responseStr.getErrorInfo(), getString(R.string.s1_25)));
                }
            }
        });
    }

    /**
     * 关闭键盘事件
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null until the window's decor exists, and then there is no token
        // to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void showKeyboard(AppEditText editText){

        editText.setFocusable(true );
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //获取焦点后，调用系统软件盘
        final InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so this shows the keyboard only if it
        // is hidden at this point.
        inputManager.toggleSoftInput( InputMethodManager.SHOW_FORCED , 0 );

    }

    public static void start( Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateNickActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
        int id = view.getId();
        if (id == R.id.fl_back || id == R.id.img_back) {
                hideKeyboard();
                // Changed text leads to a confirmation: the first callback does nothing, so the
                // screen stays open, and the second leaves through onGoBack. Unchanged text leaves
                // at once.
                if(!originalNick.equals( nickEdit.getText().toString()  ) ){
                    DialogHelper.createTwoButtonDialog(UpdateNickActivity.this, getString(R.string.s2_90), getString(R.string.s2_91), getString(R.string.s2_92), getString(R.string.s1_16), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            return false;
                        }
                    }, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // 直接退出
                            UpdateNickActivity.this.onGoBack();
                            return false;
                        }
                    });
                }else{
                    onGoBack();
                }
        } else if (id == R.id.btn_save_nick) {
                hideKeyboard();
                // The watcher does not trim, so whitespace-only text can enable the button, but it
                // trims to empty here and is not sent; "Tom " is sent as "Tom".
                newNick = nickEdit.getText().toString().trim();
                if(StringUtils2.isEmpty( newNick  ) ){
                    return;
                }
                //提交昵称修改
                viewModel.updateNickName(newNick);
        } else if (id == R.id.et_nick_del) {
                // Clearing fires the watcher, which disables save because the text is now empty.
                nickEdit.setText("");
        }
    }

    /**
     * 文本框内容监听
     */
    TextWatcher nickWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String nickText = nickEdit.getText().toString();
            // With "Tom" as originalNick, "" or "Tom" disable save and "Tom2" enables it; the
            // comparison is exact and untrimmed.
            if(StringUtils2.isEmpty( nickText ) || originalNick.equals(nickText)  ){
                saveButton.setEnabled( false );
            }else{
                saveButton.setEnabled( true );
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The immersive flags are applied again whenever the window gains or loses focus.
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }
    /**
     * 设置沉浸式模式，隐藏状态栏和底部虚拟键
     */
    @Override
    public void setImmersiveMode(){

        // IMMERSIVE_STICKY lets a swipe bring the bars back briefly, after which they hide again.
        getWindow().getDecorView().setSystemUiVisibility(   View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }
}
