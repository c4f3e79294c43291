/*
 * Sends the user's two security-question answers to the server and routes the reply back to the
 * view. The answers are keyed by the question IDs held in FYForgetQSecurity, which
 * VerifiedPhoneCodePresenter.verifiedQuestion sets when it loads the questions. The request goes
 * through FYPHttpUtil.userVerifyQuestion with the action string misecurityqueue_modify.
 */
package com.brivania.platform.userCenter.bindPhone.sercurityquestion;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYPStringUtils;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindSecurityQuestionIDInfoPresenter extends FYPresenter<BindSecurityQuestionIDInfoContract.View> implements BindSecurityQuestionIDInfoContract.Presenter {
	@Override
	public void doVerfiyQuestion(String token) {
		String user = FYUserCenterInfo.getInstance().getUsername();
		String oneanswer  = mView.getAnswerOne().getText().toString();
		String twoanswer  = mView.getAnswerTwo().getText().toString();
		// Builds an object such as {idOne: answerOne, idTwo: answerTwo}; if both IDs were equal,
		// the second put would replace the first answer.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDOne(),oneanswer);
			jsonObject.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDTwo(),twoanswer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json= FYJSONUtils.jsonObjectToJSON(jsonObject);
		FYPHttpUtil.getInstance().userVerifyQuestion(user,"misecurityqueue_modify",json, new FYVolley.FYVolleyResponse() {
			@Override
			public void onResponse(boolean connected, String response,Map map) {
				if (connected){
					JSONObject data = FYJSONUtils.jsonToJSONObject(response);
					if (data != null){
						// optInt returns 0 when status is missing or not numeric, so such a reply
						// takes the success branch. Only statuses 0, 401, 10077 and 10079 produce
						// feedback, and any other status shows nothing.
						if (String.valueOf(data.optInt("status")).equals("0")){
							mView.onViewChange("");
						}else if (String.valueOf(data.optInt("status")).equals("401")){
							FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
						}else if (String.valueOf(data.optInt("status")).equals("10077")){
							// For 10077 the inline error text and the toast come from two
							// different FYPStringUtils extractions of the same server message.
							String message=data.optString("message");
							String status=String.valueOf(data.optInt("status"));
							String textInfo = FYPStringUtils.getMessage(message);
							String info = FYPStringUtils.getShowMessage(message);
							mView.onViewError(textInfo,status);
							FYToast.show(FYAPP.getInstance().getTopActivity(),info);
						}else if (String.valueOf(data.optInt("status")).equals("10079")){
							// For 10079 the extracted text is shown inline, but the toast shows
							// the raw server message.
							String message=data.optString("message");
							String textInfo = FYPStringUtils.getMessage(message);
							String status=String.valueOf(data.optInt("status"));

							mView.onViewError(textInfo,status);
							FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
						}

					}
				}else {
					// An unconnected reply only shows the localized network-error toast; the view
					// is not called.
					FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
				}
			}
		});
	}
}
