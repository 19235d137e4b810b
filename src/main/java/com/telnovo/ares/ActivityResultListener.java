package com.telnovo.ares;

import android.content.Intent;

/**
 * Gets ares.onActivityResult before the superclass and the SDK do.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
