/* Stand-in for the UC game SDK's UCLogLevel: the log level passed to initSdk. */
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG
}
