/*
 * Shows a code-entry step where the user requests a code, types it and confirms. Taps on the
 * get-code text go to the presenter's doGetCode, and confirm passes the trimmed input to
 * doCheckGetCode. The presenter then calls onSendCodeEnable once per countdown tick to relabel and
 * lock or unlock the get-code text, and calls onReset or onErroCode to clear or flag the field.
 * Focus on the field sets the icon and underline colour, while its contents alone decide whether
 * confirm is enabled. The hint line is rebuilt from the static VisitorRegisterPresenter.mobile
 * whenever the fragment is revealed.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmCode;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.VisitorRegisterPresenter;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.button.StateButton;

public class VisitorRegisterConfirmCodeFragment extends PlatFragment<VisitorRegisterConfirmCodeContract.Presenter> implements VisitorRegisterConfirmCodeContract.View, View.OnClickListener {
    private ImageView mIvCode;
    private EditText mEtCode;
    private StateButton mZoomSure;
    private TextView mTvGetCode;
    private LinearLayout mLlCode;
    private View mVline;
    /**
     * Holds the hint followed by the mobile value; it is written only in onHiddenChanged.
     */
    private TextView infotext;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_visitor_confirm_code");
    }

    @Override
    public void initView(View view) {
        mIvCode = view.findViewById(FYResUtils.getId("iv_code"));
        mEtCode = view.findViewById(FYResUtils.getId("et_code"));
        mTvGetCode = view.findViewById(FYResUtils.getId("tv_get_code"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mLlCode = view.findViewById(FYResUtils.getId("ll_code"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        infotext = view.findViewById(FYResUtils.getId("infotext"));
        mTvGetCode.setOnClickListener(this);
        mZoomSure.setOnClickListener(this);
        // Focus is taken as the view is built so the user can type the code straight away.
        mEtCode.requestFocus();//获取焦点
        // 邮箱-验证码 根据焦点改变样式
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Here focus alone drives the icon and underline colour, unlike the password step,
                // where text length does.
                if (hasFocus) {//得到焦点
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                } else {//失去焦点
                    mIvCode.setImageResource(FYResUtils.getDrawableId("verifyicon"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                }
            }
        });
        // 输入监听
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, not length or format, so a single character enables
                // confirm.
                if (editable.toString().length() != 0) {
                    mZoomSure.setEnabled(true);
                } else {
                    mZoomSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is revealed through show or hide, not at first add; a newline
        // puts the mobile value on its own line below the hint.
        if (!hidden)
            infotext.setText(ResUtils.getStringRes(FYResUtils.getStringId("hint_visbind_email")) + "\n" + VisitorRegisterPresenter.mobile);
    }

    @Override
    public VisitorRegisterConfirmCodeContract.Presenter bindPresenter() {
        return new VisitorRegisterConfirmCodePresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("tv_get_code")) {// 点击获取验证码
            mPresenter.doGetCode();
        } else if (id == FYResUtils.getId("zoom_sure")) {// 点击确定
            // The trimmed code goes to the presenter, which publishes it on the message bus and
            // does no checking of its own.
            mPresenter.doCheckGetCode(mEtCode.getText().toString().trim());//检测验证码是否输入正确
        }
    }

    @Override
    public void enterFromRight() {
        // Every animation method below moves the same three views: the code row, the underline and
        // the confirm button.
        AnimUtils.moveInFromRight(mLlCode, mVline, mZoomSure);
    }

    @Override
    public void outFromLeft() {
        AnimUtils.moveInFromLeft(mLlCode, mVline, mZoomSure);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mLlCode, mVline, mZoomSure);
    }

    @Override
    public void onSendCodeEnable(String des, boolean isClickable) {
        // des is the label the presenter builds, for example the get-code text followed by (59s)
        // on the first countdown tick.
        mTvGetCode.setText(des);
        if (isClickable) {
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
        } else {
            // While not clickable, the view ignores taps even though its listener stays set, which
            // blocks repeat code requests during the countdown.
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("text_sub_part")));
        }
    }

    @Override
    public void onReset() {
        // Emptying the text runs the watcher and so disables confirm.
        mEtCode.setText("");
    }

    @Override
    public void onErroCode() {
        // Only the animation runs; the entered code is kept for editing.
        AnimUtils.sharkErroView(mEtCode);
    }

}
