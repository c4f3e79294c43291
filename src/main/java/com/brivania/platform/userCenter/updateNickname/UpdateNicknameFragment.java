/*
 * Lets the user edit their nickname in one field, pre-filled from FYUserCenterInfo. A text watcher
 * keeps the clear icon, confirm button and field icon in step with whether the field is empty.
 * Confirm hands off to the presenter's updateNickname, which reads the text back through
 * getNickNameEditText. A successful save and the back arrow both post close_nick_name on MsgBus,
 * and a failed save shakes the field.
 */
package com.brivania.platform.userCenter.updateNickname;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.widget.button.StateButton;

/**
 * @Description: 更换昵称Fragment
 */
public class UpdateNicknameFragment extends PlatFragment<UpdateNicknameContract.Presenter> implements UpdateNicknameContract.View, View.OnClickListener {
    private EditText mETNickname;
    private ImageView mIvClear;
    private StateButton mRLSure;
    private ImageView nickname_icon;
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_update_nickname");
    }

    @Override
    public void initView(android.view.View rootView) {
        mETNickname = rootView.findViewById(FYResUtils.getId("et_nickname"));
        mIvClear = rootView.findViewById(FYResUtils.getId("iv_clear"));
        mRLSure = rootView.findViewById(FYResUtils.getId("rl_sure"));
        nickname_icon= rootView.findViewById(FYResUtils.getId("nickname_icon"));
        iv_back= rootView.findViewById(FYResUtils.getId("iv_back"));
        iv_back.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mRLSure.setOnClickListener(this);
        nickname_icon.setOnClickListener(this);
        mETNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the clear icon, disables the button and shows the plain
                // user icon; any text does the opposite. Even text of only spaces enables the
                // button, although the presenter trims the text before its own empty check.
                if (editable.toString().length() != 0) {
                    mIvClear.setVisibility(android.view.View.VISIBLE);
                    mRLSure.setEnabled(true);
                    nickname_icon.setImageResource(FYResUtils.getDrawableId("useractivate"));
                } else {
                    mIvClear.setVisibility(android.view.View.GONE);
                    mRLSure.setEnabled(false);
                    nickname_icon.setImageResource(FYResUtils.getDrawableId("user"));
                }
            }
        });
    }

    @Override
    public void initData() {
        // If initView has already added the watcher, this setText runs through it, so a stored
        // nickname arrives with the button enabled and the clear icon shown.
        mETNickname.setText(FYUserCenterInfo.getInstance().getNickname());
    }

    @Override
    public UpdateNicknameContract.Presenter bindPresenter() {
        return new UpdateNicknamePresenter();
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("rl_sure")) {
            mPresenter.updateNickname();
        } else if (id == FYResUtils.getId("iv_clear")) {
            // Clearing sets the text to empty, which through the watcher also disables the button
            // and hides this icon.
            mETNickname.setText("");
        }else if (id==FYResUtils.getId("iv_back")){
            MsgBus.get().post("", "close_nick_name");
        }
    }

    @Override
    public void onErrorView() {
        // Shakes the nickname field; the presenter calls this for an empty trimmed nickname, and
        // onUpdateNicknameError calls it too.
        AnimUtils.sharkErroView(mETNickname);
    }

    @Override
    public void onUpdateNicknameSuccess() {
        //成功后 关闭页面
        MsgBus.get().post("", "close_nick_name");
    }

    @Override
    public void onUpdateNicknameError() {
        onErrorView();
    }

    @Override
    public EditText getNickNameEditText() {
        return mETNickname;
    }
}
