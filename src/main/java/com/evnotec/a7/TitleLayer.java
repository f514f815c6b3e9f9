/*
 * Puts title.png in the layer on entering a scene, centred on the screen and stretched by Global's
 * scale factors.
 */
package com.evnotec.a7;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

// Титульный экран, на который переходит логотип
public class TitleLayer extends CCLayer
{
	public void onEnter() {
		super.onEnter();

		CCSprite spriteTitle = CCSprite.sprite("title.png");
		spriteTitle.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		addChild( spriteTitle );
		spriteTitle.setScaleX(Global.scaleX);
		spriteTitle.setScaleY(Global.scaleY);
	}
}
