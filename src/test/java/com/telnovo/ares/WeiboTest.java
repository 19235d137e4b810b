/*
 * Tests the Sina Weibo actions that the game answers, by sending JSON requests through act and
 * checking both the string act returns and the JSON the app later passed to Lua through
 * PlatformToolCallback. Login and send answer asynchronously, so those requests go through
 * luaAfter, which waits up to five seconds for a new captured Lua line. Each test launches the
 * game first.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.AppHost;

import org.json.JSONObject;
import org.junit.Test;

public class WeiboTest extends AppTestBase {

    /** Runs request, then answers the JSON that the next PlatformToolCallback carried to Lua. */
    private static JSONObject luaAfter(String request) throws Exception {
        // Counting the captured lines before the request makes only a line added by this request
        // pass the wait, not an older callback.
        int before = AppHost.LUA.size();
        act(request);
        assertTrue(AppHost.waitFor(() -> AppHost.LUA.size() > before, 5000));
        String line = lastLua();
        String head = "lua: nativeExecuteGlobalFunctionWithString(PlatformToolCallback, ";
        assertTrue(line, line.startsWith(head));
        // The prefix and the line's last character are cut off, so only the JSON argument is
        // parsed.
        return new JSONObject(line.substring(head.length(), line.length() - 1));
    }

    @Test
    public void loginKeepsTokenAndTellsLua() throws Exception {
        ares game = launch();
        // Clearing the token means only this login can set it.
        game.sinaToken = null;
        JSONObject lua = luaAfter("{\"action\":\"SinaWeiboLogin\",\"app_key\":\"k1\",\"redirect_url\":\"https://api.weibo.com/oauth2/default.html\"}");
        assertEquals("SinaWeiboLogin", lua.getString("action"));
        assertEquals("success", lua.getString("result"));
        assertEquals(game.sinaToken.getToken(), lua.getString("token"));
        assertEquals(game.sinaToken.getExpiresTime(), lua.getLong("expires_time"));
        // "0" means the token just stored has not expired.
        assertEquals("0", act("{\"action\":\"SinaWeiboIsExpired\"}"));
    }

    @Test
    public void loginWithoutAppKeyFailsToLua() throws Exception {
        ares game = launch();
        game.sinaToken = null;
        JSONObject lua = luaAfter("{\"action\":\"SinaWeiboLogin\",\"app_key\":\"\"}");
        assertEquals("fail", lua.getString("result"));
        // An empty app_key must leave no token behind.
        assertNull(game.sinaToken);
    }

    @Test
    public void setAuthLogoutAndExpiry() throws Exception {
        launch();
        act("{\"action\":\"SinaWeiboSetAuth\",\"token\":\"t1\",\"expires_in\":3600}");
        assertEquals("0", act("{\"action\":\"SinaWeiboIsExpired\"}"));
        act("{\"action\":\"SinaWeiboLogout\"}");
        assertEquals("1", act("{\"action\":\"SinaWeiboIsExpired\"}"));
        // An expires_in of 0 makes the token count as expired at once.
        act("{\"action\":\"SinaWeiboSetAuth\",\"token\":\"t1\",\"expires_in\":0}");
        assertEquals("1", act("{\"action\":\"SinaWeiboIsExpired\"}"));
    }

    @Test
    public void sendPostsWithTokenAndFailsWithout() throws Exception {
        launch();
        act("{\"action\":\"SinaWeiboSetAuth\",\"token\":\"t1\",\"expires_in\":3600}");
        JSONObject lua = luaAfter("{\"action\":\"SinaWeiboSend\",\"text\":\"你好\"}");
        assertEquals("success", lua.getString("result"));
        assertEquals("你好", lua.getJSONObject("response").getString("text"));

        act("{\"action\":\"SinaWeiboLogout\"}");
        // After logout, send must fail.
        assertEquals("fail", luaAfter("{\"action\":\"SinaWeiboSend\",\"text\":\"你好\"}").getString("result"));
    }
}
