/* Stand-in for the UC game SDK's UCOrientation: the screen orientation in ParamInfo. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
