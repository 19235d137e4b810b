/* Stand-in for the UC game SDK's SDKParams: named parameters for initSdk, pay and
 * submitRoleData. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams {
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
