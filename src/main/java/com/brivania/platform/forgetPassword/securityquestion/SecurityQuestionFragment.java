/*
 * Collects answers to two security questions and keeps the submit button's enabled state and look
 * in step with the fields. Submission goes to SecurityQuestionPresenter, which reads the answers
 * back through getOneAnswer and getTwoAnswer. A status string set by onErroCode is shared with the
 * first field's watcher, so that status "10079" keeps the button disabled; onReset clears it.
 * Question texts come from the public oneQuestion and twoQuestion fields and are written into the
 * labels each time the fragment is shown.
 */
package com.brivania.platform.forgetPassword.securityquestion;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.button.StateButton;

import org.json.JSONObject;

public class SecurityQuestionFragment extends PlatFragment<SercurityQuestionContract.Presenter> implements
        SercurityQuestionContract.View, View.OnClickListener {

    private TextView questioninfoone;
    private EditText et_answerone;
    private TextView questioninfotwo;
    private EditText et_answertwo;
    public ImageView iv_clear;
    public ImageView iv_forgetpassword;
    private StateButton zoom_login;
    private TextView questionone;
    /**
     * Appended after the localized label prefix in onHiddenChanged; the empty default leaves only
     * the prefix.
     */
    public String oneQuestion = "";
    public String twoQuestion = "";
    /**
     * Static, so the one-second click throttle is shared by every instance of this fragment.
     */
    private static long lastClickTime = 0;
    /**
     * Last status passed to onErroCode; empty means no error is in force.
     */
    private String status = "";

    @Override
    public SercurityQuestionContract.Presenter bindPresenter() {
        return new SecurityQuestionPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_oversea_forgotpassword");
    }

    @Override
    public void initView(View view) {
        questioninfoone = view.findViewById(FYResUtils.getId("questioninfoone"));
        et_answerone = view.findViewById(FYResUtils.getId("et_answerone"));
        questioninfotwo = view.findViewById(FYResUtils.getId("questioninfotwo"));
        et_answertwo = view.findViewById(FYResUtils.getId("et_answertwo"));
        iv_clear = view.findViewById(FYResUtils.getId("iv_clear"));
        iv_forgetpassword = view.findViewById(FYResUtils.getId("iv_forgetpassword"));
        zoom_login = view.findViewById(FYResUtils.getId("zoom_login"));
        questionone = view.findViewById(FYResUtils.getId("questionone"));
        zoom_login.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_forgetpassword.setOnClickListener(this);
        et_answerone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when both fields hold text and status is not "10079";
                // for example, typing into field one while field two is empty leaves it disabled.
                // This watcher never changes the background.
                if (s.toString().length() != 0) {
                    iv_clear.setVisibility(View.VISIBLE);

                    if (et_answertwo.getText().toString().length() != 0) {
                        if ("10079".equals(status)) {
                            zoom_login.setEnabled(false);
                        } else {
                            zoom_login.setEnabled(true);
                        }
                    } else {
                        zoom_login.setEnabled(false);
                    }

                } else {
                    iv_clear.setVisibility(View.GONE);
                    zoom_login.setEnabled(false);
                }
            }
        });

        et_answertwo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button and switches to the active background when both fields hold
                // text; clearing this field grays and disables it. Status is not consulted here.
                if (s.toString().length() != 0) {
                    iv_forgetpassword.setVisibility(View.VISIBLE);
                    if (et_answerone.getText().toString().length() != 0) {
                        zoom_login.setEnabled(true);
                        zoom_login.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }

                } else {
                    zoom_login.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    iv_forgetpassword.setVisibility(View.GONE);
                    zoom_login.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void enterFromRight() {

    }

    @Override
    public void outFromLeft() {

    }

    @Override
    public void outFromRight() {

    }

    @Override
    public void onReset() {
        // Status is cleared first; the two setText calls then fire both watchers, which hide the
        // clear icons and leave the button disabled with the gray background.
        status = "";
        questionone.setVisibility(View.GONE);
        et_answerone.setText("");
        et_answertwo.setText("");
    }

    @Override
    public void onErroCode(String info, String status) {
        // Stored so the first field's watcher can keep the button disabled for status "10079"
        // after later edits.
        this.status = status;
        questionone.setText(info);
        questionone.setVisibility(View.VISIBLE);
        questionone.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        if ("10079".equals(status)) {
            zoom_login.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
            zoom_login.setEnabled(false);
        }
    }


    @Override
    public EditText getOneAnswer() {
        return et_answerone;
    }

    @Override
    public EditText getTwoAnswer() {
        return et_answertwo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_login")) {
            JSONObject json = new JSONObject();
            // A tap within a second of the last accepted one is ignored, so rapid taps send one
            // request.
            if (!isFastClick()) {
                mPresenter.doCheckSericuty(json);
            }

        } else if (id == FYResUtils.getId("iv_clear")) {
            et_answerone.setText("");

        } else if (id == FYResUtils.getId("iv_forgetpassword")) {
            et_answertwo.setText("");
        }

    }

    private boolean isFastClick() {
        long cur = System.currentTimeMillis();
        // The gap must be positive and under 1000 ms. With the last accepted tap at 5000, a tap at
        // 5400 gives 400 and is ignored, with lastClickTime unchanged; a tap at 6100 gives 1100
        // and is accepted and stored. A zero or negative gap also counts as accepted.
        if ((cur - lastClickTime > 0) && (cur - lastClickTime < 1000L)) {
            return true;
        }
        lastClickTime = cur;
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Labels are rebuilt on every show, so question texts assigned while hidden appear the
        // next time.
        if (!hidden) {

            questioninfoone.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestionone")) + oneQuestion);
            questioninfotwo.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestiontwo")) + twoQuestion);
        }
    }
}
