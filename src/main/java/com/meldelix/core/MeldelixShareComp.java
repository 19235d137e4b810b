package com.meldelix.core;

import com.meldelix.utils.MeldelixLog;

import java.util.HashMap;

/**
 * Meldelix holds one of these as a wrapper around the registered share component (setShareImp)
 * and hands it the callbacker that Meldelix.init sets. Share results reach that callbacker with
 * codes no other result uses: 19 success, 20 fail, 21 cancel.
 */
public class MeldelixShareComp extends MeldelixComponent {
	public static final int SHARE_SUCCESS = 19;
	public static final int SHARE_FAIL = 20;
	public static final int SHARE_CANCEL = 21;
	private MeldelixShareComp shareImp;

	public MeldelixShareComp() {
		super();
		this.compType = Meldelix.SHARE;
	}

	public void setShareImp(MeldelixShareComp shareImp) {
		this.shareImp = shareImp;
		shareImp.setMcb(mcb);
	}

	@Override
	public void setMcb(MeldelixCallBacker mcb) {
		super.setMcb(mcb);
		if (shareImp != null) {
			shareImp.setMcb(mcb);
		}
	}

	public void share(HashMap<String, String> shareParams) {
		if (shareImp == null) {
			MeldelixLog.e("no share component");
			return;
		}
		shareImp.share(shareParams);
	}

	/**
	 * The wrapper asks its component; with none registered nothing is supported.
	 */
	@Override
	public boolean isMethodSupported(String method) {
		if (shareImp != null) {
			return shareImp.isMethodSupported(method);
		}
		return getClass() != MeldelixShareComp.class && super.isMethodSupported(method);
	}

	public void shareSuccess() {
		mcb.finish(SHARE_SUCCESS, "");
	}

	public void shareFail() {
		mcb.finish(SHARE_FAIL, "");
	}

	public void shareCancel() {
		mcb.finish(SHARE_CANCEL, "");
	}
}
