/*
 * Drives sending and checking of a text verification code and loading of the user's security
 * questions. type and mobile are static and set by initVerifiedCode, so every instance shares
 * them, and they must be set before doGetCode, verifiedCode or verifiedQuestion run. A main-looper
 * Handler reposts countDown once a second to update the resend label through the view. Results
 * leave through MsgBus events chosen by type and through the static code and verified_token_id
 * fields.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedPhoneCodePresenter extends FYPresenter<VerifiedPhoneCodeContract.View> implements VerifiedPhoneCodeContract.Presenter {

	/**
	 * Set only on a status-0 verify reply whose data object is present; being static, it keeps the
	 * last verified code across instances.
	 */
	public static String code;
	public static String verified_token_id;// 身份验证token
	public Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Seconds left in the resend countdown; doGetCodeWaiting resets it to 60.
	 */
	public int sec = 60;
	public static String type;
	public static String mobile;

	/**
	 * Decrements before displaying, so starting from 60 the first label reads (59s). After 59 more
	 * runs one second apart, sec reaches 0 and the label switches to the clickable resend text
	 * without reposting.
	 */
	public Runnable countDown = new Runnable() {
		@Override
		public void run() {
			sec--;
			if (sec == 0) {
				mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
				mHandler.removeCallbacks(countDown);
			} else {
				mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("getvercode"))+ "(" + sec + "s)", false);
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void initVerifiedCode(String type, String mobile) {
		VerifiedPhoneCodePresenter.type = type;
		VerifiedPhoneCodePresenter.mobile = mobile;
	}

	@Override
	public void doGetCode() {
		// Sends a code for the current type and mobile with the logged-in username; the countdown
		// starts only after the server replies.
		FYPHttpUtil.getInstance().apiCommonSendTextVcode(type, mobile, FYLoginUserInfo.getInstence().getUsername(), new FYVolley.FYVolleyResponse() {
			@Override
			public void onResponse(boolean connect, String response, Map map) {
				// An empty or non-JSON response does nothing. Status 0 and 10013 both start the
				// countdown; any other status toasts the server message.
				if (!FYStringUtils.isEmpty(response)) {
					JSONObject data = FYJSONUtils.jsonToJSONObject(response);
					if (data == null) {
						return;
					}
					if (String.valueOf(data.optInt("status")).equals("0")) {
						doGetCodeWaiting();
					} else if ("10013".equals(String.valueOf(data.optInt("status")))) {
						doGetCodeWaiting();
					}else {
						FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
					}
				}
			}
		});
	}

	@Override
	public void doGetCodeWaiting() {
		// Resets sec to 60 and runs countDown at once. It does not remove a countDown already
		// posted; cancelGetCodeWaiting is what removes one.
		sec = 60;
		mHandler.post(countDown);
	}

	@Override
	public void cancelGetCodeWaiting() {
		// Removes any pending countDown and shows the resend text as clickable at once, whatever
		// the value of sec.
		mHandler.removeCallbacks(countDown);
		mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
	}

	@Override
	public void verifiedCode(String code) {
		// An empty code shakes the field and sends nothing.
		if (FYStringUtils.isEmpty(code)) {
			mView.onErrorView();
			return;
		}
		FYPHttpUtil.getInstance().apiCommonVerifyTextVcode(type, FYLoginUserInfo.getInstence().getUserId(), mobile, FYLoginUserInfo.getInstence().getUsername(), code, new FYVolley.FYVolleyResponse() {
			@Override
			public void onResponse(boolean connect, String response, Map httpInfo) {
				if (connect && !FYStringUtils.isEmpty(response)) {
					JSONObject data = FYJSONUtils.jsonToJSONObject(response);
					if (data == null) {
						return;
					}
					// The server message is toasted for every connected JSON response, whether it
					// succeeds or not.
					FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
					// getJSONObject throws when data is missing. The exception is caught, so the
					// success event below is still posted by type, and code and verified_token_id
					// stay unchanged.
					if (String.valueOf(data.optInt("status")).equals("0")) {
						try {
							if (data.getJSONObject("data") != null) {
								JSONObject _data = data.getJSONObject("data");
								VerifiedPhoneCodePresenter.code = code;
								VerifiedPhoneCodePresenter.verified_token_id = _data.optString("verified_token_id");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// bind_email posts an empty payload, while unbind_email and rebind_email
						// pass mobile; a status-0 reply with any other type posts nothing.
						if(VerifiedPhoneCodePresenter.type.equals("bind_email")){
							MsgBus.get().post("", "bind_mobile_success");
						}else if(VerifiedPhoneCodePresenter.type.equals("unbind_email")){
							MsgBus.get().post(mobile, "unbind_mobile_success");
						}else if(VerifiedPhoneCodePresenter.type.equals("rebind_email")){
							MsgBus.get().post(mobile, "rebind_mobile_success");
						}
					}
				}
			}
		});
	}

	@Override
	public void verifiedQuestion() {
		// The questions are looked up by the logged-in username only.
		FYPHttpUtil.getInstance().userForgetQueryQuestion( FYLoginUserInfo.getInstence().getUsername(), new FYVolley.FYVolleyResponse() {
			@Override
			public void onResponse(boolean connect, String response, Map map) {
				if (connect){
					JSONObject data = null;
					try {
						data = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A reply that is not JSON leaves data null and shows nothing.
					if (data == null) {
						return;
					}
					if (String.valueOf(data.optInt("status")).equals("0")) {
						JSONArray array=data.optJSONArray("data");
						// Needs at least two entries and uses only the first two; a shorter or
						// missing array shows nothing. The IDs stored here become the JSON keys in
						// BindSecurityQuestionIDInfoPresenter, and the texts feed its fragment's
						// labels.
						if (array!= null && array.length() > 1){
							JSONObject one=array.optJSONObject(0);
							JSONObject two=array.optJSONObject(1);
							String questionone = one.optString("question");
							String questiontwo = two.optString("question");
							FYForgetQSecurity.getInstence().setSecurityQuestionIDOne(String.valueOf(one.optInt("id")));
							FYForgetQSecurity.getInstence().setSecurityQuestionIDTwo(String.valueOf(two.optInt("id")));
							FYUserCenterInfo.getInstance().setQuestionOne(questionone);
							FYUserCenterInfo.getInstance().setQuestionTwo(questiontwo);
							MsgBus.get().post(mobile, "query_question");
						}
					} else {
						FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
					}
				}
			}
		});
	}

	@Override
	public void unBindView() {
		// cancelGetCodeWaiting stops the repeating countDown and also calls the view, so it runs
		// before the superclass unbinds.
		cancelGetCodeWaiting();
		super.unBindView();
	}
}
