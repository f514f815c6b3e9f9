/*
 * Shared screen numbers: two fixed ratios, and static fields that stay zero until some code
 * assigns them.
 */
package com.evnotec.a7;

// Общие экранные величины: макет 1024x768, пересчёт из макета iPhone 480x320
public class Global {
    public static final float IPHONE_X = 1024.0f / 480.0f;
    public static final float IPHONE_Y = 768.0f / 320.0f;
    public static float SCREEN_WIDTH, SCREEN_HEIGHT, scaleX, scaleY, convertX, convertY;
}
