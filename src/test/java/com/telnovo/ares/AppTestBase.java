package com.telnovo.ares;

import host.AppHost;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started as Android starts it (AppHost), with the publisher's server stand-in answering.
 * Every test stays on the default Robolectric config: the native stand-in binds to one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<ares> game;

    protected ares launch() throws Exception {
        game = AppHost.launch();
        return game.get();
    }

    protected static String act(String json) {
        return ares.doPlatformAction(json);
    }

    /** The last line that reached the Lua game, after the GL thread has run what was queued. */
    protected static String lastLua() throws InterruptedException {
        AppHost.flushGL();
        return AppHost.LUA.isEmpty() ? null : AppHost.LUA.get(AppHost.LUA.size() - 1);
    }

    @After
    public void resetApp() throws Exception {
        AppHost.reset();
    }
}
