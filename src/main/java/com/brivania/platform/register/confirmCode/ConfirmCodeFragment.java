/*
 * Shows the verification-code step of registration: a code field, a resend link and a confirm
 * button, with the actions handed to a ConfirmCodePresenter created in bindPresenter. Typing
 * decides whether confirm is enabled and whether the field is highlighted. The presenter calls
 * back through onSendCodeEnable to drive the resend link's countdown text, and through onReset and
 * onErroCode to clear or shake the field. A resend tap cancels any countdown, asks for a new code
 * and starts a fresh countdown, in that order; confirm hands the trimmed code to the presenter.
 */
package com.brivania.platform.register.confirmCode;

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
import com.brivania.platform.util.AnimUtils;

public class ConfirmCodeFragment extends PlatFragment<ConfirmCodeContract.Presenter> implements ConfirmCodeContract.View, View.OnClickListener  {

    private ImageView mIvCode;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private Button mZoomSure;
    private LinearLayout mLlCode;
    private View mVline;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_confirm_code");
    }

    @Override
    public void initView(View view) {
        mIvCode = view.findViewById(FYResUtils.getId("iv_code"));
        mEtCode = view.findViewById(FYResUtils.getId("et_code"));
        mTvGetCode = view.findViewById(FYResUtils.getId("tv_get_code"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mLlCode = view.findViewById(FYResUtils.getId("ll_code"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mTvGetCode.setOnClickListener(this);
        mZoomSure.setOnClickListener(this);

        // The confirm button and highlight depend only on whether the text is empty: any non-empty
        // text, even spaces, enables confirm, though onClick trims the text before sending it.
        // Until the first edit, the button keeps whatever state the layout gives it.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    mZoomSure.setEnabled(true);
                    mZoomSure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "color_red")));
                } else {
                    mZoomSure.setEnabled(false);
                    mZoomSure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyicon"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "line")));
                }
            }
        });

        // Only gaining focus is handled, so the red highlight stays after focus leaves, until the
        // text watcher sees the field emptied.
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "color_red")));
                }
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    public ConfirmCodeContract.Presenter bindPresenter() {
        return new ConfirmCodePresenter();
    }

    @Override
    public void onClick(View v) {
        // The IDs are looked up by name at runtime through FYResUtils rather than being
        // compile-time constants, so an if chain is used instead of a switch.
        int id = v.getId();
        if(id == FYResUtils.getId("tv_get_code")){
            // Order matters: cancel re-enables the link and drops queued ticks, doGetCode may skip
            // the request if the tap falls within a second of the last accepted one, and
            // doGetCodeWaiting starts the countdown at once whether or not a request went out.
            mPresenter.cancelGetCodeWaiting();
            mPresenter.doGetCode();
            mPresenter.doGetCodeWaiting();
        }else if(id == FYResUtils.getId("zoom_sure")){
            mPresenter.doCheckGetCode(mEtCode.getText().toString().trim());
        }
    }


    @Override
    public void enterFromRight() {
        AnimUtils.moveInFromRight(mLlCode,mVline,mZoomSure);
    }

    @Override
    public void outFromLeft() {
        AnimUtils.moveInFromLeft(mLlCode,mVline,mZoomSure);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mLlCode,mVline,mZoomSure);
    }

    @Override
    public void onSendCodeEnable(String des,boolean isClickable) {
        // Called on every countdown tick; the clickable flag blocks resend taps while the
        // countdown runs, and the colour switches between the red and the subdued text colour.
        mTvGetCode.setText(des);
        if (isClickable){
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
        }else{
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("text_sub_part")));
        }
    }

    @Override
    public void onReset() {
        // Clearing the text fires the watcher, which disables confirm and greys the line.
        mEtCode.setText("");
    }

    @Override
    public void onErroCode() {
        AnimUtils.sharkErroView(mEtCode);
    }


}
