/*
 * A verification-code entry screen: it shows the mobile number read from
 * ForgetPasswordPresenter.mobile, a code field, a resend link and a submit button. Listeners on
 * the field keep the submit button, icon and underline in step with whether anything has been
 * typed. Clicks go to the presenter as doGetCode or doCheckGetCode. The presenter then drives the
 * resend link through onSendCodeEnable and uses onReset and onErroCode to clear or shake the
 * field. The three transition methods animate the same four views: tip, code row, underline and
 * submit button.
 */
package com.brivania.platform.forgetPassword.confirmCode;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.register.confirmCode.ConfirmCodeContract;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;

public class ConfirmForgetCodeFragment extends PlatFragment<ConfirmCodeContract.Presenter> implements ConfirmCodeContract.View, View.OnClickListener {

    private TextView mTvTip;
    private ImageView mIvCode;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private Button mZoomSure;
    private LinearLayout mLlCode;
    private View mVline;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_confirm_forget_code");
    }

    @Override
    public void initView(View view) {
        mTvTip = view.findViewById(FYResUtils.getId("tv_tip"));
        mIvCode = view.findViewById(FYResUtils.getId("iv_code"));
        mEtCode = view.findViewById(FYResUtils.getId("et_code"));
        mTvGetCode = view.findViewById(FYResUtils.getId("tv_get_code"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mLlCode = view.findViewById(FYResUtils.getId("ll_code"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mTvGetCode.setOnClickListener(this);
        mZoomSure.setOnClickListener(this);

        // Checks the raw length, not the trimmed text, so a field holding only spaces still
        // enables submit, while onClick then sends the trimmed, empty value.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field in code, as onReset does, also lands in the else branch, so a
                // reset greys and disables the button without any extra call.
                if (editable.toString().length() != 0) {
                    mZoomSure.setEnabled(true);
                    mZoomSure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                } else {
                    mZoomSure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    mZoomSure.setEnabled(false);
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyicon"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                }
            }
        });

        //焦点变动，用来改变下划线和图标色彩
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is handled; losing focus leaves the red styling until the
                // text becomes empty.
                if (hasFocus) {
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The static mobile is read each time the fragment is shown again, so the tip shows
        // whatever number is stored at that moment rather than the one seen in initData.
        if (!hidden) {
            mTvTip.setText(ResUtils.getStringRes(FYResUtils.getStringId("yyzm")) + ":\n" + ForgetPasswordPresenter.mobile);
        }
    }

    @Override
    public void initData() {
        // Sets the first tip text from the mobile stored when data is initialised; onHiddenChanged
        // rewrites it on later showings.
        mTvTip.setText(ResUtils.getStringRes(FYResUtils.getStringId("yyzm")) + ForgetPasswordPresenter.mobile);
    }

    @Override
    public void enterFromRight() {
        AnimUtils.moveInFromRight(mTvTip, mLlCode, mVline, mZoomSure);
    }

    @Override
    public void outFromLeft() {
        AnimUtils.moveInFromLeft(mTvTip, mLlCode, mVline, mZoomSure);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mTvTip, mLlCode, mVline, mZoomSure);
    }

    @Override
    public void onSendCodeEnable(String des, boolean isClickable) {
        mTvGetCode.setText(des);
        if (isClickable) {
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
        } else {
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("text_sub_part")));
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_gray")));
        }
    }

    @Override
    public void onReset() {
        // Emptying the text fires the TextWatcher, which restores the grey disabled button and
        // inactive icon.
        mEtCode.setText("");
    }

    @Override
    public void onErroCode() {
        // Shakes the code field to signal a rejected code; the text itself is left for the user to
        // edit.
        AnimUtils.sharkErroView(mEtCode);
    }


    @Override
    public ConfirmCodeContract.Presenter bindPresenter() {
        // A new presenter instance is created on every call.
        return new ConfirmForgetCodePresenter();
    }

    @Override
    public void onClick(View view) {
        // View ids here are looked up by name at run time and are not compile-time constants, so
        // an if/else chain is used instead of a switch.
        int id = view.getId();
        if (id == FYResUtils.getId("tv_get_code")) {//点击获取验证码
            mPresenter.doGetCode();
        } else if (id == FYResUtils.getId("zoom_sure")) {//点击提交验证码
            mPresenter.doCheckGetCode(mEtCode.getText().toString().trim());
        }
    }
}
