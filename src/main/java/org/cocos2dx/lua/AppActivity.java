package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity. */
public class AppActivity extends Cocos2dxActivity {
}
