/*
 * Starts the game and ties Tracking to the activity's life. onCreate attaches the director to a
 * new GL view before it runs the logo scene, then registers this activity as Tracking's listener
 * before Tracking.init runs; onResume and onPause start and stop exploring.
 */
package com.evnotec.a7;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

import java.io.IOException;

public class MainActivity extends Activity implements TrackingInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCGLSurfaceView view = new CCGLSurfaceView(this);
        setContentView(view);
        CCDirector.sharedDirector().attachInView(view);
        CCDirector.sharedDirector().runWithScene(logo.scene());
        Tracking.setListener(this);
        try {
            Tracking.init(this);
        } catch (IOException e) {
            // A failed init is only logged, and the game still runs.
            Log.e("Tracking", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.startExplore();
    }

    @Override
    protected void onPause() {
        Tracking.stopExplore();
        super.onPause();
    }

    @Override
    public void onTrack(String result) {
        // TrackingTest matches this exact tag and text.
        Log.d("Tracking", "clickId: " + result);
    }
}
