/*
 * A phone-number entry screen with a clear icon and a next button. A TextWatcher shows the clear
 * icon and enables next only while the field has text. A focus listener lights the icon and
 * underline when the field gains focus. Next hands the trimmed number to the presenter. The
 * presenter can clear the field with onReset or shake it with onErrorPhone. Enter animations move
 * only the phone row and the next button.
 */
package com.brivania.platform.forgetPassword.confirmPhone;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.util.AnimUtils;

public class ConfirmPhoneFragment extends PlatFragment<ConfirmPhoneContract.Presenter> implements ConfirmPhoneContract.View, View.OnClickListener {

    /**
     * These view references are public, so code outside the fragment can reach them directly.
     */
    public EditText mEtPhone;
    public Button mZoomNext;
    public ImageView mIvPhone;
    public ImageView mIvClear;
    public LinearLayout mLlPhone;
    public View mVline;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_confirm_phone");
    }

    @Override
    public void initView(View view) {
        mIvPhone = view.findViewById(FYResUtils.getId("iv_phone"));
        mIvClear = view.findViewById(FYResUtils.getId("iv_clear"));
        mEtPhone = view.findViewById(FYResUtils.getId("et_phone"));
        mZoomNext = view.findViewById(FYResUtils.getId("zoom_next"));
        mLlPhone = view.findViewById(FYResUtils.getId("ll_phone"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mIvClear.setOnClickListener(this);
        mZoomNext.setOnClickListener(this);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts, including spaces; format checks are not made here.
                if(editable.length() != 0){
                    mIvClear.setVisibility(View.VISIBLE);
                    mZoomNext.setEnabled(true);
                    mZoomNext.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                } else{
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phone"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                    mZoomNext.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    // GONE rather than INVISIBLE, so the hidden clear icon takes no space in the
                    // row.
                    mIvClear.setVisibility(View.GONE);
                    mZoomNext.setEnabled(false);
                }
            }
        });

        //焦点变动，用来改变下划线和图标色彩
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is handled; the active styling stays after focus is lost
                // until the field is emptied.
                if(hasFocus){
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void enterFromRight() {
        AnimUtils.moveInFromRight(mLlPhone, mZoomNext);
    }

    @Override
    public void enterFromLeft() {
        AnimUtils.moveInFromLeft(mLlPhone, mZoomNext);
    }


    @Override
    public void onReset() {
        // Setting empty text runs the watcher's else branch, which hides the clear icon and
        // disables next.
        mEtPhone.setText("");
    }

    @Override
    public void onErrorPhone() {
        AnimUtils.sharkErroView(mEtPhone);
    }


    @Override
    public ConfirmPhoneContract.Presenter bindPresenter() {
        return new ConfirmPhonePresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids come from a run-time lookup by name and are not constants, so an if/else chain is
        // used instead of a switch.
        if (id == FYResUtils.getId("iv_clear")) {//点击清除手机
            // Clearing the text here relies on the TextWatcher to reset the icon, underline and
            // button.
            mEtPhone.setText("");
        } else if (id == FYResUtils.getId("zoom_next")) {//确认手机
            // Surrounding whitespace is trimmed before sending; an all-space entry arrives as an
            // empty string.
            mPresenter.doConfirmPhone(mEtPhone.getText().toString().trim());
        }
    }
}
