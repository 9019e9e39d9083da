/*
 * Activity that subclasses GWBaseActivity and adds no members of its own.
 */
package com.lanmevik.activities.findyard;

import com.lanmevik.baseclass.GWBaseActivity;

public class GWFieldActivtiy extends GWBaseActivity {

}
