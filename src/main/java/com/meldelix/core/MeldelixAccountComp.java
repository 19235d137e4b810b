/*
 * Base class for the hub's account component. It turns a charge request into a server order, sends
 * channel login data to the server for verification, and reports each outcome to the callback as a
 * numeric code with a JSON or empty string. Subclasses supply the channel-specific login, init,
 * payment and purchase-query steps. State is shared through the hub's mstUser map: loginSuccess
 * stores account_id there, getOrderID requires it, and logoutSuccess clears it. The hub's init
 * calls setLoginApi before init, so a server-supplied login URL is in place before login.
 */
package com.meldelix.core;

import android.util.Base64;
import android.widget.Toast;

import com.meldelix.model.MeldelixResponse;
import com.meldelix.utils.MeldelixLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MeldelixAccountComp extends MeldelixComponent {
	/**
	 * All six keys must be present in the order map; charge logs and returns at the first missing
	 * one, without any callback.
	 */
	public String[] chargeParams = {"role_id", "sec", "product_id", "product_name", "product_num", "product_price"};
	protected JSONObject channelData;
	/**
	 * Only a non-empty URL replaces this value, so an empty game_server_url keeps the default.
	 */
	private String loginApi = MeldelixConfig.LOGIN_API;

	public MeldelixAccountComp() {
		super();
		this.compType = Meldelix.ACCOUNT;
	}

	public void setLoginApi(String loginApi){
		if(loginApi != null && !"".equals(loginApi)){
			this.loginApi = loginApi;
		}
	}

	public abstract void login();
	
	public abstract void init(MeldelixCallBacker mcb);

	/**
	 * A bill_type equal to this value makes getOrderID report success at once, skipping
	 * chargeDetail and order tracking.
	 */
	private final int MST_TEST_BILL = 3;

	public void charge(HashMap<String, String> orderParams) {
		for(String k: chargeParams){
			if(!orderParams.containsKey(k)){
				MeldelixLog.e("The required params of charge missed. Forget the key: " + k);
				return;
			}
		}
		getOrderID(orderParams);
	}

	protected abstract void chargeDetail(HashMap<String, String> orderParams);

	public abstract void queryPurchases(String productType);

	/**
	 * Entries overwrite keys of the same name in mstUser; the components are then passed the
	 * caller's map, not the merged one.
	 */
	public void sendUserInfo(HashMap<String, String> userInfo) {
		Iterator<Map.Entry<String, String>> iter = userInfo.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, String> entry = iter.next();
			mst.mstUser.put(entry.getKey(), entry.getValue());
		}
		// components userInfo
		int len = mst.mstCompList.size();
		for (int i = 0; i < len; i++) {
			MeldelixComponent mc = mst.mstCompList.get(i);
			mc.userInfoChanged(userInfo);
		}
	}
	
	/**
	 * These are no-op defaults that subclasses may override; nothing is reported to the callback
	 * here.
	 */
	public void logout() {

	}

	public void switchUser() {

	}
	
	public void openUserCenter() {

	}
	
	public void openForum() {

	}
	
	public void exitPop() {
		
	}
	
	/**
	 * Without an account_id a toast is shown and nothing reaches the callback. The caller's map is
	 * changed in place: account_id is added here, then bill_id, channel_data and cash on success.
	 */
	private void getOrderID(final HashMap<String, String> orderParams) {
		String account_id = mst.mstUser.get("account_id");
		if (account_id == null || "".equals(account_id)) {
			Toast.makeText(mst.gameAct, "请先登录，才可以支付哦。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		orderParams.put("account_id", account_id);

		mst.doRequest(MeldelixConfig.GET_BILL_API, orderParams, new MeldelixHttpBacker() {
			
			@Override
			public void success(MeldelixResponse mstResp) {
				JSONObject respData = mstResp.getData();
				String billID = respData.optString("bill_id");
				int bill_type = respData.optInt("bill_type");
				if(bill_type == MST_TEST_BILL){
					chargeSuccess(billID);
					return;
				}
				
				orderParams.put("bill_id", billID);
				orderParams.put("channel_data", respData.optString("channel_data"));
				// cash is price times quantity as ints, e.g. product_price "6" and product_num "5"
				// give "30"; a non-integer value throws NumberFormatException inside this
				// callback, before chargeDetail.
				int price = Integer.parseInt(orderParams.get("product_price"));
				int num = Integer.parseInt(orderParams.get("product_num"));
				orderParams.put("cash", "" + price * num);
				chargeDetail(orderParams);
				
				// Tracking runs after chargeDetail and sees the same map with the bill fields
				// added.
				mst.getMstAdstatComp().trackGetOrder(orderParams);
			}
			
			@Override
			public void fail(MeldelixResponse mstResp) {
				chargeFail();
			}

			@Override
			public void error() {
				chargeFail();
			}
		});

	}

	/**
	 * The login JSON text is Base64-encoded without line breaks, using the platform default
	 * charset for getBytes. The request shows the dialog, and isSwitch only picks the success
	 * code.
	 */
	protected void loginVerify(JSONObject loginData, final boolean isSwitch) {
		HashMap<String, String> originData = new HashMap<String, String>();
		originData.put("origin_data", Base64.encodeToString(loginData.toString().getBytes(), Base64.NO_WRAP));
		originData.put("channel_alias", this.getCompName());
		mst.doRequest(this.loginApi, originData, new MeldelixHttpBacker() {
			@Override
			public void success(MeldelixResponse mstResp) {
				loginSuccess(mstResp, isSwitch);
			}

			@Override
			public void fail(MeldelixResponse mstResp) {
				loginFail();
			}

			@Override
			public void error() {
				loginFail();
			}
		}, true);
	}

	protected abstract void notifyUrlSuccess(HashMap<String, String> orderParams, String purchaseToken, String developerPayload);

	protected abstract void notifyUrlFail(HashMap<String, String> orderParams, String purchaseToken, String developerPayload);

	// 华为去fahuo
	protected void notifyUrlFahuo(final HashMap<String, String> orderParams, final String purchaseToken, final String developerPayload){
		// The URL comes from notifyUrl in the named config group; if that group was never set,
		// getCompConfig returns null and this line throws. The request goes through doRequest2,
		// and both fail and error lead to notifyUrlFail.
		mst.doRequest2(mst.getCompConfig("Huawei").get("notifyUrl"), orderParams,
				new MeldelixHttpBacker() {
					@Override
					public void success(MeldelixResponse mstResp) {
						notifyUrlSuccess(orderParams, purchaseToken, developerPayload);
					}

					@Override
					public void fail(MeldelixResponse mstResp) {
						notifyUrlFail(orderParams, purchaseToken, developerPayload);
					}

					@Override
					public void error() {
						notifyUrlFail(orderParams, purchaseToken, developerPayload);
					}
				});
	}

	protected void loginVerify(JSONObject loginData) {
		loginVerify(loginData, false);
	}

	public abstract void xiaomiAgree();

	/**
	 * A null bill is ignored; the result is logged on success and dropped otherwise.
	 */
	protected void checkOrder(final String billID) {
		if (billID == null) {
			return;
		}
		HashMap<String, String> billInfo = new HashMap<String, String>();
		billInfo.put("bill_id", billID);
		mst.doRequest(MeldelixConfig.CHECK_BILL_API, billInfo, new MeldelixHttpBacker() {
			@Override
			public void success(MeldelixResponse mstResp) {
				MeldelixLog.d(mstResp.toString());
			}

			@Override
			public void fail(MeldelixResponse mstResp) {

			}

			@Override
			public void error() {

			}
		});
	}

	// ===================== MstCallback ====================

	public void initSuccess(MeldelixCallBacker mcb) {
		// Needs mstPackage from the hub's initApp; reports code 0 with app, version and channel
		// details, or reports nothing if building the JSON fails.
		JSONObject mstRet = new JSONObject();
		try {
			mstRet.put("app_id", MeldelixConfig.APP_ID);
			mstRet.put("client_version", Meldelix.getInstance().MST_VERSION);
			mstRet.put("version_text", mst.mstPackage.getVersionText());
			mstRet.put("version_code", mst.mstPackage.getVersionCode());
			mstRet.put("channel_alias", this.getCompName());
			mcb.finish(0, mstRet.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void initFail(MeldelixCallBacker mcb){
		mcb.finish(1, "");
	}

	/**
	 * Stores account_id and channel_user_id, and keeps an account_name already set in mstUser over
	 * the server's. Both name and type are written back into loginData before reporting.
	 */
	public void loginSuccess(MeldelixResponse mstResp, boolean isSwitch) {
		JSONObject loginData = mstResp.getData();

		mst.mstUser.put("account_id", loginData.optString("account_id"));
		mst.mstUser.put("channel_user_id", loginData.optString("channel_user_id"));

		String account_name = mst.mstUser.get("account_name");
		String account_type = mst.mstUser.get("account_type");
		if(account_name == null || "".equals(account_name)){
			account_name = loginData.optString("account_name");
			mst.mstUser.put("account_name", account_name);
		}
		try {
			loginData.put("account_name", account_name);
			loginData.put("account_type", account_type);
			// channel_data is a JSON string inside the response; if it is missing, optString gives
			// "", which fails to parse, the error is logged, and channelData keeps its previous
			// value.
			channelData = new JSONObject(loginData.optString("channel_data"));
		} catch (JSONException e) {
			MeldelixLog.e("set account_name error or parse channel_data error");
		}
		// 12: switch user success, 2: login success
		int i = isSwitch ? 12 : 2;
		mcb.finish(i, loginData.toString());
	}

	/**
	 * The failure and cancel helpers report fixed codes with an empty string: 3 and 4 here, 9 and
	 * 10 for charging, 5 and 6 for logout, 18 for real-name failure.
	 */
	public void loginFail() {
		mcb.finish(3, "");
	}

	public void loginCancel() {
		mcb.finish(4, "");
	}

	/**
	 * Reports code 8 and then tracks the payment; if the JSON can't be built, neither happens.
	 */
	public void chargeSuccess(String billID) {
		try {
			JSONObject mstRet = new JSONObject();
			mstRet.put("bill_id", billID);
			mstRet.put("client_version", Meldelix.getInstance().MST_VERSION);
			mstRet.put("msg", "charge success");
			mcb.finish(8, mstRet.toString());
			mst.getMstAdstatComp().trackPay(billID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void chargeFail() {
		mcb.finish(9, "");
	}

	public void chargeCancel() {
		mcb.finish(10, "");
	}

	/**
	 * User info is reset before code 5 is reported, so the callback already sees a logged-out
	 * mstUser.
	 */
	public void logoutSuccess() {
		cleanUserInfo();
		mcb.finish(5, "");
	}

	public void logoutFail() {
		mcb.finish(6, "");
	}
	
	/**
	 * Restores the same defaults as the Meldelix constructor and drops account_id, so payment
	 * needs a new login.
	 */
	private void cleanUserInfo(){
		mst.mstUser.clear();
		mst.mstUser.put("account_type", "1");
		mst.mstUser.put("account_name", "");
	}

	public void checkRealNameStatus() {

	}

	public void realNameFail() {
		mcb.finish(18, "");
	}

	/**
	 * The three real-name results all use code 17 and differ only in status: "0", "1" or "2".
	 */
	public void realNameSuccessNone() {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "0");
			mcb.finish(17, result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void realNameSuccessMinor() {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "1");
			mcb.finish(17, result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void realNameSuccessAdult() {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "2");
			mcb.finish(17, result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
