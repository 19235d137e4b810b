package com.meldelix.components;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.meldelix.core.MeldelixShareComp;
import com.meldelix.utils.MeldelixLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ShareSDKComponent extends MeldelixShareComp
{
	
	public ShareSDKComponent(){
		setCompName("ShareSDK");
		setCompVersion("2.8.0");//组件对应的SDK版本号
		// Config keys read through getCfg come from the "ShareSDK" component config, loaded at
		// construction.
		setCfg(mst.getCompConfig("ShareSDK"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MeldelixLog.d("share key "+getCfg("appKey"));
		ShareSDK.initSDK(mst.gameAct, getCfg("appKey"));
		// Both timeouts are 20000 ms, which is 20 seconds.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
	}
	
	@Override
	public void share(final HashMap<String, String> params) {
		// Sharing runs on the UI thread. A missing or unknown "type" matches no branch, so nothing
		// is shared and no share callback fires.
		mst.gameAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String type = params.get("type");
				if("sinaShare".equals(type)){
					SinaShare(type,params);
				}else if("sessionShare".equals(type)||"timelineShare".equals(type)){
					wxShare(type,params);
				}else if("QQFriend".equals(type)||"QZone".equals(type)){
					QQShare(type,params);
				}else if("SMS".equals(type)){
					MsgShare(type,params);
				}
			}
		});
	}
	
	private void wxShare(String type,HashMap<String, String> shareParams){
		String title = shareParams.get("title");
		String message = shareParams.get("message");
		String titleUrl = shareParams.get("titleUrl");
		String imgUrl = shareParams.get("imageUrl");
		Platform weixin;
		if("sessionShare".equals(type)){
			// Dev info is set again on every share, before getPlatform, so the platform always
			// uses the current config values.
			ShareSDK.setPlatformDevInfo(Wechat.NAME, getWechatCfg());
			weixin = ShareSDK.getPlatform(Wechat.NAME);
		}else{
			ShareSDK.setPlatformDevInfo(WechatMoments.NAME, getWechatCfg());
			weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		weixin.setPlatformActionListener(new ShareListener());
		// One Wechat.ShareParams object serves both the session and the moments platform.
		Wechat.ShareParams wxParams = new Wechat.ShareParams();
		//根据是否有titleUrl的值进行判断，如果有，分享配置后直接调用分享即可
		if(titleUrl==null||titleUrl.isEmpty()){
			//没有titleUrl时分享图片，本地图片不存在则无法完成分享，需要提前返回
			File file = new File(imgUrl == null ? "" : imgUrl);
			// With no titleUrl the WeChat share needs an image: a remote URL, or a local file. A null
			// imageUrl becomes File(""), which does not exist, so the method returns before any
			// share call or callback.
			if(!file.exists() && (imgUrl == null || !imgUrl.startsWith("http"))){
				//文件不存在，则返回
				MeldelixLog.d("图片文件不存在");
				return;
			}
			// Only a local file can go into the gallery.
			if(file.exists()){
				insertImageToSystem(mst.gameAct, imgUrl);
			}
			// Type 2 is the image share used when there is no titleUrl. Type 1 below is the title
			// and text share, as the branch comments say.
			wxParams.setShareType(2);
			if(imgUrl != null) {
				// Any value starting with "http" (including "https") is sent as a remote image
				// URL. Anything else is treated as a local file path.
				if(imgUrl.startsWith("http")) {
					wxParams.setImageUrl(imgUrl);
				} else {
					wxParams.setImagePath(imgUrl);
				}
			}
		}else{
			//有titleUrl时分享标题和文字
			wxParams.setShareType(1);
			wxParams.setTitle(shareParams.get("title"));
			wxParams.setText(shareParams.get("message"));
		}
		weixin.share(wxParams);
	}
	
	/**
	 * QQ分享
	 */
	private void QQShare(String type,HashMap<String, String> shareParams){
		if("QQFriend".equals(type)){
			ShareSDK.setPlatformDevInfo(QQ.NAME, getQQCfg());
			Platform qqShare = ShareSDK.getPlatform(QQ.NAME);
			qqShare.setPlatformActionListener(new ShareListener());
			// If the QQ client is missing, the user sees a toast and shareFail() is reported, and
			// no share is attempted.
			if (!qqShare.isClientValid()) {
				Toast.makeText(mst.gameAct, "QQ客户端未安装，请检查后重试", Toast.LENGTH_SHORT).show();
				shareFail();
			} else {
				qqShare.share(setParams(shareParams));
			}
		}else{
			ShareSDK.setPlatformDevInfo(QZone.NAME, getQZoneCfg());
			Platform qqShare = ShareSDK.getPlatform(QZone.NAME);
			qqShare.setPlatformActionListener(new ShareListener());
			QZone.ShareParams params = new QZone.ShareParams();
			params.setTitle(shareParams.get("title"));
			params.setText(shareParams.get("message"));
			params.setTitleUrl(shareParams.get("titleUrl"));

			params.setExtInfo(shareParams.get("description"));
			String imgUrl = shareParams.get("imageUrl");
			if(imgUrl != null) {
				if(imgUrl.startsWith("http")) {
					params.setImageUrl(imgUrl);
				} else {
					params.setImagePath(imgUrl);
				}
			}
			params.setUrl(shareParams.get("url"));
			if (!qqShare.isClientValid()) {
				Toast.makeText(mst.gameAct, "QQ客户端未安装，请检查后重试", Toast.LENGTH_SHORT).show();
				shareFail();
			} else {
				qqShare.share(params);
			}
		}
	}
	
	//新浪微博分享
	private void SinaShare(String type,HashMap<String, String> shareParams){
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, getSinaCfg());
		Platform sinaShare = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaShare.SSOSetting(true);
		sinaShare.setPlatformActionListener(new ShareListener());
		sinaShare.share(setParams(shareParams));
	}
	
	//短信分享
	private void MsgShare(String type,HashMap<String, String> shareParams){
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, getMsgCfg());
		Platform msgShare = ShareSDK.getPlatform(ShortMessage.NAME);
		msgShare.setPlatformActionListener(new ShareListener());
		msgShare.share(setParams(shareParams));
	}

	/**
	 * 微信配置信息
	 */
	private HashMap<String, Object> getWechatCfg(){
		HashMap<String, Object> dev = new HashMap<String, Object>();
		// Each platform gets its own fixed Id and SortId, 1 to 5: WeChat 1, QQ 2, QZone 3, Sina 4,
		// SMS 5.
		dev.put("Id", "1");
		dev.put("SortId", "1");
		dev.put("AppId", getCfg("wechatAppId"));
		dev.put("AppSecret", getCfg("wechatSecret"));
		dev.put("BypassApproval", true);
		dev.put("Enable", true);
		// The map is logged from a copy with AppSecret removed, so the secret stays out of the log
		// while the returned map keeps it.
		HashMap<String, Object> logDev = new HashMap<String, Object>(dev);
		logDev.remove("AppSecret");
		MeldelixLog.d("WXshare params:"+logDev.toString());
		return dev;
	}

	/**
	 * qq配置信息
	 */
	private HashMap<String, Object> getQQCfg(){
		HashMap<String, Object> dev = new HashMap<String, Object>();
		dev.put("Id", "2");
		dev.put("SortId", "2");
		dev.put("AppId", getCfg("QQ_APPID"));
		dev.put("AppKey", getCfg("QQ_AppKey"));
		dev.put("ShareByAppClient", true);
		dev.put("Enable", true);
		return dev;
	}

	/**
	 * qq空间配置信息
	 */
	private HashMap<String, Object> getQZoneCfg(){
		HashMap<String, Object> dev = new HashMap<String, Object>();
		dev.put("Id", "3");
		dev.put("SortId", "3");
		dev.put("AppId", getCfg("QQ_APPID"));
		dev.put("AppKey", getCfg("QQ_AppKey"));
		dev.put("ShareByAppClient", true);
		dev.put("Enable", true);
		return dev;
	}

	/**
	 * 新浪微博配置信息
	 */
	private HashMap<String, Object> getSinaCfg(){
		HashMap<String, Object> dev = new HashMap<String, Object>();
		dev.put("Id", "4");
		dev.put("SortId", "4");
		dev.put("AppKey", getCfg("sinaAppKey"));
		dev.put("AppSecret", getCfg("sinaAppSecret"));
		dev.put("RedirectUrl", getCfg("sinaRedirectUrl"));
		dev.put("ShareByAppClient", true);
		dev.put("Enable", true);
		HashMap<String, Object> logDev = new HashMap<String, Object>(dev);
		logDev.remove("AppSecret");
		MeldelixLog.d(logDev.toString());
		return dev;
	}

	/**
	 * 短信配置信息
	 */
	private HashMap<String, Object> getMsgCfg(){
		HashMap<String, Object> dev = new HashMap<String, Object>();
		dev.put("Id", "5");
		dev.put("SortId", "5");
		dev.put("Enable", true);
		return dev;
	}
	
	/**
	 * 设置分享参数
	 * @param shareParams 直接传shareParams的map
	 * @return 返回的是平台配置的分享参数集合
	 */
	private Platform.ShareParams setParams(HashMap<String, String> shareParams) {
		// Keys missing from the map are passed on as null. An image is set only when imageUrl is
		// present.
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(shareParams.get("title"));
		params.setText(shareParams.get("message"));
		params.setExtInfo(shareParams.get("description"));
		String imgUrl = shareParams.get("imageUrl");
		if(imgUrl != null) {
			if(imgUrl.startsWith("http")) {
				params.setImageUrl(imgUrl);
			} else {
				params.setImagePath(imgUrl);
			}
		}
		params.setUrl(shareParams.get("url"));

		return params;
	}
	
	//分享监听连接类
	private class ShareListener implements PlatformActionListener{

		@Override
		public void onCancel(Platform platform, int action) {		
			MeldelixLog.d("分享取消。信息："+platform+" "+action);
			shareCancel();
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> result) {
			MeldelixLog.d("分享成功。信息："+platform+" "+action);
			shareSuccess();
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
			MeldelixLog.d("分享失败。失败信息："+platform+" "+action+" "+error.toString());
			shareFail();
		}
	
	}
	
	/**
	 * 将图片插入到系统图库，保存一个url，将这个url返回
	 * @param context 上下文
	 * @param imagePath 文件的本地地址
	 */
	private static String insertImageToSystem(Context context, String imagePath) {
		// Stays "" when the file is not found.
		String url = "";
		try {
			url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "sharePicture", "游戏分享图片");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return url;
	}
}
