/* Stand-in for the UC game SDK (sign-in and billing are not rebuilt here): it keeps the init,
 * session and order state from its inputs and answers the registered SDKEventReceiver's
 * @Subscribe(event = N) methods on the main looper, as the real SDK answers on the UI thread.
 * Events: 1 init ok, 2 init failed, 4 login ok, 5 login failed, 7 order created, 8 player left
 * the payment, 13 logout ok, 14 logout failed, 15 exit confirmed. A payment never completes. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One lazily created shared instance keeps the state across calls. login succeeds only after a
 * valid initSdk, and each login gets a new session id. pay and submitRoleData throw at once when a
 * key is missing, rather than posting an event. The receiver is read only when the posted event
 * runs.
 */
public class UCGameSdk {
    private static final String[] PAY_KEYS = {"amount", "cpOrderId", "accountId", "signType", "sign"};
    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};
    private static UCGameSdk sdk;

    private volatile SDKEventReceiver receiver;
    private int gameId;
    private boolean inited;
    private int loginCount;
    private String sid;
    private int orderCount;
    private SDKParams roleData;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params.get("gameParams");
        if (!(gameParams instanceof ParamInfo)) {
            inited = false;
            post(2, "gameParams is not a ParamInfo: " + gameParams);
            return;
        }
        int id = ((ParamInfo) gameParams).getGameId();
        if (id <= 0) {
            inited = false;
            post(2, "invalid gameId " + id);
            return;
        }
        gameId = id;
        inited = true;
        post(1, null);
    }

    public void login(Activity activity, String params) {
        if (!inited) {
            post(5, "login before a successful initSdk");
            return;
        }
        loginCount++;
        sid = "sid-" + gameId + "-" + loginCount;
        post(4, sid);
    }

    public void logout(Activity activity, String params) {
        if (sid == null) {
            post(14, "no user is logged in");
            return;
        }
        String ended = sid;
        sid = null;
        post(13, "session " + ended + " logged out");
    }

    public void pay(Activity activity, SDKParams params) {
        for (String key : PAY_KEYS) {
            if (isEmpty(params.get(key))) {
                throw new IllegalArgumentException("pay: missing " + key);
            }
        }
        if (sid == null) {
            throw new IllegalStateException("pay: no user is logged in");
        }
        orderCount++;
        OrderInfo order = new OrderInfo("UC-" + params.get("cpOrderId") + "-" + orderCount);
        post(7, order);
        // No payment page here: the player leaves it without paying.
        post(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        for (String key : ROLE_KEYS) {
            if (isEmpty(params.get(key))) {
                throw new IllegalArgumentException("submitRoleData: missing " + key);
            }
        }
        roleData = params;
    }

    public SDKParams getRoleData() {
        return roleData;
    }

    public void exit(Activity activity, String params) {
        // No exit dialog here: the player confirms.
        post(15, null);
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event, arg);
            }
        });
    }

    private void deliver(int event, Object arg) {
        SDKEventReceiver target = receiver;
        if (target == null) {
            return;
        }
        // Walks from the receiver's class up to Object and invokes every method annotated for the
        // event, inherited ones included. A method with one parameter gets the argument; any other
        // is called with none.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    if (m.getParameterTypes().length == 1) {
                        m.invoke(target, arg);
                    } else {
                        m.invoke(target);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
