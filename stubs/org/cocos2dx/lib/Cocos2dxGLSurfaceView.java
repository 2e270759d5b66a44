/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: the GL view that the game
 * renders into. The engine's renderer is not rebuilt here; this is a plain GLSurfaceView.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
