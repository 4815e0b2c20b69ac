/*
 * A ViewPager with no changes of its own; the two-argument constructor is the one layout inflation
 * calls.
 */
package xolo.com.jinchengxuan.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the picture screen.
 */
public class MViewPagger extends ViewPager {
    public MViewPagger(Context context) {
        super(context);
    }

    public MViewPagger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
