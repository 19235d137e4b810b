/* Stand-in for the UC game SDK's SDKEventReceiver (sign-in and billing are not rebuilt here): the
 * game subclasses it; UCGameSdk delivers results to its @Subscribe(event = N) methods. */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
