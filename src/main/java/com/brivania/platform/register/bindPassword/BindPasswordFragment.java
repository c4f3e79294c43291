/*
 * Shows the password step of sign-up. It watches the input to switch the lock icon, the underline
 * colour, the clear button and the submit state. On submit it passes the trimmed text to its
 * presenter. Each time it is shown it rebuilds the tip with the stored number. RegisterFragment
 * drives it from outside through enterFromRight, outFromRight, onReset and onErrorPassword.
 */
package com.brivania.platform.register.bindPassword;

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
import com.brivania.platform.register.RegisterPresenter;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.button.StateButton;

public class BindPasswordFragment extends PlatFragment<BindPasswordContract.Presenter>
        implements BindPasswordContract.View, View.OnClickListener {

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
        mIvBindPassword = view.findViewById(FYResUtils.getId("iv_bind_password"));
        mTvTip = view.findViewById(FYResUtils.getId("tv_tip"));
        mEtBindPassword = view.findViewById(FYResUtils.getId("et_bind_password"));
        mZoomBindPassword = view.findViewById(FYResUtils.getId("zoom_bind_password"));
        mIvClear = view.findViewById(FYResUtils.getId("iv_clear"));
        mLlBindPassword = view.findViewById(FYResUtils.getId("ll_bind_password"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mIvClear.setOnClickListener(this);
        mZoomBindPassword.setOnClickListener(this);

        // 监听密码输入框的变化，做相应的变化
        mEtBindPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables submit and shows the active icon and the red underline.
                // Clearing to empty reverts all four, so the disabled button cannot submit an
                // empty field.
                if (s.toString().length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    mIvBindPassword.setImageResource(FYResUtils.getDrawableId("passwordiconactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                    mZoomBindPassword.setEnabled(true);
                } else {
                    mIvBindPassword.setImageResource(FYResUtils.getDrawableId("passwordicon"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                    mIvClear.setVisibility(View.GONE);
                    mZoomBindPassword.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public BindPasswordContract.Presenter bindPresenter() {
        return new BindPasswordPresenter();
    }

    /**
     * 检验格式填写是否正确
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("iv_clear")) {
            // Setting empty text fires afterTextChanged, which hides this button and disables
            // submit.
            mEtBindPassword.setText("");
        } else if (v.getId() == FYResUtils.getId("zoom_bind_password")) {
            // The text is trimmed, so "  abc123 " is checked as "abc123"; the emptiness and length
            // rules live in BindPasswordPresenter.
            mPresenter.doCheckPassword(mEtBindPassword.getText().toString().trim());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is added hidden, so this runs when RegisterFragment shows it and picks up
        // the number saved by the latest doSendCode.
        if (!hidden) {
            mTvTip.setText(ResUtils.getStringRes(FYResUtils.getStringId("accountinfo"))
                    + RegisterPresenter.mobile
                    + ResUtils.getStringRes(FYResUtils.getStringId("accountinfos")));
        }
    }

    @Override
    public void enterFromRight() {
        // Animates the tip, input row, underline and button together; outFromRight moves the same
        // four views.
        AnimUtils.moveInFromRight(mTvTip, mLlBindPassword, mVline, mZoomBindPassword);
    }

    @Override
    public void outFromRight() {
        AnimUtils.moveOutFromRight(mTvTip, mLlBindPassword, mVline, mZoomBindPassword);
    }

    @Override
    public void onReset() {
        // Through the text watcher this also resets the icon, the underline, the clear button and
        // the submit state.
        mEtBindPassword.setText("");
    }

    /**
     * 密码 格式错误就抖动
     */
    @Override
    public void onErrorPassword() {
        AnimUtils.sharkErroView(mEtBindPassword);
    }


}
