/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity. The engine is not rebuilt here:
 * this keeps only what the project's activity relies on, an Activity that makes the view
 * returned by onCreateView() its content when it is created.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
