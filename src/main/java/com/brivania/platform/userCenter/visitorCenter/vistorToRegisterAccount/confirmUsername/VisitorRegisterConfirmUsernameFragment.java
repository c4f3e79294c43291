/*
 * Screen where a visitor enters an account name to convert to a registered account, with an
 * agreement checkbox and links to the service and privacy pages. initView looks up every widget by
 * resource name and wires listeners; the other methods rely on those fields being filled first.
 * Typing toggles the clear icon and the confirm button through the text watcher, and a confirm
 * click hands the trimmed text to the presenter. The presenter owns the checkbox state and reports
 * back through enableServicePrivate, onErrorPhone and the other View callbacks. enterFromRight and
 * enterFromLeft play staggered slide-ins over the same four blocks.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmUsername;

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

public class VisitorRegisterConfirmUsernameFragment extends FYBaseFragment<VisitorRegisterConfirmUsernameContract.Presenter>
        implements VisitorRegisterConfirmUsernameContract.View, View.OnClickListener {

    /**
     * Public widget references, all null until initView assigns them.
     */
    public ImageView mIvPhone;
    public ImageView mIvClear;
    public ImageView mIvEnableServicePrivate;
    public EditText mEtPhone;
    public Button mZoomConfirmUsername;
    public ZoomRelativeLayout mZoomConfirmServicePrivate;
    public ZoomRelativeLayout mTvService;
    public ZoomRelativeLayout mTvPrivate;
    public LinearLayout mLlPhone;
    public View mVline;
    public LinearLayout mLlPrivateService;

    @Override
    public int getLayoutId() {
        // The layout is resolved by name at runtime through FYResUtils, and the same holds for
        // every id, drawable and colour below.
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
        // All five clickable views share this fragment's onClick, which tells them apart by view
        // id.
        mIvClear.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mZoomConfirmUsername.setOnClickListener(this);
        mZoomConfirmServicePrivate.setOnClickListener(this);
        // While the field has focus the icon and underline turn red, and on blur they go back to
        // the plain look even if text is present.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                } else {
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phone"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                }
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts, including spaces only, because nothing is trimmed
                // here. Whitespace-only input therefore enables the button, but after trimming it
                // reaches the presenter as an empty string.
                if (editable.toString().length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    mZoomConfirmUsername.setEnabled(true);
                    mZoomConfirmUsername.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phoneactivate"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
                } else {
                    // Empty text hides the clear icon and disables and greys the confirm button,
                    // so a click with an empty field cannot reach doConfirmPhone.
                    mIvClear.setVisibility(View.GONE);
                    mZoomConfirmUsername.setEnabled(false);
                    mZoomConfirmUsername.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    mIvPhone.setImageResource(FYResUtils.getDrawableId("phone"));
                    mVline.setBackgroundColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("line")));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Sets the checkbox image from the presenter flag, which starts false, so the first image
        // is "fynocheck".
        mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId(mPresenter.isServicePrivateEnable() ? "checkyes" : "fynocheck"));
    }

    @Override
    public VisitorRegisterConfirmUsernameContract.Presenter bindPresenter() {
        return new VisitorRegisterConfirmUsernamePresenter();
    }

    @Override
    public void onClick(View view) {
        // The ids are looked up at runtime rather than being compile-time constants, so a switch
        // cannot be used and an if/else chain compares each one.
        int id = view.getId();
        if (id == (FYResUtils.getId("iv_clear"))) {
            // Clearing the text goes through afterTextChanged, which then hides the clear icon and
            // disables the confirm button.
            mEtPhone.setText("");
        } else if (id == (FYResUtils.getId("zoom_confirm_username"))) {
            mPresenter.doConfirmPhone(mEtPhone.getText().toString().trim());
        } else if (id == (FYResUtils.getId("zoom_confirm_service_private"))) {
            // The presenter flips its flag and calls enableServicePrivate to redraw the checkbox.
            mPresenter.changeServicePrivateEnable();
        } else if (id == (FYResUtils.getId("tv_service"))) {
            // Builds the page address from the login base URL, e.g. base +
            // "clause/service/?language=en" for a non-Chinese locale, and uses a string resource
            // as the page title.
            Navigater.doWeb(FYPDebugConfig.getInstance().baseLoginUrl() + "clause/service/?language=" + FYPStringUtils.getLocalLanguage(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_service")));
        } else if (id == (FYResUtils.getId("tv_private"))) {
            Navigater.doWeb(FYPDebugConfig.getInstance().baseLoginUrl() + "clause/privacy/?language=" + FYPStringUtils.getLocalLanguage(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_pivice")));
        }
    }

    /**
     * Presenter callback that keeps the checkbox image in step with the presenter's flag.
     */
    @Override
    public void enableServicePrivate(boolean isEnable) {
        if (isEnable) {
            mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId("checkyes"));
        } else {
            mIvEnableServicePrivate.setImageResource(FYResUtils.getDrawableId("fynocheck"));
        }
    }

    @Override
    public void enterFromRight() {
        // The four blocks animate in argument order, each delayed by its index times 100 ms: phone
        // row at 0, line at 100, button at 200, agreement row at 300.
        AnimUtils.moveInFromRight(mLlPhone, mVline, mZoomConfirmUsername, mLlPrivateService);
    }

    @Override
    public void enterFromLeft() {
        AnimUtils.moveInFromLeft(mLlPhone, mVline, mZoomConfirmUsername, mLlPrivateService);
    }

    @Override
    public void onReset() {
        // Clearing the text also resets the icon, underline and button through the text watcher.
        mEtPhone.setText("");
    }

    @Override
    public void onErrorPhone() {
        // Called by the presenter when the entered text fails validation.
        AnimUtils.sharkErroView(mEtPhone);
    }
}
