// Stand-in for the cocos2d-android engine (not its code, no renderer): a node with children, position, scale and named timers.
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCNode {
    private final List<CCNode> children = new ArrayList<>();
    private final Map<String, Runnable> timers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int zOrder;
    public float positionX, positionY, scaleX = 1, scaleY = 1;

    public CCNode addChild(CCNode child) {
        return addChild(child, 0);
    }

    public CCNode addChild(CCNode child, int z) {
        child.zOrder = z;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) i++;
        children.add(i, child);
        return this;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    /**
     * Ignores cleanup and calls no onExit, unlike the engine.
     */
    public void removeAllChildren(boolean cleanup) {
        children.clear();
    }

    public void onEnter() {
        for (CCNode child : children) child.onEnter();
    }

    /**
     * Timers keep running after exit, while the engine pauses them.
     */
    public void onExit() {
        for (CCNode child : children) child.onExit();
    }

    // calls the public method selector(float) with the interval every interval seconds on the main looper
    public void schedule(String selector, final float interval) {
        final Method method;
        try {
            method = getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
        final long delay = (long) (interval * 1000);
        Runnable tick = new Runnable() {
            public void run() {
                handler.postDelayed(this, delay);
                try {
                    // Passes the interval, not the measured elapsed time the engine gives.
                    method.invoke(CCNode.this, interval);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        unschedule(selector);
        timers.put(selector, tick);
        handler.postDelayed(tick, delay);
    }

    public void unschedule(String selector) {
        Runnable tick = timers.remove(selector);
        if (tick != null) handler.removeCallbacks(tick);
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public void setScaleX(float sx) {
        scaleX = sx;
    }

    public void setScaleY(float sy) {
        scaleY = sy;
    }
}
