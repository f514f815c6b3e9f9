// Stand-in for the cocos2d-android engine's layer.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/**
 * No touch or accelerometer input.
 */
public class CCLayer extends CCNode {
}
