// Stand-in for a_2 (com.nineoldandroids.a): view opacity, handed on to nineoldandroids' ViewHelper.
package com.nineoldandroids.a;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * View property helper.
 */
public class a_2 {

    /** Sets the view's opacity (0 clear to 1 opaque). */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
