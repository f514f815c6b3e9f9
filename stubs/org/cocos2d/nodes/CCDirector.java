// Stand-in for the cocos2d-android engine's director (no renderer): the view it is attached to and the running scene.
package org.cocos2d.nodes;

import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    View view;
    private CCScene runningScene;

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(View v) {
        view = v;
    }

    /**
     * Gives the display size, where the engine gives the view's.
     */
    public CGSize winSize() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return new CGSize(metrics.widthPixels, metrics.heightPixels);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /**
     * Switches at once, where the engine swaps on its next frame.
     */
    public void replaceScene(CCScene scene) {
        if (runningScene != null) runningScene.onExit();
        runningScene = scene;
        scene.onEnter();
    }

    public CCScene getRunningScene() {
        return runningScene;
    }
}
