/*
 * Shows a password-entry step and keeps its icon, underline colour, clear button and confirm
 * button in step with whether the field holds any text. Confirm hands the trimmed password to the
 * presenter's doCheckPassword. The presenter drives the step back through onReset, onErrorPassword
 * and the enter and exit animations. The tip above the field is rebuilt from the static
 * VisitorRegisterPresenter.mobile each time the fragment is revealed, so it shows whatever value
 * was set before then.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword;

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

public class VisitorRegisterBindPasswordFragment extends PlatFragment<VistorRegisterBindPasswordContract.Presenter> implements VistorRegisterBindPasswordContract.View, View.OnClickListener{
    private ImageView mIvBindPassword;
    private TextView mTvTip;
    private EditText mEtBindPassword;
    private StateButton mZoomBindPassword;
    private ImageView mIvClear;
    private LinearLayout mLlBindPassword;
    private View mVline;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_password");
    }

    @Override
    public void initView(View view) {
        // Ids are resolved by name through FYResUtils at runtime, so each name used here must
        // exist in the fy_bind_password layout for the lookups to return views.
        mIvBindPassword = view.findViewById(FYResUtils.getId("iv_bind_password"));
        mTvTip = view.findViewById(FYResUtils.getId("tv_tip"));
        mEtBindPassword = view.findViewById(FYResUtils.getId("et_bind_password"));
        mZoomBindPassword = view.findViewById(FYResUtils.getId("zoom_bind_password"));
        mIvClear = view.findViewById(FYResUtils.getId("iv_clear"));
        mLlBindPassword = view.findViewById(FYResUtils.getId("ll_bind_password"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mIvClear.setOnClickListener(this);
        mZoomBindPassword.setOnClickListener(this);
        mEtBindPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even one space, switches to the active icon and red
                // underline, shows the clear button and enables confirm; emptying the field by
                // hand, with the clear button or through onReset reverses all of these.
                if (editable.toString().length() != 0) {
                    mIvBindPassword.setVisibility(View.VISIBLE);
                    mIvBindPassword.setImageResource(FYResUtils.getDrawableId("passwordiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                    mIvClear.setVisibility(View.VISIBLE);
                    mZoomBindPassword.setEnabled(true);
                } else {
                    mIvBindPassword.setVisibility(View.VISIBLE);
                    mIvBindPassword.setImageResource(FYResUtils.getDrawableId("passwordicon"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                        /*设置清除按钮*/
                    mIvClear.setVisibility(View.GONE);
                    mZoomBindPassword.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void initData() {

    }

    @Override
    public VistorRegisterBindPasswordContract.Presenter bindPresenter() {
        return new VisitorRegisterBindPasswordPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared against FYResUtils lookups rather than compile-time constants, so each
        // click resolves the names again.
        if (id == FYResUtils.getId("iv_clear")) {// 清除
            // Setting empty text fires afterTextChanged, which hides this clear button and
            // disables confirm.
            mEtBindPassword.setText("");
        } else if (id == FYResUtils.getId("zoom_bind_password")) {// 确定绑定
            // Trimming happens here and not in the watcher, so input of only spaces enables the
            // button yet reaches doCheckPassword as an empty string.
            mPresenter.doCheckPassword(mEtBindPassword.getText().toString().trim());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs only when the hidden state changes through show or hide, so the tip
        // is filled in when the fragment is revealed, not in initView.
        if (!hidden)
        mTvTip.setText(ResUtils.getStringRes(FYResUtils.getStringId("accountinfo")) + VisitorRegisterPresenter.mobile + ResUtils.getStringRes(FYResUtils.getStringId("accountinfos")));

    }


    @Override
    public void enterFromRight() {
        // The same four views go to both animations so they enter and leave as one block.
        AnimUtils.moveInFromRight(mTvTip, mLlBindPassword, mVline, mZoomBindPassword);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mTvTip, mLlBindPassword, mVline, mZoomBindPassword);
    }

    @Override
    public void onReset() {
        // Clearing the field runs the watcher's empty branch, which restores the idle icon and
        // grey underline and disables confirm.
        mEtBindPassword.setText("");//清除密码框文字
    }

    @Override
    public void onErrorPassword() {
        // Only the animation runs; the typed text is kept so the user can correct it.
        AnimUtils.sharkErroView(mEtBindPassword);
    }

}
