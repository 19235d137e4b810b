package com.meldelix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Meldelix holds one of these as a wrapper: each call goes to every adstat component added.
 */
public class MeldelixAdstatComp extends MeldelixComponent {
	private List<MeldelixAdstatComp> adstatCompList = new ArrayList<MeldelixAdstatComp>();

	public MeldelixAdstatComp() {
		super();
		this.compType = Meldelix.ADSTAT;
	}

	public void addComponent(MeldelixAdstatComp adstatComp) {
		adstatCompList.add(adstatComp);
	}

	public void init() {
		for (MeldelixAdstatComp comp : adstatCompList) {
			comp.init();
		}
	}

	public void trackGetOrder(HashMap<String, String> orderParams) {
		for (MeldelixAdstatComp comp : adstatCompList) {
			comp.trackGetOrder(orderParams);
		}
	}

	public void trackPay(String billID) {
		for (MeldelixAdstatComp comp : adstatCompList) {
			comp.trackPay(billID);
		}
	}
}
