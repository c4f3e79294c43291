/*
 * Runs the change-password screen: three password fields, a clear icon and a leading icon for
 * each, a back arrow and a confirm button. Text watchers added in initData use the views that
 * initView looks up, so initView has to run first. The watchers show or hide each clear icon, swap
 * the leading icon's drawable, and enable the confirm button only once all three fields hold text.
 * A confirm click hands control to the presenter, which reads the fields through the getters and
 * answers through onErrorView or onUpdatePasswordSuccess. Closing and success are announced to
 * other screens as MsgBus events.
 */
package com.brivania.platform.userCenter.updatePassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.widget.button.StateButton;

public class UpdatePasswordFragment extends PlatFragment<UpdatePasswordContract.Presenter> implements UpdatePasswordContract.View, View.OnClickListener {
    /**
     * The presenter reads these live fields through the getters below, so their text is the only
     * input to the update.
     */
    private EditText mEtOldPassword, mEtNewPassword, mEtConfirmPassword;
    private ImageView iv_back;
    /**
     * Clear icons start hidden; each one is visible only while its field holds text, as set by the
     * watchers in initData.
     */
    private ImageView mIvClearOldPassword, mIvClearNewPassword, mIvClearConfirmPassword;
    /**
     * The watchers swap these icons' drawables to mark a field as empty or filled.
     */
    private ImageView oldpassword,newpassword,newtimepassword;
    /**
     * The watchers set whether this button is enabled; a click starts the presenter's update.
     */
    private StateButton mRlSure;

    @Override
    public int getLayoutId() {
        // The layout, like every id below, is looked up by name at runtime through FYResUtils.
        return FYResUtils.getLayoutId("fy_update_password");
    }

    @Override
    public void initView(View view) {
        mEtOldPassword = view.findViewById(FYResUtils.getId("et_old_password"));
        mEtNewPassword = view.findViewById(FYResUtils.getId("et_new_password"));
        mEtConfirmPassword = view.findViewById(FYResUtils.getId("et_confirm_password"));
        mIvClearOldPassword = view.findViewById(FYResUtils.getId("iv_clear_old_password"));
        mIvClearNewPassword = view.findViewById(FYResUtils.getId("iv_clear_new_password"));
        mIvClearConfirmPassword = view.findViewById(FYResUtils.getId("iv_clear_confirm_password"));
        mRlSure =  view.findViewById(FYResUtils.getId("rl_sure_pwd"));
        oldpassword = view.findViewById(FYResUtils.getId("oldpassword"));
        newpassword = view.findViewById(FYResUtils.getId("newpassword"));
        newtimepassword = view.findViewById(FYResUtils.getId("newtimepassword"));

        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        // All three clear icons start hidden; a watcher shows each one as soon as its field gets
        // text.
        mIvClearOldPassword.setVisibility(View.GONE);
        mIvClearConfirmPassword.setVisibility(View.GONE);
        mIvClearNewPassword.setVisibility(View.GONE);

        mIvClearOldPassword.setOnClickListener(this);
        mIvClearNewPassword.setOnClickListener(this);
        mIvClearConfirmPassword.setOnClickListener(this);
        oldpassword.setOnClickListener(this);
        newpassword.setOnClickListener(this);
        newtimepassword.setOnClickListener(this);
        mRlSure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text in the field, this watcher can only enable the button. If another
                // field is empty, the button keeps the state that field's watcher left, and that
                // watcher disables it whenever its own field empties.
                if(s.toString().length() != 0){
                    mIvClearOldPassword.setVisibility(View.VISIBLE);
                    oldpassword.setImageResource(FYResUtils.getDrawableId("passwordcolor"));
                    if(mEtNewPassword.getText().toString().length() != 0  && mEtConfirmPassword.getText().toString().length() != 0){
                        mRlSure.setEnabled(true);
                    }
                }else {
                    mIvClearOldPassword.setVisibility(View.GONE);
                    // Emptying the old password disables the button whatever the other fields
                    // hold.
                    mRlSure.setEnabled(false);
                    oldpassword.setImageResource(FYResUtils.getDrawableId("password"));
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
                if(s.toString().length() != 0){
                    newpassword.setImageResource(FYResUtils.getDrawableId("passwordrcolor"));
                    // This watcher sets the button both ways. For example, new "abc", old "x" and
                    // confirm "" leaves it disabled, and filling confirm afterwards lets that
                    // field's watcher enable it.
                    if(mEtOldPassword.getText().toString().length() != 0  && mEtConfirmPassword.getText().toString().length() != 0){
                        mRlSure.setEnabled(true);
                    }else{
                        mRlSure.setEnabled(false);
                    }
                    mIvClearNewPassword.setVisibility(View.VISIBLE);
                }else{
                    newpassword.setImageResource(FYResUtils.getDrawableId("password1"));
                    mIvClearNewPassword.setVisibility(View.GONE);
                    mRlSure.setEnabled(false);
                }
            }
        });

        mEtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() != 0){
                    newtimepassword.setImageResource(FYResUtils.getDrawableId("passwordrcolor"));
                    mIvClearConfirmPassword.setVisibility(View.VISIBLE);
                    // Same rule as the new-password watcher: the button is enabled only while all
                    // three fields are non-empty.
                    if(mEtOldPassword.getText().toString().length() != 0  && mEtNewPassword.getText().toString().length() != 0){
                        mRlSure.setEnabled(true);
                    }else {
                        mRlSure.setEnabled(false);
                    }
                }else{
                    newtimepassword.setImageResource(FYResUtils.getDrawableId("password1"));
                    mIvClearConfirmPassword.setVisibility(View.GONE);
                    mRlSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    public UpdatePasswordContract.Presenter bindPresenter() {
        return new UpdatePasswordPresenter();
    }

    @Override
    public void onClick(View view) {
        // The ids come from FYResUtils.getId at runtime and are not compile-time constants, so
        // they are matched in an if-chain rather than a switch.
        int i = view.getId();
        if (i == FYResUtils.getId("iv_clear_old_password")) {
            // Setting "" fires the field's watcher, which hides the clear icon, resets the
            // drawable and disables the button.
            mEtOldPassword.setText("");
        } else if (i == FYResUtils.getId("iv_clear_new_password")) {
            mEtNewPassword.setText("");
        } else if (i == FYResUtils.getId("iv_clear_confirm_password")) {
            mEtConfirmPassword.setText("");
        } else if(i == FYResUtils.getId("rl_sure_pwd")){
            // The presenter checks the fields again after trimming, so a field holding only spaces
            // is still rejected even though it enabled the button.
            mPresenter.updatePassword();
        } else if( i== FYResUtils.getId("iv_back")) {
            // The fragment does not close itself; whatever subscribes to "close_update_password"
            // on MsgBus handles it. The payload is "".
            MsgBus.get().post("", "close_update_password");
        }
    }

    @Override
    public EditText getOldPassword() {
        // The presenter gets the EditText itself, not just its text, so it can pass the same view
        // back to onErrorView to shake it.
        return mEtOldPassword;
    }

    @Override
    public EditText getNewPassword() {
        return mEtNewPassword;
    }

    @Override
    public EditText getConfirmPassword() {
        return mEtConfirmPassword;
    }

    @Override
    public void onUpdatePasswordSuccess() {
        // getActivity is null once the fragment is detached; the check skips finish in that case,
        // but the success event below is posted either way.
        if (getActivity() != null) {
            getActivity().finish();
        }
        MsgBus.get().post("","update_password_success");
    }

    @Override
    public void onErrorView(View view){
        // Shakes the given field to mark it as the one at fault.
        AnimUtils.sharkErroView(view);
    }
}
