/*
 * A ListView fixed to single choice, so checking one row clears the row checked before.
 */
package com.garmerio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 播放器的菜单列表(剧集、倍速)：一次选中一行
 */
public class MenuListView extends ListView {

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }
}
