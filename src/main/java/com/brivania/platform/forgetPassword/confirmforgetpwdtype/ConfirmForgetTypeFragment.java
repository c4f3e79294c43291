/*
 * Shows two tappable rows and forwards the choice to its presenter: the first sends the mobile
 * number held statically on ForgetPasswordPresenter, and the second sends the static username. The
 * second row is shown only while the FYForgetQSecurity singleton reports a question flag of "1".
 * That flag is checked each time the fragment becomes visible. The presenter is created in
 * bindPresenter and reached through mPresenter.
 */
package com.brivania.platform.forgetPassword.confirmforgetpwdtype;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.widget.roundview.RoundRelativeLayout;

public class ConfirmForgetTypeFragment extends PlatFragment<ConfirmForgetTypeContract.Presenter> implements
        ConfirmForgetTypeContract.View, View.OnClickListener {
    private TextView questioning;
    private RoundRelativeLayout rl_register_platform;
    private RoundRelativeLayout rl_bind_old_platform;

    @Override
    public ConfirmForgetTypeContract.Presenter bindPresenter() {
        return new ConfirmForgetTypePresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_forget_question_password");
    }

    @Override
    public void initView(View view) {
        questioning = view.findViewById(FYResUtils.getId("questioninfos"));
        rl_register_platform = view.findViewById(FYResUtils.getId("rl_register_platform"));
        rl_bind_old_platform = view.findViewById(FYResUtils.getId("rl_bind_old_platform"));

        // Both rows share this fragment as listener, and onClick tells them apart by resource id.
        rl_register_platform.setOnClickListener(this);
        rl_bind_old_platform.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at click time, so they must match the names used in initView.
        if (id == FYResUtils.getId("rl_register_platform")) {
            //确认手机解绑
            FYLog.d("rl_register_platform");
            mPresenter.doConfirmUsername(ForgetPasswordPresenter.mobile);

        } else if (id == FYResUtils.getId("rl_bind_old_platform")) {
            //密保问题解绑
            mPresenter.doConfirmQueryQuestion(ForgetPasswordPresenter.username);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is refreshed only when the fragment is shown again, not in initView, so the
        // layout's own default holds until the first un-hide.
        if (!hidden) {
            // String.valueOf turns the getter's value into text, so only a value that prints as
            // "1" shows the row; anything else hides it.
            if ("1".equals(String.valueOf(FYForgetQSecurity.getInstence().getForgetIsQuestion()))) {
                rl_bind_old_platform.setVisibility(View.VISIBLE);
            } else {
                rl_bind_old_platform.setVisibility(View.GONE);
            }
        }
    }
}
