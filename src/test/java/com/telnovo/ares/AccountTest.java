/*
 * Checks the account and payment actions against the UC component. Most checks go through luaGets,
 * which polls AppHost.LUA until the last line names the expected event number and then parses the
 * JSON held in its data field. Tests call login first wherever an action needs an account, and
 * they make the server refuse login checks or bills by calling PublisherServer.start().setAppId
 * with another id.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.meldelix.core.Meldelix;

import host.AppHost;
import host.PublisherServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the UC component: what the Lua game sends to ares.doPlatformAction, and
 * what reaches it as PlatformToolCallback, with the UC and server stand-ins answering.
 */
public class AccountTest extends AppTestBase {
    /**
     * A complete charge request; chargeNeedsEveryRequiredFieldThenALogin removes its sec field to
     * show that a missing field produces no toast at all.
     */
    private static final String CHARGE = "{\"action\":\"MostCharge\",\"role_id\":\"r1\",\"sec\":\"1\",\"product_id\":\"p1\","
            + "\"product_name\":\"gem\",\"product_num\":\"2\",\"product_price\":\"600\",\"ext\":\"x\"}";

    /** Waits until the last line that reached Lua is PlatformToolCallback event n; answers its data. */
    private static JSONObject luaGets(int event) throws Exception {
        // The head includes the event number and the comma after it, so waiting for event 1 cannot
        // match a line for event 10.
        String head = "lua: nativeExecuteGlobalFunctionWithString(PlatformToolCallback, {\"event\":" + event + ",";
        AppHost.waitFor(() -> !AppHost.LUA.isEmpty() && AppHost.LUA.get(AppHost.LUA.size() - 1).startsWith(head), 10000);
        String line = lastLua();
        assertTrue("Lua got " + line, line != null && line.startsWith(head));
        // The line ends with ')', so cutting from the first '{' to length-1 leaves the call's
        // JSON, whose data field is itself a JSON string that is parsed in turn.
        JSONObject call = new JSONObject(line.substring(line.indexOf('{'), line.length() - 1));
        return new JSONObject(call.getString("data"));
    }

    private static JSONObject login() throws Exception {
        // MostLogin answers an empty string at once; the account arrives later as event 2.
        assertEquals("", act("{\"action\":\"MostLogin\"}"));
        return luaGets(2);
    }

    @Test
    public void loginGivesLuaTheAccountTheServerChecked() throws Exception {
        launch();
        JSONObject account = login();
        String sid = new JSONObject(account.getString("channel_data")).getString("sid");
        assertTrue(sid, sid.startsWith("sid-1001-"));
        // channel_user_id is "UC_" plus the sid without its first four characters, "sid-", so
        // sid-1001-x gives UC_1001-x.
        assertEquals("UC_" + sid.substring(4), account.getString("channel_user_id"));
        assertEquals(account.getString("account_id"), Meldelix.getInstance().mstUser.get("account_id"));
        assertTrue(account.getString("account_name").startsWith("player_"));
        assertEquals("1", account.getString("account_type"));
    }

    @Test
    public void logoutTellsLuaAndAChargeThenNeedsANewLogin() throws Exception {
        launch();
        login();
        assertEquals("", act("{\"action\":\"MostLogout\"}"));
        // Logout arrives as event 5 with empty data and clears the stored account_id.
        assertEquals(0, luaGets(5).length());
        assertNull(Meldelix.getInstance().mstUser.get("account_id"));
        act(CHARGE);
        assertEquals("请先登录，才可以支付哦。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountActionsUcLeavesEmptyAnswerEmpty() throws Exception {
        launch();
        int before = AppHost.LUA.size();
        for (String action : new String[] {"MostSwitchUser", "MostOpenUserCenter", "MostOpenForum", "queryPurchases", "xiaomiAgree"}) {
            assertEquals(action, "", act("{\"action\":\"" + action + "\"}"));
        }
        AppHost.idle(200);
        // lastLua is called to flush the GL queue, so the count compared next includes anything
        // these actions queued for Lua.
        lastLua();
        assertEquals(before, AppHost.LUA.size());
    }

    @Test
    public void chargeGetsABillPaysWithUcAndTellsLuaToStopWaiting() throws Exception {
        launch();
        login();
        assertEquals("", act(CHARGE));
        JSONObject result = luaGets(10);
        assertEquals("justStopWait", result.getString("status"));
        assertTrue(result.getString("bill_id"), result.getString("bill_id").matches("B\\d+-\\d+"));
    }

    @Test
    public void sendUserInfoSubmitsTheRoleToUc() throws Exception {
        launch();
        // nanoTime makes a role id new to this run, so the assertions cannot pass on role data
        // left by another test.
        String roleId = "r" + System.nanoTime();
        assertEquals("", act("{\"action\":\"MostSendUserInfo\",\"role_id\":\"" + roleId + "\",\"role_name\":\"阿瑞斯\","
                + "\"level\":\"12\",\"role_ctime\":\"1700000000\",\"sec\":\"3\",\"sec_name\":\"三区\"}"));
        SDKParams role = UCGameSdk.defaultSdk().getRoleData();
        assertEquals(roleId, role.get("roleId"));
        assertEquals("阿瑞斯", role.get("roleName"));
        // Level and creation time are sent as strings but must be stored as longs.
        assertEquals(12L, role.get("roleLevel"));
        assertEquals(1700000000L, role.get("roleCTime"));
        assertEquals("3", role.get("zoneId"));
        assertEquals("三区", role.get("zoneName"));
    }

    @Test
    public void backKeyToQuitRunsUcExitPopThenExitsTheGame() throws Exception {
        ares app = launch();
        act("{\"action\":\"BasePlatformToolSetBackButtonAction\",\"backAction\":\"quit\"}");
        app.onBackKeyPressed();
        // Finishing is polled for because the exit pop confirms only after onBackKeyPressed
        // returns.
        AppHost.waitFor(app::isFinishing, 5000);
        assertTrue(app.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void chargeNeedsEveryRequiredFieldThenALogin() throws Exception {
        launch();
        act(CHARGE.replace("\"sec\":\"1\",", ""));
        // Without sec the request is dropped before the login check, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        act(CHARGE);
        assertEquals("请先登录，才可以支付哦。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedBillGivesEvent9() throws Exception {
        launch();
        login();
        // A server started with another app id makes the bill request fail, and the failure
        // reaches Lua as event 9 with empty data.
        PublisherServer.start().setAppId("other");
        act(CHARGE);
        assertEquals(0, luaGets(9).length());
    }

    @Test
    public void refusedLoginCheckGivesEvent3() throws Exception {
        launch();
        PublisherServer.start().setAppId("other");
        assertEquals("", act("{\"action\":\"MostLogin\"}"));
        assertEquals(0, luaGets(3).length());
        assertNull(Meldelix.getInstance().mstUser.get("account_id"));
    }
}
