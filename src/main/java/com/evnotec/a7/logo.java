/*
 * Shows a splash logo for three seconds and then fades to the title screen. The constructor stores
 * the screen size and scale factors in Global, relative to a 1024x768 layout. onEnter centres and
 * scales the logo sprite and schedules logoTimer. logoTimer replaces the scene with a TitleLayer
 * scene through a 0.5 s fade, and onExit frees the children and unused textures.
 */
package com.evnotec.a7;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;

public class logo extends CCLayer
{
	// Аналог метода Start() в формате cocos2d-android
	//******************************************************
    // Метод инициализации объекта
    //******************************************************
	public logo()
	{
		// These Global values are set in the constructor, before onEnter and the other screens
		// read them.
		Global.SCREEN_WIDTH=CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT=CCDirector.sharedDirector().winSize().height;
		// Scale factors against a 1024x768 design; for example, a 2048x1536 screen gives 2.0 on
		// both axes.
		Global.scaleY=Global.SCREEN_HEIGHT/768.0f;
		Global.scaleX=Global.SCREEN_WIDTH/1024.0f;
		Global.convertX=Global.scaleX*Global.IPHONE_X;
		Global.convertY=Global.scaleY*Global.IPHONE_Y;


	}

    //******************************************************
    // Встроенный в cocos2d-android метод, аналог Awake()
    //******************************************************
	public void onEnter() {
		super.onEnter();

        CCSprite spriteLogo = CCSprite.sprite("logo.png");
		spriteLogo.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		addChild( spriteLogo );
		// Each axis is scaled on its own, so the logo stretches to the screen's aspect ratio
		// instead of keeping its own.
		spriteLogo.setScaleX(Global.scaleX);
		spriteLogo.setScaleY(Global.scaleY);

		schedule("logoTimer",3.0f);
	}

	// Метод, отвечающий за логотип, при этом логотип уничтожается через 3 секунды
	public void logoTimer(float dt)
	{
		// A scheduled selector repeats at its interval, so it is removed first to make sure the
		// scene is switched only once.
		unschedule("logoTimer");
		CCScene scene=CCScene.node();
		scene.addChild( new TitleLayer(), -1);

		CCDirector.sharedDirector().replaceScene( new CCFadeTransition(0.5f,scene ));
	}

	//******************************************************
    // Встроенный в cocos2d-android метод, аналог Destroy()
    //******************************************************
	public void onExit()
	{
		// Children are removed with cleanup before the purge, so the logo's texture is no longer
		// used and can be freed.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

    //******************************************************
    // Функция создаёт сцену с новым экземпляром данного класса
    //******************************************************
	public static CCScene scene()
	{
		// Wraps a new layer in a scene so the caller can run or replace it; the constructor runs
		// here.
		CCScene scene=CCScene.node();
		logo layer=new logo();
		scene.addChild(layer);
		return scene;
	}



}
