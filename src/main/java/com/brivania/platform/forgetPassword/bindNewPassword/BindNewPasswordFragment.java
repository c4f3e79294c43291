/*
 * Screen for entering and repeating the new password after verification. Focus and text listeners
 * on the two fields switch each field's icon and underline between the active red style and the
 * idle grey style. They also show the clear buttons and set the confirm button's enabled state and
 * background. The confirm button hands off to the presenter's doCheckPassword, which reads the
 * field texts through getNewPassword and getReNewPassword. The enter and exit animations run the
 * same five views through AnimUtils.
 */
package com.brivania.platform.forgetPassword.bindNewPassword;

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

/**
 * 绑定新密码
 */

public class BindNewPasswordFragment extends PlatFragment<BindNewPasswordContract.Presenter> implements BindNewPasswordContract.View, View.OnClickListener {

    /**
     * All view fields are looked up in initView and stay null until it has run.
     */
    public LinearLayout mLlNewPassword;
    public LinearLayout mLlRePassword;
    public Button mZoomConfirm;
    public ImageView mIvNewClear;
    public ImageView mIvReClear;
    public View mVlineNewPassword;
    public View mVlineRePassword;
    public EditText mEtNewPassword;
    public EditText mEtRePassword;
    public ImageView mIvNewPassword;
    public ImageView mIvRePassword;


    @Override
    public int getLayoutId() {
        // Layout and view ids are resolved by name at runtime through FYResUtils instead of
        // generated R constants.
        return FYResUtils.getLayoutId("fy_bind_new_password");
    }

    @Override
    public void initView(View view) {
        mIvNewPassword = view.findViewById(FYResUtils.getId("iv_new_password"));
        mIvRePassword = view.findViewById(FYResUtils.getId("iv_re_password"));
        mVlineNewPassword = view.findViewById(FYResUtils.getId("v_line_new_password"));
        mVlineRePassword = view.findViewById(FYResUtils.getId("v_line_re_password"));
        mEtNewPassword = view.findViewById(FYResUtils.getId("et_new_password"));
        mEtRePassword = view.findViewById(FYResUtils.getId("et_re_password"));
        mIvNewClear = view.findViewById(FYResUtils.getId("iv_new_clear"));
        mIvReClear = view.findViewById(FYResUtils.getId("iv_re_clear"));
        mZoomConfirm = view.findViewById(FYResUtils.getId("zoom_confirm"));
        mLlNewPassword = view.findViewById(FYResUtils.getId("ll_new_password"));
        mLlRePassword = view.findViewById(FYResUtils.getId("ll_re_password"));

        // The two clear icons and the confirm button all go to this fragment's onClick, which
        // tells them apart by id.
        mIvNewClear.setOnClickListener(this);
        mIvReClear.setOnClickListener(this);
        mZoomConfirm.setOnClickListener(this);

        // The field uses the active icon and red underline while focused, or while unfocused but
        // non-empty. Only an unfocused empty field goes back to the grey line.
        mEtNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvNewPassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineNewPassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                } else if (mEtNewPassword.getText().length()!=0){
                    mIvNewPassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineNewPassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                }  else {
                    mIvNewPassword.setImageResource(FYResUtils.getDrawableId("resetpasswordicon"));
                    mVlineNewPassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("line")));
                }
            }
        });

        mEtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear icon and the active style. The red "loginbutton"
                // background is set only when the repeat field is also non-empty, for example "a"
                // here with "b" there.
                if (s.toString().length() != 0) {
                    if (mEtRePassword.getText().toString().length() != 0){
                        mZoomConfirm.setEnabled(true);
                        mZoomConfirm.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }
                    mIvNewPassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineNewPassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                    mIvNewClear.setVisibility(View.VISIBLE);
                    mZoomConfirm.setEnabled(true);
                } else {
                    // Emptying the field disables confirm and gives it the grey background,
                    // whatever the repeat field holds.
                    mIvNewClear.setVisibility(View.GONE);
                    mZoomConfirm.setEnabled(false);
                    mIvNewPassword.setImageResource(FYResUtils.getDrawableId("resetpasswordicon"));
                    mVlineNewPassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("line")));
                    mZoomConfirm.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                }

            }
        });

        // Same rule as the new-password focus listener, applied to the repeat field.
        mEtRePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvRePassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineRePassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                } else if (mEtRePassword.getText().toString().length() != 0){
                    mIvRePassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineRePassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                } else {
                    mIvRePassword.setImageResource(FYResUtils.getDrawableId("resetpasswordicon"));
                    mVlineRePassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("line")));
                }
            }
        });

        mEtRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty repeat text shows its clear icon and the active style. The confirm
                // button turns enabled with the red background only when the new-password field
                // also has text.
                if (s.toString().length() != 0) {
                    if (mEtNewPassword.getText().toString().length() != 0){
                        mZoomConfirm.setEnabled(true);
                        mZoomConfirm.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }
                    mIvReClear.setVisibility(View.VISIBLE);
                    mIvRePassword.setImageResource(FYResUtils.getDrawableId("resetpasswordiconactivate"));
                    mVlineRePassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("color_red")));
                } else {
                    // An empty repeat field gives confirm the grey background and hides the repeat
                    // clear icon.
                    mZoomConfirm.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    mIvRePassword.setImageResource(FYResUtils.getDrawableId("resetpasswordicon"));
                    mVlineRePassword.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),FYResUtils.getColorId("line")));
                    mIvReClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Nothing is loaded here; all setup is done in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * These getters return the live EditText widgets, and the presenter reads their current text
     * when confirm is pressed.
     */
    @Override
    public EditText getNewPassword() {
        return mEtNewPassword;
    }

    @Override
    public EditText getReNewPassword() {
        return mEtRePassword;
    }

    @Override
    public void enterFromRight() {
        // The same five views, in the same order, as outFromRight.
        AnimUtils.moveInFromRight(mLlNewPassword, mVlineNewPassword, mLlRePassword, mVlineRePassword, mZoomConfirm);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mLlNewPassword, mVlineNewPassword, mLlRePassword, mVlineRePassword, mZoomConfirm);

    }

    @Override
    public void onReset() {
        // setText("") fires the text watchers, so clearing both fields also hides the clear icons
        // and restores the grey styles.
        mEtRePassword.setText("");
        mEtNewPassword.setText("");
    }

    @Override
    public void onErrorPassword(View view) {
        // Shakes whichever view is passed in to signal a bad entry.
        AnimUtils.sharkErroView(view);
    }

    @Override
    public BindNewPasswordContract.Presenter bindPresenter() {
        // Called by the base class to create this screen's presenter.
        return new BindNewPasswordPresenter();
    }

    @Override
    public void onClick(View v) {
        // The ids are runtime lookups, not compile-time constants, so they are compared in an if
        // chain instead of a switch.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_new_clear")) {
            mEtNewPassword.setText("");
        } else if (id == FYResUtils.getId("iv_re_clear")) {
            mEtRePassword.setText("");
        } else if (id == FYResUtils.getId("zoom_confirm")) {
            mPresenter.doCheckPassword();
        }
    }
}
