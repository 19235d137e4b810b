package com.meldelix.components;

import android.content.Intent;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.meldelix.core.MeldelixAccountComp;
import com.meldelix.core.MeldelixCallBacker;
import com.meldelix.core.MeldelixConfig;
import com.meldelix.utils.MeldelixLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCComponent extends MeldelixAccountComp
{
	
	public UCComponent(){
		setCompName("UC");
		setCompVersion("9.0.2.1");//组件对应的SDK版本号
		setCfg(mst.getCompConfig("UC"));
	}
	
	//是否是重复启动的activity
	private boolean mRepeatCreate = false;
	
	private MeldelixCallBacker initCallbacker;
	private UCGameSdk ucSDK;
	private String pullupInfo;
	private String billID = "";
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {
			initSuccess(initCallbacker);
			MeldelixLog.d("UC初始化成功");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc) {
			initFail(initCallbacker);
			MeldelixLog.d("UC初始化失败 "+desc);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			JSONObject loginData = new JSONObject();
			try {
				loginData.put("sid", sid);
				MeldelixLog.d("登录成功");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loginVerify(loginData);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			loginFail();
			MeldelixLog.d("登录失败 "+desc);
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			MeldelixLog.d("订单创建成功，渠道单号："
					+ orderInfo.getOrderId());
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			MeldelixLog.d("支付取消or完成");
			// Event 8 fires on both cancel and completion, so the result only says to stop
			// waiting. It carries the bill id from the last chargeDetail call.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status", "justStopWait");
				jsonObject.put("bill_id", billID);
				mcb.finish(10, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc(String desc) {
			logoutSuccess();
		}

		@Subscribe(event = 14)
		private void onLogoutFailed(String desc) {
			logoutFail();
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			mst.exitGame();
		}

		@Subscribe(event = 16)
		private void onExitCanceled() {
		}
	};
	
	// UC不需要处理的回调方法
	@Override
	protected void notifyUrlSuccess(HashMap<String, String> orderInfo, String responseBody, String developerPayload)
	{
	}

	@Override
	protected void notifyUrlFail(HashMap<String, String> tradeData, String responseBody, String developerPayload) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT is a repeat start of this activity. It is
		// finished and flagged, and ucSDK and the receiver are never set up on this path.
		if ((mst.gameAct.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// 重复启动的activity直接结束
			MeldelixLog.d("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			mst.gameAct.finish();
		}else{
			ucSDK = UCGameSdk.defaultSdk();
			// 注册监听器 用于接收初始化、登录、注销、支付、退出的返回结果
			ucSDK.registerSDKEventReceiver(eventReceiver);
			Intent intent = mst.gameAct.getIntent();
			// Saved here for use in init. It is null when the activity was started without a data
			// URI.
			pullupInfo = intent.getDataString();
		}
	}
	
	@Override
	public void init(MeldelixCallBacker mcb) {
		// Saved before initSdk because events 1 and 2 report through this callbacker.
		initCallbacker = mcb;
		ParamInfo gpi = new ParamInfo();
		//游戏ID
		gpi.setGameId(Integer.parseInt(getCfg("gameId")));
		// 显示充值记录的入口
		gpi.setEnablePayHistory(true);
		// 显示切换用户的入口
		gpi.setEnableUserChange(true);
		// Any value other than "portrait" selects landscape.
		if ("portrait".equals(MeldelixConfig.ORIENTATION)) {
			gpi.setOrientation(UCOrientation.PORTRAIT);
		}else {
			gpi.setOrientation(UCOrientation.LANDSCAPE);
		}
		SDKParams sdkParams = new SDKParams();
		// scheme拉起时传递的参数
		sdkParams.put("pullup_info", pullupInfo);
		// 日志级别
		sdkParams.put("logLevel", UCLogLevel.DEBUG);
		//调试模式
		sdkParams.put("debugMode", false);
		// 游戏参数
		sdkParams.put("gameParams", gpi);
		try {
			ucSDK.initSdk(mst.gameAct, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
			// Only a synchronous exception is reported here. Asynchronous failure arrives as event
			// 2.
			initFail(initCallbacker);
		}
	}
	
	@Override
	public void login() {
		mst.gameAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 进入登录页
					ucSDK.login(mst.gameAct, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void chargeDetail(final HashMap<String, String> orderParams) {
		MeldelixLog.d("支付参数："+orderParams.toString());
		// Kept in a field so event 8 can report it. A newer charge overwrites the earlier one.
		billID = orderParams.get("bill_id");
		
		mst.gameAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final SDKParams sdkParams = new SDKParams();
				sdkParams.put("callbackInfo", orderParams.get("ext"));//透传购买商品的信息
				// Integer division: cash "1250" gives amount "12", and "99" gives "0".
				sdkParams.put("amount", (Integer.parseInt(orderParams.get("cash")) / 100) + "");
				sdkParams.put("cpOrderId", billID);
				sdkParams.put("accountId", mst.mstUser.get("channel_user_id"));
				sdkParams.put("signType", "MD5");//固定值
				try {
					// The sign comes from the "sign" key in channel_data JSON. If that JSON or key
					// is missing, the exception is caught and pay is not called.
					sdkParams.put("sign", new JSONObject(orderParams.get("channel_data")).get("sign"));
					ucSDK.pay(mst.gameAct, sdkParams);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void logout() {
		mst.gameAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 进入注销页面
					ucSDK.logout(mst.gameAct, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void sendUserInfo(HashMap<String, String> user) {
		// 角色信息传递给SDK，解析失败时为0
		long roleCTime = 0;
		long roleLevel = 0;
		// Each value is parsed on its own, so a bad role_ctime leaves a valid level.
		try {
			roleCTime = Long.parseLong(user.get("role_ctime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			roleLevel = Long.parseLong(user.get("level"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 角色信息参数
		SDKParams params = new SDKParams();
		//角色 Id
		params.put("roleId", user.get("role_id"));
		//角色名
		params.put("roleName", user.get("role_name"));
		//角色当前等级
		params.put("roleLevel", roleLevel);
		//角色的创建时间
		params.put("roleCTime", roleCTime);
		//游戏分区 Id
		params.put("zoneId", user.get("sec"));
		//游戏分区名称
		params.put("zoneName", user.get("sec_name"));

		// 传递游戏数据
		try {
			ucSDK.submitRoleData(mst.gameAct, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void exitPop(){
		mst.gameAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 进入退出页面
					ucSDK.exit(mst.gameAct, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void queryPurchases(String itemType) {
		
	}

	@Override
	public void xiaomiAgree() {
		
	}
	
	//重复启动的activity只输出日志
	@Override
	public void onStart() {
		// On a repeat start, lifecycle callbacks only log.
		if(mRepeatCreate) {
			MeldelixLog.d("onStart is repeat activity!");
		}
	}

	@Override
	public void onRestart() {
		if(mRepeatCreate) {
			MeldelixLog.d("onRestart is repeat activity!");
		}
	}

	@Override
	public void onStop() {
		if(mRepeatCreate) {
			MeldelixLog.d("onStop is repeat activity!");
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		if(mRepeatCreate) {
			MeldelixLog.d("onNewIntent is repeat activity!");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mRepeatCreate) {
			MeldelixLog.d("onActivityResult is repeat activity!");
		}
	}
	
	@Override
	public void onResume() {
		if(mRepeatCreate) {
			MeldelixLog.d("onResume is repeat activity!");
		}
	}

	@Override
	public void onPause() {
		if(mRepeatCreate) {
			MeldelixLog.d("AppActivity:onPause is repeat activity!");
		}
	}

	@Override
	public void onDestroy() {
		// The receiver was registered only on the non-repeat path, so it is unregistered only
		// there.
		if(mRepeatCreate) {
			MeldelixLog.d("onDestroy is repeat activity!");
		}else {
			// 销毁监听器
			ucSDK.unregisterSDKEventReceiver(eventReceiver);
		}
	}
}
