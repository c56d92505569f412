/*
 * Shows one of three pages of a personal-details form, chosen by step: names, sex and birthday;
 * residence, nationality and the political-figure and US-taxpayer answers; or employment, work
 * type and income. bindViews finds every view and fills it from the host AboutYouAct's shared
 * profile through fillFields. It then reveals the page for step and wires the pickers, clear icons
 * and text watchers. After each edit or picker choice, isFormFilled runs to enable or disable the
 * host's continueView. saveData copies the page's values back into the profile and caches the
 * whole profile as JSON under the user id, and the host's isComplete and profileComplete flags
 * decide which fields stay editable.
 */
package com.brilaria.fastxtrend.module.me.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.PersonalInfo;
import com.brilaria.fastxtrend.module.me.entity.QuestionOption;
import com.brilaria.fastxtrend.module.me.utils.ConfirmCallback;
import com.brilaria.fastxtrend.module.me.utils.CountrySelectDialog;
import com.brilaria.fastxtrend.module.profile.dialog.WheelPickerDialog;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.SpannableUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.view.DeleteIconEditText;
import com.brilaria.fastxtrend.view.MyTextInputLayout;
import com.brilaria.fastxtrend.view.picker.wheelPicker.picker.WheelDatePicker;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;
import app.model.SingleSelectDateObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import listener.ViewClickListener;

/**
 * Implements View.OnClickListener so that one onClick method handles all seven clear icons. The
 * picker fields use their own ViewClickListener instances instead.
 */
public class AboutYouFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity that every method reads from. It holds the shared profile, the continueView
     * button, the questions list, currentPage, userId and the isComplete / profileComplete flags.
     * It is set by the two-argument constructor and set again in onCreateView, so a recreated
     * fragment also has it.
     */
    private AboutYouAct activity;
    /**
     * Floating-label wrappers for the input fields. Only the three step-3 layouts get their hints
     * changed later, through setHints.
     */
    TextInputLayout firstNameLayout, middleNameLayout, lastNameLayout, sexLayout, birthdayLayout,
          countryLayout, cityLayout, addressLayout, postalLayout, nationalityLayout,
          employmentLayout, workTypeLayout, annualIncomeLayout;
    /**
     * Instruction labels that bindViews turns into spans with a trailing icon; tapping a label
     * opens its explanation dialog.
     */
    TextView usaInsText, politicalInsText;
    /**
     * Created lazily on the first birthday tap and then kept, so later taps reopen the same picker
     * with its last position.
     */
    WheelDatePicker birthdayPicker;
    /**
     * Detail blocks that are shown only while the matching yes/no answer is "yes": the political
     * detail text and the US tax id.
     */
    private View politicalBlock, citizenBlock;
    /**
     * Visible only when the country id is 163 or 164. isFormFilled reads this visibility to decide
     * whether the id number is required.
     */
    private MyTextInputLayout idNumberLayout;
    LinearLayout politicalBlockLayout, usaBlockLayout;

    /**
     * Most of these are opened as pickers rather than typed into. Only first, middle and last
     * name, city, address and postal code get clear icons and focus handling.
     */
    AppCompatAutoCompleteTextView firstNameEdit, middleNameEdit, lastNameEdit, sexEdit, birthdayEdit,
     countryEdit, cityEdit, addressEdit, postalEdit,
     nationalityEdit, politicallyEdit, usaEdit, employmentEdit, workTypeEdit, annualIncomeEdit;
    /**
     * Free-text fields inside politicalBlock and citizenBlock. They are required only while
     * politicalFlag or usCitizen is true.
     */
    private DeleteIconEditText politicalTextEdit, citizenEdit;
    /**
     * Ids kept next to the displayed text. Picker callbacks set them, fillFields loads them from
     * the profile, and saveData writes them back, so the text and the id must change together.
     */
    private String sexCode = "", countryCode = "", nationalityCode = "",
    employmentCode = "", workTypeCode = "", annualIncomeCode = "";

    /**
     * Bundle key that lets step survive recreation of the fragment.
     */
    private static final String KEY_STEP = "about_you_step";

    /**
     * Selects the page: 1, 2 or 3. Any other value reveals no page, and isFormFilled then returns
     * false unless the host reports isComplete.
     */
    public int step = 1;
    /**
     * Mirror the yes/no answers for the US-taxpayer and political questions. They decide which
     * detail fields are required and what saveData writes.
     */
    boolean usCitizen = false, politicalFlag = false;

    /**
     * When the framework recreates the fragment through this constructor, step is read back from
     * the saved state and activity is set, both in onCreateView.
     */
    public AboutYouFragment(){
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    /**
     * Used by the host to create the fragment for a given page. After recreation, onCreateView
     * overrides both values.
     */
    public AboutYouFragment(int step, AboutYouAct activity){
        this.step = step;
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from getActivity() on every view creation. This replaces whatever the constructor
        // stored, and the cast assumes the host is always AboutYouAct.
        activity = (AboutYouAct) getActivity();
        // The saved step wins over the constructor value; the current step serves only as the
        // fallback when the key is absent.
        if (savedInstanceState != null) step = savedInstanceState.getInt(KEY_STEP, step);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_about_you, container, false);
        // Every view field is null until bindViews runs, so no other method here may be called
        // before the view exists.
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the same page is shown again after recreation.
        outState.putInt(KEY_STEP, step);
    }

    /**
     * Clear icons built in code for the seven free-text fields; onClick matches the tapped icon
     * against these references.
     */
    ImageView firstNameClear, middleNameClear, lastNameClear, idNumberClear, cityClear, addressClear, postalClear;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Called after fillFields and before every picker opens. Removing focus fires focusListener
     * with hasFocus false, which updates the clear icon of whichever text field was focused.
     */
    private void clearAllFocus(){
        firstNameEdit.clearFocus();
        middleNameEdit.clearFocus();
        lastNameEdit.clearFocus();
        sexEdit.clearFocus();
        birthdayEdit.clearFocus();
        countryEdit.clearFocus();
        cityEdit.clearFocus();
        addressEdit.clearFocus();
        postalEdit.clearFocus();
        nationalityEdit.clearFocus();
        politicallyEdit.clearFocus();
        usaEdit.clearFocus();
        employmentEdit.clearFocus();
        workTypeEdit.clearFocus();
        annualIncomeEdit.clearFocus();
        idNumberEdit.clearFocus();
        citizenEdit.clearFocus();
    }
    // 软键盘收起时清除输入框焦点
    private void hideFocusOnKeyboardHide(EditText editText) {
        final View contentView = getActivity().findViewById(android.R.id.content);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int heightDiff = contentView.getRootView().getHeight() - r.bottom;

                if (heightDiff <= DensityUtil.dp2px(getActivity(), 100.0F)) {
                    editText.clearFocus();
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initBirthdayPicker() {
        birthdayPicker = new WheelDatePicker(getActivity());
        birthdayPicker.setLabel("", "", "");

        Date date = new Date();

        // Date.getYear() counts from 1900 and getMonth() is zero-based, hence the +1900 and +1.
        // For example, a getMonth() of 5 gives currentMonth 6.
        int currentYear = date.getYear() + 1900;
        int currentMonth = date.getMonth() + 1;

        birthdayPicker.setTextSize(20);
        // Allowed birthdays run from today's month and day 100 years back to the same month and
        // day 18 years back. The picker therefore cannot produce an age under 18 or over 100.
        birthdayPicker.setRangeStart(currentYear - 100, currentMonth, date.getDate());
        birthdayPicker.setRangeEnd(currentYear - 18, currentMonth, date.getDate());
        // Opens on the youngest allowed date rather than today, which lies outside the range.
        birthdayPicker.setSelectedItem(currentYear - 18, currentMonth, date.getDate());
        birthdayPicker.setOnDatePickListener((day, month, year) -> onBirthdayPicked(day, month, year));
    }

    /**
     * Binds views and runs once per view creation. The order matters: views are found, the clear
     * icons are attached, fillFields runs, the page's watchers are added, and then the picker
     * listeners and editability rules are applied.
     */
    private void bindViews(View view){
        // All three page containers are looked up, but only the one matching step is made visible
        // further down.
        View stepOneLayout = view.findViewById(R.id.ll_step_one);
        View stepTwoLayout = view.findViewById(R.id.ll_step_two);
        View stepThreeLayout = view.findViewById(R.id.ll_step_three);
        politicalBlock = view.findViewById(R.id.ll_politically);
        citizenBlock = view.findViewById(R.id.ll_citizen);

        //input的下划线视图，等用户输入后(失去焦点)为非空时，会有颜色的改变
        View politicallyTextLine = view.findViewById(R.id.view_politically_text_line);
        View citizenLine = view.findViewById(R.id.view_citizen_line);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.til_first_name);
        middleNameLayout = (TextInputLayout) view.findViewById(R.id.til_middle_name);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.til_last_name);
        sexLayout = (TextInputLayout) view.findViewById(R.id.til_sex);
        birthdayLayout = (TextInputLayout) view.findViewById(R.id.til_birthday);
        idNumberLayout = (MyTextInputLayout) view.findViewById(R.id.til_id_number);
        countryLayout = (TextInputLayout) view.findViewById(R.id.til_country);
        cityLayout = (TextInputLayout) view.findViewById(R.id.til_city);
        addressLayout = (TextInputLayout) view.findViewById(R.id.til_address);
        postalLayout = (TextInputLayout) view.findViewById(R.id.til_postal);
        nationalityLayout = (TextInputLayout) view.findViewById(R.id.til_nationality);

        politicalBlockLayout = (LinearLayout) view.findViewById(R.id.til_is_politically);
        usaBlockLayout = (LinearLayout) view.findViewById(R.id.til_is_usa);

        employmentLayout = (TextInputLayout) view.findViewById(R.id.til_employment_status);
        workTypeLayout = (TextInputLayout) view.findViewById(R.id.til_work_type);
        annualIncomeLayout = (TextInputLayout) view.findViewById(R.id.til_annual_income);

        firstNameEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_first_name);
        middleNameEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_middle_name);
        lastNameEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_last_name);
        sexEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_sex);
        birthdayEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_birthday);
        idNumberEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_id_number);
        countryEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_country);
        cityEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_city);
        addressEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_address);
        postalEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_postal);
        nationalityEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_nationality);
        politicallyEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_is_politically);
        usaEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_is_usa);

        employmentEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_employment_status);
        workTypeEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_work_type);
        annualIncomeEdit = (AppCompatAutoCompleteTextView) view.findViewById(R.id.et_annual_income);

        politicalTextEdit = (DeleteIconEditText) view.findViewById(R.id.et_politically_text);
        citizenEdit = (DeleteIconEditText) view.findViewById(R.id.et_citizen);

        politicalInsText = (TextView) view.findViewById(R.id.iv_is_politically_ins);
        // Builds the label from the string resource, a trailing icon and a click span. Tapping it
        // logs an analytics event and opens the political-figure instruction dialog.
        SpannableUtils.with(politicalInsText)
                .append(getResources().getString(R.string.s8_54))
                .setFontSize(20)
                .appendImage(ContextCompat.getDrawable(getActivity(), R.mipmap.icon_ay_ins_qa),2)//在尾部添加图片
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AnalyticsTracker.logEvent(getActivity(), "ay_pep_icon_lick");
                        DialogHelper.showPoliticalInstructionDialog(getActivity(), null);
                    }
                })
                .create();

        usaInsText = (TextView) view.findViewById(R.id.iv_is_usa_ins);
        // Same span setup for the US-taxpayer label, with its own event name and dialog.
        SpannableUtils.with(usaInsText)
                .append(getResources().getString(R.string.s8_55))
                .setFontSize(20)
                .appendImage(ContextCompat.getDrawable(getActivity(), R.mipmap.icon_ay_ins_qa),2)//在尾部添加图片
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AnalyticsTracker.logEvent(getActivity(), "ay_us_icon_lick");
                        DialogHelper.showUsaInstructionDialog(getActivity(), null);
                    }
                })
                .create();

        // Each detail field gets its underline view and the two colors it switches between.
        politicalTextEdit.setUnderscoreCheckColor(politicallyTextLine,
                R.color.color_527dff, R.color.color_33426C);
        citizenEdit.setUnderscoreCheckColor(citizenLine,
                R.color.color_527dff, R.color.color_33426C);

        // One Drawable instance is handed to all seven clear icons.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_input_error);

        // 所有清除图标共用同一个布局参数
        FrameLayout.LayoutParams clearIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Every clear icon is set up the same way: a new ImageView, the shared drawable, the
        // shared params, then ViewHelper.attachToInputFrame with the matching layout. Only the
        // layout and the field that receives the icon differ.
        firstNameClear = new ImageView(activity);
        firstNameClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;//用END而非RIGHT，适配rtl右到左的语言
        firstNameClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(firstNameLayout, firstNameClear);

        middleNameClear = new ImageView(activity);
        middleNameClear.setImageDrawable(drawable);
        // This sets the same value again on the one shared params object, so the later repeats
        // change nothing for icons already attached.
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        middleNameClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(middleNameLayout, middleNameClear);

        lastNameClear = new ImageView(activity);
        lastNameClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lastNameClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(lastNameLayout, lastNameClear);

        idNumberClear = new ImageView(activity);
        idNumberClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        idNumberClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(idNumberLayout, idNumberClear);

        cityClear = new ImageView(activity);
        cityClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        cityClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(cityLayout, cityClear);

        addressClear = new ImageView(activity);
        addressClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addressClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(addressLayout, addressClear);

        postalClear = new ImageView(activity);
        postalClear.setImageDrawable(drawable);
        clearIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        postalClear.setLayoutParams(clearIconParams);
        ViewHelper.attachToInputFrame(postalLayout, postalClear);

        // All seven icons route to onClick, which clears the field that belongs to the tapped
        // icon.
        firstNameClear.setOnClickListener(this);
        middleNameClear.setOnClickListener(this);
        lastNameClear.setOnClickListener(this);
        cityClear.setOnClickListener(this);
        addressClear.setOnClickListener(this);
        postalClear.setOnClickListener(this);
        idNumberClear.setOnClickListener(this);

        // Only the seven free-text fields get focusListener, so only their icons react to focus
        // changes.
        firstNameEdit.setOnFocusChangeListener(focusListener);
        middleNameEdit.setOnFocusChangeListener(focusListener);
        lastNameEdit.setOnFocusChangeListener(focusListener);
        idNumberEdit.setOnFocusChangeListener(focusListener);
        cityEdit.setOnFocusChangeListener(focusListener);
        addressEdit.setOnFocusChangeListener(focusListener);
        postalEdit.setOnFocusChangeListener(focusListener);

        // Filling runs before any InputWatcher is attached, so loading saved values does not
        // trigger watcher logic. clearAllFocus then starts the page with no field focused.
        fillFields();
        clearAllFocus();

        // Reveals only this step's page. Watchers are attached only to that page's typed fields,
        // so edits on hidden pages never touch the continue button.
        switch (step){
            case 1:
                stepOneLayout.setVisibility(View.VISIBLE);
                // Middle name is watched so its clear icon updates, even though isFormFilled does
                // not require it.
                firstNameEdit.addTextChangedListener(new InputWatcher(firstNameEdit));
                middleNameEdit.addTextChangedListener(new InputWatcher(middleNameEdit));
                lastNameEdit.addTextChangedListener(new InputWatcher(lastNameEdit));
                break;
            case 2:
                stepTwoLayout.setVisibility(View.VISIBLE);
                cityEdit.addTextChangedListener(new InputWatcher(cityEdit));
                idNumberEdit.addTextChangedListener(new InputWatcher(idNumberEdit));
                addressEdit.addTextChangedListener(new InputWatcher(addressEdit));
                postalEdit.addTextChangedListener(new InputWatcher(postalEdit));
                // citizenEdit and politicalTextEdit have no clear icon. For them the watcher only
                // re-checks isFormFilled, which is what makes the typed tax id and political
                // detail count toward the button state.
                citizenEdit.addTextChangedListener(new InputWatcher(citizenEdit));
                politicalTextEdit.addTextChangedListener(new InputWatcher(politicalTextEdit));
                break;
            case 3:
                // Every step-3 field is filled from a picker, and each picker callback re-checks
                // the button itself, so this page needs no watchers.
                stepThreeLayout.setVisibility(View.VISIBLE);
                break;
        }

        sexEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Focus is cleared before any picker opens so a text field does not keep its
                // keyboard or clear icon behind the dialog.
                clearAllFocus();
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                // The values "1" and "2" are the gender codes that fillFields maps back to these
                // same two strings when it reloads a profile.
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_33), "1"));
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_34), "2"));
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        sexEdit.setText(item);
                        // Stores the chosen code alongside the shown text; saveData writes the
                        // code as gender and the text as sexText.
                        sexCode = (String) textObj.getValue();
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {

                    }
                });
                dialog.show();
            }
        });
        // 触发选择出生日期事件
        birthdayEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                // Builds the picker only on the first tap, and each later tap reuses it.
                if (birthdayPicker == null) {
                    initBirthdayPicker();
                }
                birthdayPicker.show();
            }
        });

        // 触发选择国家事件
        countryEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                // The country dialog reports through ConfirmCallback. Only a CountryInfo result is
                // used; any other data and onCancel leave the field unchanged.
                new CountrySelectDialog(activity, CountrySelectDialog.TYPE_COUNTRY, new ConfirmCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        if (data instanceof CountryInfo) {
                            CountryInfo obj = (CountryInfo) data;
                            countryCode = obj.getCountryId();
                            countryEdit.setText(obj.getCName());
                            // Visibility must be updated before isFormFilled runs, because
                            // isFormFilled reads idNumberLayout's visibility to decide whether the
                            // id number is required.
                            updateIdNumberVisibility();
                            activity.continueView.setEnabled(isFormFilled());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }


                });
            }
        });

        // 触发选择国籍事件
        nationalityEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                // Uses the same CountryInfo type as the country picker, but reads the nationality
                // id and name from it instead of the country ones.
                new CountrySelectDialog(activity, CountrySelectDialog.TYPE_NATIONALITY, new ConfirmCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        if (data instanceof CountryInfo) {
                            CountryInfo obj = (CountryInfo) data;
                            // Only nationalityCode and the text change here; the id-number rule
                            // depends on the country alone.
                            nationalityCode = obj.getNationalityId();
                            nationalityEdit.setText(obj.getNationalityName());
                            activity.continueView.setEnabled(isFormFilled());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }


                });
            }
        });

        // 触发是否是政要事件
        politicallyEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                // "1" means yes and "0" means no. A yes reveals the detail block and makes
                // politicalTextEdit required.
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_56), "1"));
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_57), "0"));
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        politicallyEdit.setText(item);
                        if ("1".equals(textObj.getValue())) {
                            //显示具体政要
                            politicalFlag = true;
                            politicalBlock.setVisibility(View.VISIBLE);
                            // Swaps the underline background so the question and its revealed
                            // detail block look joined.
                            politicallyEdit.setBackgroundResource(R.drawable.et_underline_empty);

                            // This local Activity exists only inside the yes branch. The button
                            // update after the if/else therefore uses the fragment's host field.
                            Activity activity = requireActivity();
                            // The confirm dialog is shown only while the activity is still alive,
                            // because the pick can arrive late.
                            if (ActivityUtils2.isActivityAlive(activity)){
                                DialogHelper.showCommonConfirmDialog(activity, activity.getString(R.string.s8_186), activity.getString(R.string.s8_187), activity.getString(R.string.s4_37), null);
                            }
                        } else {
                            //隐藏具体政要
                            politicalFlag = false;
                            politicalBlock.setVisibility(View.GONE);
                            politicallyEdit.setBackgroundResource(R.drawable.et_selector_bg);
                        }
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {


                    }


                });
                dialog.show();
            }
        });

        // 触发是否涉及美国纳税人事件
        usaEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_56), "1"));
                dataList.add(new SingleSelectDateObj(getString(R.string.s8_57), "0"));
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        usaEdit.setText(item);
                        // A yes reveals citizenBlock and makes the tax id required in
                        // isFormFilled. A no hides it, and saveData then leaves the profile's
                        // earlier tax id unchanged.
                        if ("1".equals(textObj.getValue())) {
                            //显示输入纳税人身份证件号
                            usCitizen = true;
                            citizenBlock.setVisibility(View.VISIBLE);
                            usaEdit.setBackgroundResource(R.drawable.et_underline_empty);
                        } else {
                            //隐藏输入纳税人身份证件号
                            usCitizen = false;
                            citizenBlock.setVisibility(View.GONE);
                            usaEdit.setBackgroundResource(R.drawable.et_selector_bg);
                        }
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {

                    }


                });
                dialog.show();
            }
        });

        // 就业状态事件
        employmentEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                // The three step-3 pickers read questions 0, 1 and 2, so a tap does nothing until
                // the host holds at least three questions.
                if (activity.questions == null || activity.questions.size() < 3) return;
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                List<QuestionOption> options = activity.questions.get(0).getOptions();
                for (int i = 0; i < options.size(); i++) {
                    QuestionOption option = options.get(i);
                    // The option id becomes the string value; for example, id 7 is stored as "7".
                    // That string becomes employmentCode once picked.
                    dataList.add(new SingleSelectDateObj(option.getQueOptionName(), option.getQueOptionId() + ""));
                }
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        employmentEdit.setText(item);
                        employmentCode = (String) textObj.getValue();
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {

                    }


                });
                dialog.show();
            }
        });

        // 触发所从事行业事件
        workTypeEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                if (activity.questions == null || activity.questions.size() < 3) return;
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                // Same flow as the employment picker, but reading the second question's options
                // into workTypeCode.
                List<QuestionOption> options = activity.questions.get(1).getOptions();
                for (int i = 0; i < options.size(); i++) {
                    QuestionOption option = options.get(i);
                    dataList.add(new SingleSelectDateObj(option.getQueOptionName(), option.getQueOptionId() + ""));
                }
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        workTypeEdit.setText(item);
                        workTypeCode = (String) textObj.getValue();
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {

                    }


                });
                dialog.show();
            }
        });

        // 触发选择年收入事件
        annualIncomeEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clearAllFocus();
                if (activity.questions == null || activity.questions.size() < 3) return;
                List<SingleSelectDateObj> dataList = new ArrayList<>();
                // Same flow again, reading the third question's options into annualIncomeCode.
                List<QuestionOption> options = activity.questions.get(2).getOptions();
                for (int i = 0; i < options.size(); i++) {
                    QuestionOption option = options.get(i);
                    dataList.add(new SingleSelectDateObj(option.getQueOptionName(), option.getQueOptionId() + ""));
                }
                WheelPickerDialog dialog = new WheelPickerDialog(getActivity(), dataList, 0, new WheelPickerDialog.SelectListener() {
                    @Override
                    public void onSelected(SingleSelectDateObj textObj) {
                        String item = textObj.getShowText();
                        annualIncomeEdit.setText(item);
                        annualIncomeCode = (String) textObj.getValue();
                        activity.continueView.setEnabled(isFormFilled());
                    }

                    @Override
                    public void onDismissed(boolean leftWheel, SingleSelectDateObj item) {

                    }


                });
                dialog.show();
            }
        });


        // Only page 1 sets the button state at creation and logs whether it opened already filled.
        // The other pages rely on later edits and picks to update the button.
        if (step == 1){
            activity.continueView.setEnabled(isFormFilled());
            if (isFormFilled()) {
                AnalyticsTracker.logEvent(getActivity(), "ay_page1_filled_show");
                AnalyticsTracker.logEvent(getActivity(), "ay_page1_filled_btn_show");
            }else {
                AnalyticsTracker.logEvent(getActivity(), "ay_page1_default_show");
            }
        }

        // A completed profile loses the key listeners on both detail fields and goes through
        // setEditable. With profileComplete set, setEditable restores citizenEdit's listener and
        // re-enables most fields.
        if (activity.isComplete){
            politicalTextEdit.setKeyListener(null);
            citizenEdit.setKeyListener(null);
            setEditable();
        }else if (activity.profileComplete){
            setEditable();
        }
    }

    // 设置idNumber显示或隐藏
    private void updateIdNumberVisibility() {
        if ("163".equals(countryCode) || "164".equals(countryCode)) {
            idNumberLayout.setVisibility(View.VISIBLE);
        } else {
            idNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the picker's strings in year-month-day order with hyphens; year Y, month M and day D
     * give "Y-M-D". Any zero padding comes from the strings the picker passes.
     */
    private void onBirthdayPicked(final String day, final String month, final String year) {
        final String birthday = year + "-" + month + "-" + day;
        birthdayEdit.setText(birthday);
        activity.continueView.setEnabled(isFormFilled());
    }

    /**
     * Runs while the profile is not complete, or when it is complete but profileComplete is set.
     * It shows or hides the focused field's clear icon based on focus and emptiness, and focus
     * changes on other views match no branch and do nothing.
     */
    View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (!activity.isComplete || activity.profileComplete) {
            EditText editText = (EditText) v;
            boolean isEmpty = StringUtils2.isEmpty(editText.getText().toString());
            if (v == firstNameEdit) {
                ViewHelper.setVisibleWhenFocused(firstNameClear, hasFocus, isEmpty);
            }else if (v == middleNameEdit) {
                ViewHelper.setVisibleWhenFocused(middleNameClear, hasFocus, isEmpty);
            }else if (v == lastNameEdit) {
                ViewHelper.setVisibleWhenFocused(lastNameClear, hasFocus, isEmpty);
            }else if (v == this.idNumberEdit) {
                ViewHelper.setVisibleWhenFocused(idNumberClear, hasFocus, isEmpty);
            }else if (v == cityEdit) {
                ViewHelper.setVisibleWhenFocused(cityClear, hasFocus, isEmpty);
            }
            else if (v == addressEdit) {
                ViewHelper.setVisibleWhenFocused(addressClear, hasFocus, isEmpty);
            }else if (v == postalEdit) {
                ViewHelper.setVisibleWhenFocused(postalClear, hasFocus, isEmpty);
            }
        }
    };

    /**
     * Only afterTextChanged does any work: it refreshes the watched field's clear icon and
     * re-checks the continue button.
     */
    class InputWatcher implements TextWatcher {
        EditText editText;
        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once the host reports isComplete, the watcher does nothing, even when
            // profileComplete has re-enabled the fields.
            if (!activity.isComplete) {
                // afterTextChanged receives no focus argument, so focus is read from the watched
                // field to match focusListener's behavior.
                boolean hasFocus = editText.hasFocus();

                boolean isEmpty = StringUtils2.isEmpty(s.toString());

                EditText v = editText;
                if (v == firstNameEdit) {
                    ViewHelper.setVisibleWhenFocused(firstNameClear, hasFocus, isEmpty);
                }else if (v == middleNameEdit) {
                    ViewHelper.setVisibleWhenFocused(middleNameClear, hasFocus, isEmpty);
                }else if (v == lastNameEdit) {
                    ViewHelper.setVisibleWhenFocused(lastNameClear, hasFocus, isEmpty);
                }else if (v == cityEdit) {
                    ViewHelper.setVisibleWhenFocused(cityClear, hasFocus, isEmpty);
                }
                else if (v == addressEdit) {
                    ViewHelper.setVisibleWhenFocused(addressClear, hasFocus, isEmpty);
                }else if (v == postalEdit) {
                    ViewHelper.setVisibleWhenFocused(postalClear, hasFocus, isEmpty);
                }else if (v == idNumberEdit) {
                    ViewHelper.setVisibleWhenFocused(idNumberClear, hasFocus, isEmpty);
                }

                // Several page fragments can exist at once, so only the page the host is currently
                // showing may drive the continue button.
                if (activity.currentPage == step) activity.continueView.setEnabled(isFormFilled());
            }
        }
    }

    /**
     * Text field for the id number. It is declared here but bound with the other fields in
     * bindViews.
     */
    AppCompatAutoCompleteTextView idNumberEdit;

    /**
     * Decides whether the current page's required fields are filled in. Each value is trimmed and
     * tested with isBlank, and every true result also logs a "filled" analytics event for the
     * page.
     */
    public boolean isFormFilled() {
        // A completed profile always allows continuing, whatever the fields hold.
        if (activity.isComplete) return true;
        switch (step){
            case 1:
                // Middle name is the one name field left out, so a page with first name, last
                // name, sex and birthday is enough.
                if (!StringUtils2.isBlank(firstNameEdit.getText().toString().trim()) && !StringUtils2.isBlank(lastNameEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(sexEdit.getText().toString().trim())  && !StringUtils2.isBlank(birthdayEdit.getText().toString().trim())) {
                    AnalyticsTracker.logEvent(getActivity(), "ay_page1_filled_btn_show");
                    return true;
                }
                break;
            case 2:
                // Seven fields are always required on page 2. The id number and the two detail
                // fields are added only under the conditions checked inside.
                if (!StringUtils2.isBlank(countryEdit.getText().toString().trim()) && !StringUtils2.isBlank(cityEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(addressEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(postalEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(nationalityEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(politicallyEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(usaEdit.getText().toString().trim() )) {
                            // The US tax id is required only after a yes to the US question, and
                            // the political detail only after a yes to the political question.
                            if (usCitizen && StringUtils2.isBlank(citizenEdit.getText().toString().trim()))
                                return false;
                            if (politicalFlag && StringUtils2.isBlank(politicalTextEdit.getText().toString().trim()))
                                return false;
                            // The id number is required only while its layout is visible, which
                            // happens for country ids 163 and 164.
                            if (idNumberLayout.getVisibility() == View.VISIBLE) {
                                // 检查证件号如果是必需的且为空
                                if (StringUtils2.isBlank(idNumberEdit.getText().toString().trim())) {
                                    return false;
                                }
                            }
                    AnalyticsTracker.logEvent(getActivity(), "ay_page2_filled_btn_show");
                    return true;
                }
                break;
            case 3:
                if (!StringUtils2.isBlank(employmentEdit.getText().toString().trim()) && !StringUtils2.isBlank(workTypeEdit.getText().toString().trim())
                        && !StringUtils2.isBlank(annualIncomeEdit.getText().toString().trim())) {
                    AnalyticsTracker.logEvent(getActivity(), "ay_page3_filled_btn_show");
                    return true;
                }
                break;
        }
        // Reached when a page's check fails or step is not 1, 2 or 3.
        return false;
    }

    /**
     * Copies only the current page's fields into the shared profile. It then serializes the whole
     * profile, so values from the other pages are cached too.
     */
    public void saveData() {
        switch (step){
            case 1:
                activity.profile.setFirstName(firstNameEdit.getText().toString().trim());
                activity.profile.setMiddleName(middleNameEdit.getText().toString().trim());
                activity.profile.setLastName(lastNameEdit.getText().toString().trim());
                activity.profile.setSexText(sexEdit.getText().toString().trim());
                // The code goes in as gender and the displayed text as sexText; fillFields prefers
                // the code when it reloads.
                activity.profile.setGender(sexCode);
                activity.profile.setBirthday(birthdayEdit.getText().toString().trim());  // 收集出生日期
                break;
            case 2:
                activity.profile.setCountryName(countryEdit.getText().toString().trim());
                activity.profile.setCountryId(countryCode);
                activity.profile.setIdNumber(idNumberEdit.getText().toString().trim());
                activity.profile.setCity(cityEdit.getText().toString().trim());
                activity.profile.setAddress(addressEdit.getText().toString().trim());
                activity.profile.setZipCode(postalEdit.getText().toString().trim());
                activity.profile.setNationalityName(nationalityEdit.getText().toString().trim());
                activity.profile.setNationalityId(nationalityCode);
                if (StringUtils2.isEmpty(countryEdit.getText().toString().trim())) {
                    activity.profile.setBirthday("");
                }
                if (usCitizen) {
                    // A yes is stored as PersonalInfo.typeIdFirst together with the typed tax id,
                    // and a no is stored as typeIdSecond, both as strings.
                    activity.profile.setUsCitizen(PersonalInfo.typeIdFirst + "");
                    activity.profile.setUsTaxId(citizenEdit.getText().toString().trim());
                } else {
                    activity.profile.setUsCitizen(PersonalInfo.typeIdSecond + "");
                }
                if (politicalFlag) {
                    // A yes is stored as statusOne with the detail text, and a no as statusZero
                    // with the text blanked.
                    activity.profile.setOfficial(PersonalInfo.statusOne + "");
                    activity.profile.setOfficialText(politicalTextEdit.getText().toString().trim());
                } else {
                    activity.profile.setOfficial(PersonalInfo.statusZero + "");
                    activity.profile.setOfficialText("");
                }
                break;
            case 3:
                activity.profile.setEmploymentStatusText(employmentEdit.getText().toString().trim());
                activity.profile.setEmploymentStatusId(employmentCode);
                activity.profile.setNatureOfWorkText(workTypeEdit.getText().toString().trim());
                activity.profile.setNatureOfWorkId(workTypeCode);
                activity.profile.setAnnualNetIncomeText(annualIncomeEdit.getText().toString().trim());
                activity.profile.setAnnualNetIncomeId(annualIncomeCode);
                break;
        }
        // The cache key is the fixed prefix plus the host's userId, so each user gets a separate
        // cached profile.
        String content = new Gson().toJson(activity.profile);
        PreferenceUtils.putString(MyApplication.getAppContext(), "KEY_ABOUT_YOU_CACHE" + activity.userId, content);
    }

    /**
     * Locks the country, nationality and political fields. setEditable also disables these, along
     * with the id number.
     */
    public void disableFields() {
        countryEdit.setEnabled(false);
        nationalityEdit.setEnabled(false);
        politicallyEdit.setEnabled(false);
        politicalTextEdit.setEnabled(false);
    }

    /**
     * Copies the shared profile into every field on all three pages, not just the visible one, and
     * sets the yes/no flags and their blocks to match.
     */
    public void fillFields() {
        firstNameEdit.setText(activity.profile.getFirstName());
        middleNameEdit.setText(activity.profile.getMiddleName());
        lastNameEdit.setText(activity.profile.getLastName());

        // Gender codes "1" and "2" map to the same strings the sex picker offers. Any other code
        // falls back to the stored sexText.
        if ("1".equals(activity.profile.getGender())) {
            sexEdit.setText(getString(R.string.s8_33));
        } else if ("2".equals(activity.profile.getGender())){
            sexEdit.setText(getString(R.string.s8_34));
        }
        else
            sexEdit.setText(activity.profile.getSexText());

        // 填充出生日期
        if (!StringUtils2.isEmpty(activity.profile.getBirthday())) {
            String birthday = activity.profile.getBirthday();
            birthdayEdit.setText(birthday);
        }

        countryEdit.setText(activity.profile.getCountryName());
        cityEdit.setText(activity.profile.getCity());
        addressEdit.setText(activity.profile.getAddress());
        // Loads the id number and shows its layout only for country ids 163 and 164, which is the
        // same rule updateIdNumberVisibility applies.
        if ("163".equals(activity.profile.getCountryId()) || "164".equals(activity.profile.getCountryId())) {
            idNumberEdit.setText(activity.profile.getIdNumber());
            idNumberLayout.setVisibility(View.VISIBLE);
        } else {
            idNumberLayout.setVisibility(View.GONE);
        }
        postalEdit.setText(activity.profile.getZipCode());
        nationalityEdit.setText(activity.profile.getNationalityName());

        // A stored typeIdSecond, or any unrecognized value, shows "no" with the block hidden. Only
        // typeIdFirst sets usCitizen and reveals the tax-id block.
        if (("" + PersonalInfo.typeIdSecond).equals(activity.profile.getUsCitizen())) {
            citizenBlock.setVisibility(View.GONE);
            usaEdit.setText(getString(R.string.s8_57));
            usCitizen = false;
            usaEdit.setBackgroundResource(R.drawable.et_selector_bg);
        } else if (("" + PersonalInfo.typeIdFirst).equals(activity.profile.getUsCitizen())) {
            citizenBlock.setVisibility(View.VISIBLE);
            usaEdit.setText(getString(R.string.s8_56));
            usCitizen = true;
            usaEdit.setBackgroundResource(R.drawable.et_underline_empty);
        } else {
            citizenBlock.setVisibility(View.GONE);
            usaEdit.setText(getString(R.string.s8_57));
            usCitizen = false;
            usaEdit.setBackgroundResource(R.drawable.et_selector_bg);
        }

        // Same mapping for the political answer: only statusOne counts as yes, and statusZero or
        // anything else falls back to no.
        if (("" + PersonalInfo.statusZero).equals(activity.profile.getOfficial())) {
            politicallyEdit.setText(getString(R.string.s8_57));
            politicalBlock.setVisibility(View.GONE);
            politicalFlag = false;
            politicallyEdit.setBackgroundResource(R.drawable.et_selector_bg);
        } else if (("" + PersonalInfo.statusOne).equals(activity.profile.getOfficial())) {
            politicallyEdit.setText(getString(R.string.s8_56));
            politicalBlock.setVisibility(View.VISIBLE);
            politicalFlag = true;
            politicallyEdit.setBackgroundResource(R.drawable.et_underline_empty);
        } else {
            politicallyEdit.setText(getString(R.string.s8_57));
            politicalBlock.setVisibility(View.GONE);
            politicalFlag = false;
            politicallyEdit.setBackgroundResource(R.drawable.et_selector_bg);
        }

        politicalTextEdit.setText(activity.profile.getOfficialText());
        citizenEdit.setText(activity.profile.getUsTaxId());
        employmentEdit.setText(activity.profile.getEmploymentStatusText());
        workTypeEdit.setText(activity.profile.getNatureOfWorkText());
        annualIncomeEdit.setText(activity.profile.getAnnualNetIncomeText());

        // Codes are loaded last, so page values that are not re-picked are still saved with their
        // stored ids.
        sexCode = activity.profile.getGender();
        countryCode = activity.profile.getCountryId();
        nationalityCode = activity.profile.getNationalityId();
        employmentCode = activity.profile.getEmploymentStatusId();
        workTypeCode = activity.profile.getNatureOfWorkId();
        annualIncomeCode = activity.profile.getAnnualNetIncomeId();

    }

    /**
     * First disables the base set of fields, then re-enables it only when profileComplete is set.
     * Country, nationality, both political fields and the id number end up disabled in every case.
     */
    public void setEditable() {
        Log.e(tag, "activity.canModify=="+activity.profileComplete);
        firstNameEdit.setEnabled(false);
        middleNameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        sexEdit.setEnabled(false);
        birthdayEdit.setEnabled(false);
        cityEdit.setEnabled(false);
        addressEdit.setEnabled(false);
        postalEdit.setEnabled(false);
        employmentEdit.setEnabled(false);
        workTypeEdit.setEnabled(false);
        annualIncomeEdit.setEnabled(false);
        usaEdit.setEnabled(false);
        citizenEdit.setEnabled(false);
        if (activity.profileComplete) {
            firstNameEdit.setEnabled(true);
            middleNameEdit.setEnabled(true);
            lastNameEdit.setEnabled(true);
            sexEdit.setEnabled(true);
            birthdayEdit.setEnabled(true);
            cityEdit.setEnabled(true);
            addressEdit.setEnabled(true);
            postalEdit.setEnabled(true);
            employmentEdit.setEnabled(true);
            workTypeEdit.setEnabled(true);
            annualIncomeEdit.setEnabled(true);
            usaEdit.setEnabled(true);
            citizenEdit.setEnabled(true);
            // citizenEdit regains focusability and a TextKeyListener, which undoes the null key
            // listener set for completed profiles and lets the tax id be edited again.
            citizenEdit.requestFocus();
            citizenEdit.setFocusable(true);            // 确保 EditText 可以获得焦点
            citizenEdit.setFocusableInTouchMode(true);
            citizenEdit.setKeyListener(TextKeyListener.getInstance());
        }
        countryEdit.setEnabled(false);
        nationalityEdit.setEnabled(false);
        politicallyEdit.setEnabled(false);
        politicalTextEdit.setEnabled(false);
        idNumberEdit.setEnabled(false);
    }

    /**
     * Sets the floating hints for the three step-3 fields, in question order. The views must
     * already be bound when this is called.
     */
    public void setHints(String queName, String queName1, String queName2) {
        employmentLayout.setHint(queName);
        workTypeLayout.setHint(queName1);
        annualIncomeLayout.setHint(queName2);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the tracking library before the clear is handled.
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        // Each icon empties only its own field. The emptied text then goes through that field's
        // InputWatcher, if the field's page attached one, which updates the icon and the continue
        // button.
        if (v == firstNameClear) {
            firstNameEdit.setText("");
        } else if (v == middleNameClear) {
            middleNameEdit.setText("");
        } else if (v == lastNameClear) {
            lastNameEdit.setText("");
        } else if (v == cityClear) {
            cityEdit.setText("");
        }
        else if (v == addressClear) {
            addressEdit.setText("");
        }
        else if (v == postalClear) {
            postalEdit.setText("");
        } else if (v == idNumberClear) {
            idNumberEdit.setText("");
        }
    }
}
