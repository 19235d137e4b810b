package com.meldelix.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.android.R;
import com.meldelix.model.MeldelixResponse;
import com.meldelix.utils.MeldelixLog;
import com.meldelix.widgets.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Posts the params (and app_id) as a form to the publisher's server off the UI thread and answers
 * on the UI thread: result 1 is success, any other result fail, an unreadable answer error.
 */
public class MeldelixRequest {
	private Meldelix mst = Meldelix.getInstance();
	private String api;
	private HashMap<String, String> params;
	private MeldelixHttpBacker backer;
	private boolean isShowDialog;

	public MeldelixRequest(String api, HashMap<String, String> params, MeldelixHttpBacker backer, boolean isShowDialog) {
		this.api = api;
		this.params = params;
		this.backer = backer;
		this.isShowDialog = isShowDialog;
	}

	/**
	 * 网络出错时提示玩家重试或退出游戏
	 */
	public void loopRequest() {
		request(true);
	}

	/**
	 * 网络出错时直接回调 error
	 */
	public void loopRequest2() {
		request(false);
	}

	private void request(final boolean isLoop) {
		if (isShowDialog) {
			mst.mstPd.startWaiting();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String resp = post();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isShowDialog) {
							mst.mstPd.stopWaiting();
						}
						answer(resp, isLoop);
					}
				});
			}
		}).start();
	}

	private String post() {
		String url = api.startsWith("http") ? api : mst.getProperty("MST_SERVER_URL", "") + api;
		try {
			StringBuilder body = new StringBuilder("app_id=" + MeldelixConfig.APP_ID);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.append("&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			MeldelixLog.d("request " + url + " answer " + bos.toString("UTF-8"));
			return bos.toString("UTF-8");
		} catch (Exception e) {
			MeldelixLog.e("request " + url + " error " + e);
			return null;
		}
	}

	private void answer(String resp, boolean isLoop) {
		if (resp == null) {
			if (isLoop) {
				showNetError();
			} else {
				backer.error();
			}
			return;
		}
		try {
			MeldelixResponse mstResp = new MeldelixResponse(resp);
			if (mstResp.getResult() == 1) {
				backer.success(mstResp);
			} else {
				backer.fail(mstResp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			backer.error();
		}
	}

	private void showNetError() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mst.gameAct);
		builder.setCancelable(false);
		builder.setTitle(R.string.mst_prompt);
		builder.setMessage(R.string.mst_net_error);
		builder.setPositiveButton(R.string.mst_next_request, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loopRequest();
			}
		});
		builder.setNegativeButton(R.string.mst_exit_game, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mst.exitGame();
			}
		});
		builder.create().show();
	}
}
