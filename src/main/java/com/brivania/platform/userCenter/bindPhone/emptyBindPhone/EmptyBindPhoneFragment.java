/*
 * Screen for typing the new value to bind, used both for a first bind and for a rebind. The
 * "bindType" argument chooses which MsgBus tag the confirm and back clicks post. A TextWatcher
 * keeps the clear icon, the confirm button's enabled state and the drawables in step with whether
 * the field is empty.
 */
package com.brivania.platform.userCenter.bindPhone.emptyBindPhone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;

public class EmptyBindPhoneFragment extends PlatFragment<EmptyBindPhoneContract.Presenter> implements EmptyBindPhoneContract.View, View.OnClickListener {
    private ImageView phoneimage;
    private EditText mETBindPhone;
    private ImageView mIvClear;
    private Button  mRLSure;
    private String bindType;
    private ImageView iv_back;
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_empty_bind_phone");

    }

    @Override
    public void initView(View view) {
        mETBindPhone = view.findViewById(FYResUtils.getId("et_bind_phone"));
        mIvClear = view.findViewById(FYResUtils.getId("iv_clear"));
        mRLSure = view.findViewById(FYResUtils.getId("rl_sure"));
        phoneimage = view.findViewById(FYResUtils.getId("phoneimage"));
        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        mIvClear.setOnClickListener(this);
        mRLSure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        mETBindPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any single character, even a space, enables the button. Emptying the field hides
                // the clear icon, disables the button and restores the grey button and "phone1"
                // image.
                if (s.toString().length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    mRLSure.setEnabled(true);
                    phoneimage.setImageResource(FYResUtils.getDrawableId("changeemai"));
                    mRLSure.setBackgroundResource(FYResUtils.getDrawableId("bindbutton"));
                } else {
                    mIvClear.setVisibility(View.GONE);
                    mRLSure.setEnabled(false);
                    mRLSure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    phoneimage.setImageResource(FYResUtils.getDrawableId("phone1"));
                }
            }
        });
    }

    @Override
    public void initData() {
        // bindType is read once per initData call and kept for later clicks.
        bindType = getArguments().getString("bindType");
    }

    @Override
    public EmptyBindPhoneContract.Presenter bindPresenter() {
        return new EmptyBindPhonePresenter();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("rl_sure")) {
            String mobile = mETBindPhone.getText().toString().trim();
            // Without a bindType the confirm click posts nothing. A bindType other than
            // "bind_email" or "rebind_email" also posts nothing. The text is trimmed first, so "
            // 123 " is posted as "123".
            if(bindType==null){
                return;
            }
            if(bindType.equals("bind_email")){
                MsgBus.get().post(mobile, "bind_email");
            }else if(bindType.equals("rebind_email")){
                MsgBus.get().post(mobile, "rebind_email");
            }
        } else if (v.getId() == FYResUtils.getId("iv_clear")) {
            // Setting empty text fires afterTextChanged, which hides this icon and disables the
            // confirm button again.
            mETBindPhone.setText("");
        }else if(v.getId() == FYResUtils.getId("iv_back")){
            if(bindType==null){
                return;
            }
            // Back goes to a different screen for each flow: a first bind returns to
            // "to_update_phone", while a rebind posts the stored email under
            // "securityqueue_forgot_password".
            if(bindType.equals("bind_email")){
                MsgBus.get().post("", "to_update_phone");
            }else  if(bindType.equals("rebind_email")){
                MsgBus.get().post(FYUserCenterInfo.getInstance().getEmail(), "securityqueue_forgot_password");
            }
        }
    }

    @Override
    public void onErrorView() {
        AnimUtils.sharkErroView(mETBindPhone);
    }
}
