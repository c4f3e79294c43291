/*
 * Shows the account step of registration: an input field with a clear button, a checkbox for
 * accepting the service and privacy terms, links that open those terms in a web page, and a
 * confirm button. Input events are wired in initView. initData then reads the checkbox state from
 * the ConfirmUsernamePresenter made in bindPresenter, so the presenter must be bound by that
 * point. Taps on the checkbox row and on confirm go to the presenter, which calls back through
 * enableServicePrivate to redraw the checkbox and through onErrorPhone to shake the field.
 */
package com.brivania.platform.register.confirmUsername;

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
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYBaseFragment;
import com.brivania.platform.urlmanager.FYPDebugConfig;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.FYPStringUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class ConfirmUsernameFragment extends FYBaseFragment<ConfirmUsernameContract.Presenter> implements ConfirmUsernameContract.View, View.OnClickListener {

    /**
     * These public view fields are assigned in initView and stay null until it runs.
     */
    public ImageView mIvPhone;
    public ImageView mIvClear;
    public EditText mEtPhone;
    public Button mZoomConfirmUsername;
    public ZoomRelativeLayout mZoomConfirmServicePrivate;
    public LinearLayout mLlPrivateService;
    public ZoomRelativeLayout mTvService;
    public ZoomRelativeLayout mTvPrivate;
    public LinearLayout mLlPhone;
    public ImageView mIvEnableServicePrivate;
    public View mVline;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_confirm_username");
    }

    @Override
    public void initView(View view) {
        mIvPhone = view.findViewById(FYResUtils.getId("iv_phone"));
        mIvClear = view.findViewById(FYResUtils.getId("iv_clear"));
        mIvEnableServicePrivate = view.findViewById(FYResUtils.getId("iv_enable_service_private"));
        mEtPhone = view.findViewById(FYResUtils.getId("et_phone"));
        mZoomConfirmUsername = view.findViewById(FYResUtils.getId("zoom_confirm_username"));
        mZoomConfirmServicePrivate = view.findViewById(FYResUtils.getId("zoom_confirm_service_private"));
        mLlPrivateService = view.findViewById(FYResUtils.getId("ll_private_service"));
        mTvService = view.findViewById(FYResUtils.getId("tv_service"));
        mTvPrivate = view.findViewById(FYResUtils.getId("tv_private"));
        mLlPhone = view.findViewById(FYResUtils.getId("ll_phone"));
        mVline = view.findViewById(FYResUtils.getId("v_line"));
        mIvClear.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mZoomConfirmUsername.setOnClickListener(this);
        mZoomConfirmServicePrivate.setOnClickListener(this);

        // Non-empty text shows the clear icon, enables confirm, and turns the icon and line
        // active; empty text reverses all four. Input of only spaces counts as non-empty even
        // though onClick trims it away.
        mEtPhone.addTextChangedListener(new TextWatcher() {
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
                    mIvClear.setVisibility(View.VISIBLE);
                    mZoomConfirmUsername.setEnabled(true);
                    mZoomConfirmUsername.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "color_red")));
                } else {
                    mIvClear.setVisibility(View.GONE);
                    mZoomConfirmUsername.setEnabled(false);
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phone"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "line")));
                    mZoomConfirmUsername.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                }
            }
        });

        // Gaining focus only adds the highlight; losing focus leaves it in place until the field
        // is emptied.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(
                            "color_red")));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The checkbox image reflects the presenter's flag, which starts false, so a fresh screen
        // shows it unchecked.
        mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId(mPresenter.isServicePrivateEnable() ? "checkyes" : "fynocheck"));
    }

    @Override
    public ConfirmUsernameContract.Presenter bindPresenter() {
        return new ConfirmUsernamePresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("iv_clear")) {
            // Setting empty text fires the watcher, which hides this clear icon and disables
            // confirm.
            mEtPhone.setText("");
        } else if (id == FYResUtils.getId("zoom_confirm_username")) {
            // The trimmed text goes to the presenter, which checks the terms box and the email
            // format before publishing it.
            mPresenter.doConfirmPhone(mEtPhone.getText().toString().trim());
        } else if (id == FYResUtils.getId("zoom_confirm_service_private")) {
            // The whole row, not only the image, toggles acceptance; the presenter flips its flag
            // and calls enableServicePrivate back.
            mPresenter.changeServicePrivateEnable();
        } else if (id == FYResUtils.getId("tv_service")) {
            // The terms URL is the configured login base URL plus a fixed path, with the device
            // language as a query parameter, and it opens under a localized title.
            Navigater.doWeb(FYPDebugConfig.getInstance().baseLoginUrl()+"clause/service/?language="+ FYPStringUtils.getLocalLanguage(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_service")));
        } else if (id == FYResUtils.getId("tv_private")) {
            Navigater.doWeb(FYPDebugConfig.getInstance().baseLoginUrl()+"clause/privacy/?language="+ FYPStringUtils.getLocalLanguage(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_pivice")));
        }
    }

    @Override
    public void enableServicePrivate(boolean isEnable) {
        // Only the image changes here; the accepted state itself lives in the presenter.
        if (isEnable) {
            mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId("checkyes"));
        } else {
            mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId("fynocheck"));
        }
    }


    @Override
    public void enterFromRight() {
        AnimUtils.moveInFromRight(mLlPhone,mVline,mZoomConfirmUsername,mLlPrivateService);
    }

    @Override
    public void enterFromLeft() {
        AnimUtils.moveInFromLeft(mLlPhone,mVline,mZoomConfirmUsername,mLlPrivateService);
    }

    @Override
    public void onReset() {
        // Clears the field through the watcher's empty-text branch, which also hides the clear
        // icon and disables confirm.
        mEtPhone.setText("");
    }

    @Override
    public void onErrorPhone() {
        AnimUtils.sharkErroView(mEtPhone);
    }

}
