/* Stand-in for the UC game SDK's OrderInfo: the order the stand-in UCGameSdk.pay creates. */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
