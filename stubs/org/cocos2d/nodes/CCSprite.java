// Stand-in for the cocos2d-android engine's sprite (no renderer): a node holding an image from the app's assets.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class CCSprite extends CCNode {
    private final Bitmap texture;

    private CCSprite(Bitmap texture) {
        this.texture = texture;
    }

    public static CCSprite sprite(String filepath) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(filepath));
    }
}
