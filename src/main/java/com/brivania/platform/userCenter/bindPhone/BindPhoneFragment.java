/*
 * Hosts the email-binding flow as a single container view ("content") whose child fragment is
 * swapped at each step: the bound screen, the empty screen, the code-entry screen and the
 * security-question screen. Steps are driven by MsgBus tags received from the child screens and by
 * View callbacks from BindPhonePresenter, which sends the codes and does the binding. Each swap
 * adds the incoming child and removes the outgoing one in a single transaction, then drops the
 * outgoing reference. When a flow ends or is left, the static fields of VerifiedPhoneCodePresenter
 * are reset, because they outlive any single code-entry fragment.
 */
package com.brivania.platform.userCenter.bindPhone;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.bindPhone.bindedPhone.BindedPhoneFragment;
import com.brivania.platform.userCenter.bindPhone.emptyBindPhone.EmptyBindPhoneFragment;
import com.brivania.platform.userCenter.bindPhone.sercurityquestion.BindSecurityQuestionIDInfoFragment;
import com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode.VerifiedPhoneCodeFragment;
import com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode.VerifiedPhoneCodePresenter;
import com.brivania.platform.userCenter.mineCenter.MineCenterFragment;
import com.brivania.platform.util.RegexUtils;

public class BindPhoneFragment extends PlatFragment<BindPhoneContract.Presenter>
        implements BindPhoneContract.View, View.OnClickListener {

    /**
     * Each field refers to the child currently shown, or to one kept for reuse; after a swap the
     * outgoing field is set to null so the next step builds a fresh instance.
     */
    private MineCenterFragment mineCenterFragment;
    private BindedPhoneFragment mBindedPhoneFragment;
    private EmptyBindPhoneFragment mEmptyBindPhoneFragment;
    private VerifiedPhoneCodeFragment mVerifiedPhoneCodeFragment;
    private BindSecurityQuestionIDInfoFragment securityQuestionFragment;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_phone");
    }

    @Override
    public void initView(android.view.View view) {
        // Registration here must be paired with the unregister in onDestroyView, otherwise bus
        // messages would keep reaching a fragment whose view is gone.
        MsgBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initData() {

        // The first child is chosen from the stored email: if RegexUtils accepts it the bound
        // screen is shown, otherwise the empty screen with bindType "bind_email", the same string
        // as the tag handled by onBindMobile.
        String mobile = FYUserCenterInfo.getInstance().getEmail();

        if (RegexUtils.isEmail(mobile)) {
            mBindedPhoneFragment = new BindedPhoneFragment();
            getChildFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mBindedPhoneFragment)
                    .commitAllowingStateLoss();
        } else {
            mEmptyBindPhoneFragment = new EmptyBindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "bind_email");
            mEmptyBindPhoneFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mEmptyBindPhoneFragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public BindPhoneContract.Presenter bindPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onClick(android.view.View v) {

    }

    /**
     * Every handler is declared with ThreadMode.MAIN; the ones that swap children depend on this,
     * since fragment transactions are run from the main thread.
     */
    @OnReceiveMsg(tags = {@Tag("bind_email")}, target = ThreadMode.MAIN)
    public void onBindMobile(String mobile) {
        mPresenter.sendBindPhoneCode(mobile);
    }

    @OnReceiveMsg(tags = {@Tag("unbind_email")}, target = ThreadMode.MAIN)
    public void onUnbindMobile(String mobile) {
        mPresenter.sendUnbindPhoneCode(mobile);

    }

    /**
     * Leaving code entry in this way replaces it with the empty screen in rebind mode; plain
     * commit() throws IllegalStateException if the host state has already been saved.
     */
    @OnReceiveMsg(tags = {@Tag("back_un_moblie")}, target = ThreadMode.MAIN)
    public void onBackUnbindMobile(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "rebind_email");
        mEmptyBindPhoneFragment = new EmptyBindPhoneFragment();
        mEmptyBindPhoneFragment.setArguments(bundle);

        getChildFragmentManager().beginTransaction()
                .remove(mVerifiedPhoneCodeFragment)
                .add(FYResUtils.getId("content"), mEmptyBindPhoneFragment)
                .show(mEmptyBindPhoneFragment)
                .commit();
        mVerifiedPhoneCodeFragment = null;
        // These static fields outlive the code-entry fragment, so they are cleared to keep the
        // next flow from starting with the previous code, target, type or token.
        VerifiedPhoneCodePresenter.code = null;
        VerifiedPhoneCodePresenter.mobile = null;
        VerifiedPhoneCodePresenter.type = null;
        VerifiedPhoneCodePresenter.verified_token_id = null;

    }

    @OnReceiveMsg(tags = {@Tag("rebind_email")}, target = ThreadMode.MAIN)
    public void onRebindMobile(String mobile) {
        //发送验证绑定手机号的验证码
        mPresenter.sendRebindPhoneCode(mobile);
    }

    /**
     * This bus handler takes an Object and asks the presenter to bind; it is a separate method
     * from the no-argument View callback of the same name.
     */
    @OnReceiveMsg(tags = {@Tag("bind_mobile_success")}, target = ThreadMode.MAIN)
    public void onBindMobileSuccess(Object obj) {
        mPresenter.bindMobile();
    }

    /**
     * Routes the "bind_secq_success" tag into the same swap that onUnSeMobileSuccess performs.
     */
    @OnReceiveMsg(tags = {@Tag("bind_secq_success")}, target = ThreadMode.MAIN)
    public void onUnSQbindMobileSuccess(String mobile) {
        onUnSeMobileSuccess(mobile);
    }

    /**
     * Ignores the message payload and delegates to the no-argument View callback.
     */
    @OnReceiveMsg(tags = {@Tag("unbind_mobile_success")}, target = ThreadMode.MAIN)
    public void onUnbindMobileSuccess(String mobile) {
        onUnbindMobileSuccess();
    }

    @OnReceiveMsg(tags = {@Tag("rebind_mobile_success")}, target = ThreadMode.MAIN)
    public void onRebindMobileSuccess(String mobile) {
        mPresenter.rebindPhone();
    }

    @OnReceiveMsg(tags = {@Tag("query_question")}, target = ThreadMode.MAIN)
    public void onVerifyQuestion(String mobile) {
        verifyQuestionView();
    }

    @OnReceiveMsg(tags = {@Tag("back_email")}, target = ThreadMode.MAIN)
    public void onBackEmail(String mobile) {
        backEmail();
    }


    /**
     * "securityqueue_forgot_password" returns from the empty screen to code entry, and
     * "back_q_ver" below returns from the security-question screen, both in unbind mode.
     */
    @OnReceiveMsg(tags = {@Tag("securityqueue_forgot_password")}, target = ThreadMode.MAIN)
    public void onBackSQEmail(String mobile) {
        backEmVerifiedCode(mobile);
    }

    @OnReceiveMsg(tags = {@Tag("back_q_ver")}, target = ThreadMode.MAIN)
    public void onBackQToCode(String mobile) {
        backVerifiedCode(mobile);
    }

    @Override
    public void sendVerifiedUnbindMobileCode(String mobile) {

        // The code-entry screen receives its mode and target through the "type" and "mobile"
        // arguments; this path uses "unbind_email" and replaces the bound screen.
        mVerifiedPhoneCodeFragment = new VerifiedPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "unbind_email");
        bundle.putString("mobile", mobile);
        mVerifiedPhoneCodeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Adding and removing in one transaction applies both changes together, so the container
        // is not left empty or showing two children between them.
        transaction.add(FYResUtils.getId("content"), mVerifiedPhoneCodeFragment)
                .remove(mBindedPhoneFragment).commitAllowingStateLoss();
        mBindedPhoneFragment = null;

    }

    @Override
    public void sendVerifiedRebindMobileCode(String mobile) {
        // Same swap as the bind path, but in "rebind_email" mode, replacing the empty screen.
        mVerifiedPhoneCodeFragment = new VerifiedPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "rebind_email");
        bundle.putString("mobile", mobile);
        mVerifiedPhoneCodeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw if state was already saved, but the swap may be
        // lost on restore. The other swaps made on a server reply commit the same way.
        transaction.add(FYResUtils.getId("content"), mVerifiedPhoneCodeFragment).
                remove(mEmptyBindPhoneFragment).commitAllowingStateLoss();

        mEmptyBindPhoneFragment = null;
    }

    @Override
    public void sendVerifiedBindMobileCode(String mobile) {
        // Starts code entry in "bind_email" mode from the empty screen; the empty screen is
        // removed and its reference dropped.
        mVerifiedPhoneCodeFragment = new VerifiedPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "bind_email");
        bundle.putString("mobile", mobile);
        mVerifiedPhoneCodeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(FYResUtils.getId("content"), mVerifiedPhoneCodeFragment).
                remove(mEmptyBindPhoneFragment).commitAllowingStateLoss();

        mEmptyBindPhoneFragment = null;
    }

    @Override
    public void onRebindMobileSuccess() {
        // Only the update message is posted and the state cleared; no transaction runs here, so
        // the code-entry child stays in the container.
        MsgBus.get().post("", "to_update_phone");
        mVerifiedPhoneCodeFragment = null;
        VerifiedPhoneCodePresenter.code = null;
        VerifiedPhoneCodePresenter.mobile = null;
        VerifiedPhoneCodePresenter.type = null;
        VerifiedPhoneCodePresenter.verified_token_id = null;
    }

    @Override
    public void onUnbindMobileSuccess() {
        // After an unbind, the code-entry screen is replaced by the empty screen in rebind mode,
        // so the next step binds a new address.
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "rebind_email");
        mEmptyBindPhoneFragment = new EmptyBindPhoneFragment();
        mEmptyBindPhoneFragment.setArguments(bundle);

        getChildFragmentManager().beginTransaction()
                .remove(mVerifiedPhoneCodeFragment)
                .add(FYResUtils.getId("content"), mEmptyBindPhoneFragment)
                .show(mEmptyBindPhoneFragment)
                .commitAllowingStateLoss();
        mVerifiedPhoneCodeFragment = null;
        VerifiedPhoneCodePresenter.code = null;
        VerifiedPhoneCodePresenter.mobile = null;
        VerifiedPhoneCodePresenter.type = null;
        VerifiedPhoneCodePresenter.verified_token_id = null;

    }

    /**
     * As after a rebind, the update is announced and state cleared without changing which child is
     * shown.
     */
    @Override
    public void onBindMobileSuccess() {
        MsgBus.get().post("", "to_update_phone");

        mVerifiedPhoneCodeFragment = null;
        VerifiedPhoneCodePresenter.code = null;
        VerifiedPhoneCodePresenter.mobile = null;
        VerifiedPhoneCodePresenter.type = null;
        VerifiedPhoneCodePresenter.verified_token_id = null;
    }

    @Override
    public void verifyQuestionView() {
        // The security-question fragment is created once and reused until a later swap sets the
        // field back to null.
        if (securityQuestionFragment == null) {
            securityQuestionFragment = new BindSecurityQuestionIDInfoFragment();
        }
        getChildFragmentManager().beginTransaction()
                .remove(mVerifiedPhoneCodeFragment)
                .add(FYResUtils.getId("content"), securityQuestionFragment)
                .show(securityQuestionFragment)
                .commitAllowingStateLoss();

    }

    @Override
    public void backEmail() {

        // The stored email is read again here, so a bind that has updated FYUserCenterInfo leads
        // to the bound screen instead of the empty one.
        String mobile = FYUserCenterInfo.getInstance().getEmail();
        FYLog.d(mobile);
        if (RegexUtils.isEmail(mobile)) {

            if (mBindedPhoneFragment == null) {
                mBindedPhoneFragment = new BindedPhoneFragment();
            }

            getChildFragmentManager().beginTransaction()
                    .remove(mVerifiedPhoneCodeFragment)
                    .add(FYResUtils.getId("content"), mBindedPhoneFragment).commitAllowingStateLoss();
        } else {

            // An existing empty screen is reused but given fresh arguments, so it always returns
            // in "bind_email" mode.
            if (mEmptyBindPhoneFragment == null) {
                mEmptyBindPhoneFragment = new EmptyBindPhoneFragment();
            }

            Bundle bundle = new Bundle();
            bundle.putString("bindType", "bind_email");
            mEmptyBindPhoneFragment.setArguments(bundle);

            getChildFragmentManager().beginTransaction()
                    .remove(mVerifiedPhoneCodeFragment)
                    .add(FYResUtils.getId("content"), mEmptyBindPhoneFragment).commitAllowingStateLoss();
        }
    }


    public void backVerifiedCode(String mobile) {
        // Goes from the security-question screen back to code entry in unbind mode, with a new
        // code-entry instance each time.
        mVerifiedPhoneCodeFragment = new VerifiedPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "unbind_email");
        bundle.putString("mobile", mobile);
        mVerifiedPhoneCodeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(FYResUtils.getId("content"), mVerifiedPhoneCodeFragment)
                .remove(securityQuestionFragment).commit();
        securityQuestionFragment = null;
    }

    public void backEmVerifiedCode(String mobile) {
        // Same as backVerifiedCode, but the screen being left is the empty screen.
        mVerifiedPhoneCodeFragment = new VerifiedPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "unbind_email");
        bundle.putString("mobile", mobile);
        mVerifiedPhoneCodeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(FYResUtils.getId("content"), mVerifiedPhoneCodeFragment)
                .remove(mEmptyBindPhoneFragment).commit();
        mEmptyBindPhoneFragment = null;
    }


    @Override
    public void onUnSeMobileSuccess(String mobile) {
        // Leaves the security-question screen for the empty screen in rebind mode; the question
        // fragment is dropped so the next visit builds a new one.
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "rebind_email");
        mEmptyBindPhoneFragment = new EmptyBindPhoneFragment();
        mEmptyBindPhoneFragment.setArguments(bundle);

        getChildFragmentManager().beginTransaction()
                .remove(securityQuestionFragment)
                .add(FYResUtils.getId("content"), mEmptyBindPhoneFragment)
                .show(mEmptyBindPhoneFragment)
                .commitAllowingStateLoss();

        securityQuestionFragment = null;
        VerifiedPhoneCodePresenter.code = null;
        VerifiedPhoneCodePresenter.mobile = null;
        VerifiedPhoneCodePresenter.type = null;
        VerifiedPhoneCodePresenter.verified_token_id = null;

    }
}
