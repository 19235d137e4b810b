package com.meldelix.core;

/**
 * Base of crash report components.
 */
public abstract class MeldelixCrashComp extends MeldelixComponent {

	public MeldelixCrashComp() {
		super();
		this.compType = Meldelix.CRASH;
	}
}
