package com.meldelix.core;

import com.meldelix.model.MeldelixResponse;

/**
 * Answer of a MeldelixRequest, on the UI thread: success for result 1, fail for any other result,
 * error when the answer can't be read.
 */
public interface MeldelixHttpBacker {
    public void success(MeldelixResponse mstResp);

    public void fail(MeldelixResponse mstResp);

    public void error();
}
