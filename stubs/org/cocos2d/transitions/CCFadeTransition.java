// Stand-in for the cocos2d-android engine's fade (no renderer): after the duration the given scene runs.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;

    public CCFadeTransition(float duration, CCScene scene) {
        this.duration = duration;
        inScene = scene;
    }

    public void onEnter() {
        super.onEnter();
        schedule("finish", duration);
    }

    public void finish(float dt) {
        unschedule("finish");
        CCDirector.sharedDirector().replaceScene(inScene);
    }
}
