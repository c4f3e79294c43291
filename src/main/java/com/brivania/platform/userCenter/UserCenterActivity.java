/*
 * Hosts every user-center page in the single "content" container. The root page is the member or
 * the visitor center, chosen from the login's visitor flag. Sub-pages open in response to MsgBus
 * tags: each is added over the root, which is hidden rather than removed. Closing a sub-page, by
 * the back button or a close tag, removes it, shows the root again and sets its field back to
 * null. The fields therefore record which sub-page is open. Most open paths call the presenter's
 * addTitle and most close paths call backTitle, so the title shown follows the page changes.
 */
package com.brivania.platform.userCenter;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.bindPhone.BindPhoneFragment;
import com.brivania.platform.userCenter.bindThirdPart.BindThirdPartFragment;
import com.brivania.platform.userCenter.mineCenter.MineCenterFragment;
import com.brivania.platform.userCenter.securityQuestionID.SecurityQuestionIDFragment;
import com.brivania.platform.userCenter.updateNickname.UpdateNicknameFragment;
import com.brivania.platform.userCenter.updatePassword.UpdatePasswordFragment;
import com.brivania.platform.userCenter.verifiedIDInfo.SecurityQuestionIDInfoFragment;
import com.brivania.platform.userCenter.visitorCenter.VisitorCenterFragment;
import com.brivania.platform.util.ResUtils;

public class UserCenterActivity extends PlatActivity<UserCenterContract.Presenter>
        implements UserCenterContract.View, View.OnClickListener {

    /**
     * initData sets only one of these two. toUpdateUserCenter can later set the member page while
     * the visitor field stays set.
     */
    private MineCenterFragment mMineCenterFragment;
    private VisitorCenterFragment mVisitorCenterFragment;
    /**
     * Each sub-page field is non-null exactly while that page is meant to be open. The back button
     * picks its target from these fields, so every close path must null its field after removing
     * the page.
     */
    private UpdateNicknameFragment mUpdateNicknameFragment;
    private BindPhoneFragment mBindPhoneFragment;
    private BindThirdPartFragment mBindThirdPartFragment;
    private UpdatePasswordFragment mUpdatePasswordFragment;
    private SecurityQuestionIDFragment mVerifiedIDFragment;
    private SecurityQuestionIDInfoFragment mVerifiedIDInfoFragment;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("activity_user_center");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView(View view) {
        // Registering here lets the @OnReceiveMsg handlers below receive their tags. onDestroy
        // unregisters, so no handler runs on a destroyed activity.
        MsgBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        MsgBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // A visitor flag of "1" opens the visitor center and "0" opens the member center. Any
        // other value shows no root page and adds no title, and getRootFragment then returns null.
        if (FYLoginUserInfo.getInstence().isLogin()) {
            String is_visitor = FYLoginUserInfo.getInstence().getIsvisitor();
            if ("1".equals(is_visitor)) {
                mVisitorCenterFragment = new VisitorCenterFragment();
                // replace clears whatever the container held, so the root is the only page at
                // start.
                getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), mVisitorCenterFragment).commitAllowingStateLoss();
                mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("usercenterinfos")));
            } else if ("0".equals(is_visitor)) {
                mMineCenterFragment = new MineCenterFragment();
                getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), mMineCenterFragment).commitAllowingStateLoss();
                mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("usercenterinfos")));
            }
        } else {
            // When no one is logged in, the activity closes and the login flow starts from
            // whichever activity FYAPP reports as on top.
            finish();
            FYPlatform.getInstance().doLogin(FYAPP.getInstance().getTopActivity());
        }
    }

    @Override
    public UserCenterContract.Presenter bindPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each press closes at most one sub-page, taken in this fixed order, and pops one title.
        // Only when no sub-page field is set does the press finish the activity.
        if (id == FYResUtils.getId("iv_back")) {
            if (mUpdateNicknameFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mUpdateNicknameFragment).show(getRootFragment()).commitAllowingStateLoss();
                mUpdateNicknameFragment = null;
            } else if (mBindPhoneFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mBindPhoneFragment).show(getRootFragment()).commitAllowingStateLoss();
                mBindPhoneFragment = null;
            } else if (mBindThirdPartFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mBindThirdPartFragment).show(getRootFragment()).commitAllowingStateLoss();
                mBindThirdPartFragment = null;
            } else if (mUpdatePasswordFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mUpdatePasswordFragment).show(getRootFragment()).commitAllowingStateLoss();
                mUpdatePasswordFragment = null;
            } else if (mVerifiedIDFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mVerifiedIDFragment).show(getRootFragment()).commitAllowingStateLoss();
                mVerifiedIDFragment = null;
                // VERIFIED_Q_SUCCESS already clears the info field when it swaps the info page
                // for the question page; it stays clear here.
                if (mVerifiedIDInfoFragment != null) {
                    mVerifiedIDInfoFragment = null;
                }
            } else if (mVerifiedIDInfoFragment != null) {
                mPresenter.backTitle();
                getFragmentManager().beginTransaction().remove(mVerifiedIDInfoFragment).show(getRootFragment()).commitAllowingStateLoss();
                mVerifiedIDInfoFragment = null;
            } else {
                finish();
            }
        }
    }

    @Override
    public Fragment getRootFragment() {

        // The member page is checked first, so after a visitor is switched to the member page, the
        // member page is the one shown again and hidden.
        if (mMineCenterFragment != null) {
            return mMineCenterFragment;
        } else if (mVisitorCenterFragment != null) {
            return mVisitorCenterFragment;
        }
        return null;
    }

    @Override
    public void onUserInfo(FYLoginUserInfo infoBean) {

    }

    @OnReceiveMsg(tags = {
            @Tag("to_update_center")}, target = ThreadMode.MAIN)
    public void toUpdateUserCenter(Object o) {
        // Replaces whatever the container shows with the member page, reusing the existing
        // instance if there is one. Unlike the sub-page handlers, this swaps the root itself.
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("usercenterinfos")));
        if (mMineCenterFragment == null) {
            mMineCenterFragment = new MineCenterFragment();
        }
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), mMineCenterFragment).commitAllowingStateLoss();
    }

    @OnReceiveMsg(
            tags = {@Tag("to_update_nickname")}, target = ThreadMode.MAIN)
    public void toUpdateNickname(Object o) {
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("updatenicename")));
        if (mUpdateNicknameFragment == null) {
            mUpdateNicknameFragment = new UpdateNicknameFragment();
        }
        // The root is hidden rather than removed, so it keeps its view state and can simply be
        // shown again when this page closes.
        getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mUpdateNicknameFragment).show(mUpdateNicknameFragment).hide(getRootFragment()).commitAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("close_nick_name")}, target = ThreadMode.MAIN)
    public void onCloseNickname(Object o) {
        mPresenter.backTitle();
        // A successful save posts this from its server reply, which may come after the activity
        // state has been saved, where commit() would throw.
        getFragmentManager().beginTransaction().remove(mUpdateNicknameFragment).show(getRootFragment()).commitAllowingStateLoss();
        mUpdateNicknameFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("close_update_password")}, target = ThreadMode.MAIN)
    public void onClosePASS(Object o) {
        mPresenter.backTitle();
        getFragmentManager().beginTransaction().remove(mUpdatePasswordFragment).show(getRootFragment()).commit();
        mUpdatePasswordFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("security_name_close")}, target = ThreadMode.MAIN)
    public void onCloseSQIF(Object o) {
        // Closes the info page without calling backTitle, unlike the back-button path for the same
        // page.
        getFragmentManager().beginTransaction().remove(mVerifiedIDInfoFragment).show(getRootFragment()).commitAllowingStateLoss();
        mVerifiedIDInfoFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("to_update_phone")}, target = ThreadMode.MAIN)
    public void onCloseBindPhone(Object o) {
        // This tag closes the bind-phone page, the reverse of to_bind_phone.
        mPresenter.backTitle();
        getFragmentManager().beginTransaction().remove(mBindPhoneFragment).show(getRootFragment()).commitAllowingStateLoss();
        mBindPhoneFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("to_update_verInfo")}, target = ThreadMode.MAIN)
    public void onCloseRealName(Object o) {
        mPresenter.backTitle();
        // Closing the question page also drops any info-page field, as the back-button path does.
        getFragmentManager().beginTransaction().remove(mVerifiedIDFragment).show(getRootFragment()).commitAllowingStateLoss();
        mVerifiedIDFragment = null;
        if (mVerifiedIDInfoFragment != null) {
            mVerifiedIDInfoFragment = null;
        }
    }

    @OnReceiveMsg(tags = {@Tag("to_update_password")}, target = ThreadMode.MAIN)
    public void toUpdatePassword(Object o) {
        // The title is pushed before the isAdded check, so a repeated tag while the page is open
        // adds another title but not a second copy of the page.
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("updatepwd")));
        if (mUpdatePasswordFragment == null) {
            mUpdatePasswordFragment = new UpdatePasswordFragment();
        }
        if (!mUpdatePasswordFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mUpdatePasswordFragment).show(mUpdatePasswordFragment).hide(getRootFragment()).commit();
        }
    }

    @OnReceiveMsg(tags = {@Tag("to_bind_phone")}, target = ThreadMode.MAIN)
    public void toBindPhone(Object o) {
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("hint_userbind_email")));
        if (mBindPhoneFragment == null) {
            mBindPhoneFragment = new BindPhoneFragment();
        }

        if (!mBindPhoneFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mBindPhoneFragment).show(mBindPhoneFragment).hide(getRootFragment()).commitAllowingStateLoss();
        }

    }

    @OnReceiveMsg(tags = {@Tag("to_third_part")}, target = ThreadMode.MAIN)
    public void toThirdPart(Object o) {
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("bingthirdaccount")));
        if (mBindThirdPartFragment == null) {
            mBindThirdPartFragment = new BindThirdPartFragment();
        }
        if (!mBindThirdPartFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mBindThirdPartFragment).show(mBindThirdPartFragment).hide(getRootFragment()).commitAllowingStateLoss();
        }
    }

    @OnReceiveMsg(tags = {@Tag("to_close_third_part")}, target = ThreadMode.MAIN)
    public void toCloseThirdPart(Object o) {
        // Closes the third-party page without popping its title.
        getFragmentManager().beginTransaction().remove(mBindThirdPartFragment).show(getRootFragment()).commitAllowingStateLoss();
        mBindThirdPartFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("to_verified_id")}, target = ThreadMode.MAIN)
    public void toVerifiedID(Object o) {
        mPresenter.addTitle(ResUtils.getStringRes(FYResUtils.getStringId("verified")));

        // String.valueOf makes the comparison work whether the getter returns a number or a
        // string. "0" opens the question page here. Any other value adds nothing and asks the
        // presenter for the question info instead.
        if ("0".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))) {
            if (mVerifiedIDFragment == null) {
                mVerifiedIDFragment = new SecurityQuestionIDFragment();
            }
            if (!mVerifiedIDFragment.isAdded()) {
                getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mVerifiedIDFragment).show(mVerifiedIDFragment).hide(getRootFragment()).commitAllowingStateLoss();
            }
        } else {
            mPresenter.getQuestionInfo();
        }
    }

    @OnReceiveMsg(tags = {@Tag("query_question_success")}, target = ThreadMode.MAIN)
    public void onQueryQuestionSuccess(String msg) {
        // The info page instance is reused if one exists, and it is added only when it is not
        // already attached.
        if (mVerifiedIDInfoFragment == null) {
            mVerifiedIDInfoFragment = new SecurityQuestionIDInfoFragment();

        }
        if (!mVerifiedIDInfoFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mVerifiedIDInfoFragment).show(mVerifiedIDInfoFragment).hide(getRootFragment()).commitAllowingStateLoss();

        }
    }

    @OnReceiveMsg(tags = {@Tag("update_password_success")}, target = ThreadMode.MAIN)
    public void onUpdatePasswordSuccess(Object o) {
        // After a password change, login runs again with the stored username.
        Navigater.doLogin(FYLoginUserInfo.getInstence().getUsername());
    }

    @OnReceiveMsg(tags = {@Tag("verified_id_success")}, target = ThreadMode.MAIN)
    public void onVerifiedIDSuccess(Object userInfo) {
        // The page swap itself is done in onVerifiedIDSuccessRefreshUserinfo, not here.
        mPresenter.getUserInfo4VerifiedIDSuccess();
    }

    @OnReceiveMsg(tags = {@Tag("VERIFIED_Q_SUCCESS")}, target = ThreadMode.MAIN)
    public void onVerifiedQuestionSuccess(String security_verid) {
        // This acts only while no question page is open. A null or empty id keeps the id already
        // stored in FYForgetQSecurity.
        if (mVerifiedIDFragment == null) {
            if (!FYStringUtils.isEmpty(security_verid)) {
                FYForgetQSecurity.getInstence().setSecurityVerId(security_verid);
            }
            mVerifiedIDFragment = new SecurityQuestionIDFragment();
            // The info field is cleared with the removed fragment, so a later refresh opens the
            // info page again.
            getFragmentManager().beginTransaction().remove(mVerifiedIDInfoFragment).add(FYResUtils.getId("content"), mVerifiedIDFragment).show(mVerifiedIDFragment).hide(getRootFragment()).commitAllowingStateLoss();
            mVerifiedIDInfoFragment = null;
        }
    }

    @Override
    public void onVerifiedIDSuccessRefreshUserinfo() {
        // This mirrors onVerifiedQuestionSuccess: in one transaction it removes the question page
        // and adds the info page, so both are never shown together. It acts only when no info page
        // is open.
        if (mVerifiedIDInfoFragment == null) {
            mVerifiedIDInfoFragment = new SecurityQuestionIDInfoFragment();
            getFragmentManager().beginTransaction().remove(mVerifiedIDFragment).add(FYResUtils.getId("content"), mVerifiedIDInfoFragment).show(mVerifiedIDInfoFragment).hide(getRootFragment()).commitAllowingStateLoss();
            mVerifiedIDFragment = null;
        }
    }
}
