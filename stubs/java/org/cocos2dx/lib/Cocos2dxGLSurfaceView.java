/* Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: nothing is rendered. Events queued
 * with queueEvent run, in order, on one dedicated daemon thread named "GLThread", as they would
 * on the engine's GL thread. */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GLThread");
            t.setDaemon(true);
            return t;
        }
    });
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(Cocos2dxEditText textField) {
        this.textField = textField;
    }

    // No renderer: there is no drawing to pause or resume. Queued events still run, as they do
    // on the engine's GL thread while it is paused.
    public void onPause() {
    }

    public void onResume() {
    }

    public void queueEvent(Runnable r) {
        glThread.execute(r);
    }
}
