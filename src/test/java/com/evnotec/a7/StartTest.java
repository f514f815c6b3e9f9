/*
 * Launches MainActivity on an 800 by 480 landscape screen and checks the logo's layout and its
 * timed switch to the title.
 */
package com.evnotec.a7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
    private static CCNode runningLayer() {
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    @Test
    public void logoFadesToTitle() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(runningLayer() instanceof logo);
        CCNode sprite = runningLayer().getChildren().get(0);
        // At mdpi a dp is one pixel, so the centre is 400,240 and the scales are 800/1024 and
        // 480/768.
        assertEquals(400f, sprite.positionX, 0.001f);
        assertEquals(240f, sprite.positionY, 0.001f);
        assertEquals(800f / 1024f, sprite.scaleX, 0.001f);
        assertEquals(480f / 768f, sprite.scaleY, 0.001f);

        // The logo must still run at 2.9 s and the title by 3.5 s; runningLayer would throw while
        // the childless fade scene runs, so the whole switch must fall between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(runningLayer() instanceof logo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(runningLayer() instanceof TitleLayer);
        assertEquals(1, runningLayer().getChildren().size());
    }
}
