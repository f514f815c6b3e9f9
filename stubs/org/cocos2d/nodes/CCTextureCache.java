// Stand-in for the cocos2d-android engine's texture cache: images loaded from the app's assets, kept by name.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final Map<String, Bitmap> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    /**
     * Package-private and returns a Bitmap, while the engine's addImage is public and gives a
     * CCTexture2D.
     */
    Bitmap addImage(String path) {
        Bitmap texture = textures.get(path);
        if (texture == null) {
            try (InputStream in = CCDirector.sharedDirector().view.getContext().getAssets().open(path)) {
                texture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new RuntimeException("Can not load texture " + path, e);
            }
            textures.put(path, texture);
        }
        return texture;
    }

    // sprites keep their own images: the cache lets go of all
    public void removeUnusedTextures() {
        textures.clear();
    }
}
