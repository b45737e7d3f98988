/*
 * A ViewPager with just the two constructors needed to create it from code and to inflate it from
 * layout XML.
 */
package com.mivorio.dev648448.app796156;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
