/*
 * Validates the three question-and-answer pairs typed into the view and, if they pass, sends them
 * to the server for the logged-in user. The checks run in a fixed order, with each pair checked
 * before the questions are compared with each other, and the first failure shows one toast and
 * stops. Accepted pairs become three maps with question and answer keys, listed in screen order
 * and turned into a string by FYJSONUtils. The network callback reports the outcome by toast and
 * calls securityChange on the view when the status is 0.
 */
package com.brivania.platform.userCenter.securityQuestionID;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改安全问题Presenter
 */
public class SecurityQuestionIDPresenter extends FYPresenter<SecurityQuestionIDContract.View> implements SecurityQuestionIDContract.Presenter {

    @Override
    public void verifiedID() throws JSONException {
        final String questionOne = mView.getQuestionOne().getText().toString();
        final String questionTwo = mView.getQuestionTwo().getText().toString();
        final String questionThree = mView.getQuestionThree().getText().toString();
        final String answerOne = mView.getAnswerOne().getText().toString();
        final String answerTwo = mView.getAnswerTwo().getText().toString();
        final String answerThree = mView.getAnswerThree().getText().toString();
        // Returns with no message only when both the question and the answer of this pair are
        // empty. If just one of them is empty, the pair goes on to the equality check below. Pairs
        // two and three repeat the same pattern.
        if(FYStringUtils.isEmpty(questionOne)&&FYStringUtils.isEmpty(answerOne)){
            return;
        }
        // Comparisons use String.equals, so they are exact and case-sensitive with no trimming:
        // "Pet" and "pet" count as different.
        if(questionOne.equals(answerOne)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_visbind_question")));
            return;
        }

        if(FYStringUtils.isEmpty(questionTwo)&&FYStringUtils.isEmpty(answerTwo)){
            return;
        }
        if(questionTwo.equals(answerTwo)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_visbind_question")));
            return;
        }

        if(FYStringUtils.isEmpty(questionThree)&&FYStringUtils.isEmpty(answerThree)){
            return;
        }
        if(questionThree.equals(answerThree)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_visbind_question")));
            return;
        }
        // All three pairs have passed before the questions are compared with one another. For
        // example, questions "a", "b", "a" pass the first comparison, fail the second and show
        // hint_vis_question.
        if(questionOne.equals(questionTwo)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_question")));
            return ;
        }
        if(questionOne.equals(questionThree)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_question")));
            return ;
        }
        if(questionTwo.equals(questionThree)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_question")));
            return ;
        }
        Map<String, String> oneQuestion = new HashMap<>();
        oneQuestion.put("question", questionOne);
        oneQuestion.put("answer", answerOne);
        Map<String, String> twoQuestion = new HashMap<>();
        twoQuestion.put("question", questionTwo);
        twoQuestion.put("answer", answerTwo);
        Map<String, String> threeQuestion = new HashMap<>();
        threeQuestion.put("question", questionThree);
        threeQuestion.put("answer", answerThree);
        List<Object> quetsionArrayList = new ArrayList<>();
        quetsionArrayList.add(oneQuestion);
        quetsionArrayList.add(twoQuestion);
        quetsionArrayList.add(threeQuestion);
        // List order fixes the payload order as pair one, two, three.
        String data = FYJSONUtils.listToJSON(quetsionArrayList);
        FYPHttpUtil.getInstance().userSecurityQuestionStore( FYLoginUserInfo.getInstence().getUsername(), data, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map explain) {
                if(isSuccess){
                    JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                    // If the body cannot be parsed, data is null and nothing at all is shown.
                    if(data != null){
                        // optInt yields 0 when status is missing or not numeric, so such a reply
                        // is also handled as success. Any other status shows the server's message
                        // text.
                        if(String.valueOf(data.optInt("status")).equals("0")){
                            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("fysetquestion")));
                            mView.securityChange();
                        }else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
                        }
                    }
                }else{
                    // isSuccess is false when the request itself failed: a generic network hint is
                    // shown and the view is not called.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
