/*
 * Declares an activity that adds nothing to BaseActivity, so all of its behaviour comes from
 * there.
 */
package com.obsavio.findroom.ui.activity;

import com.obsavio.findroom.ui.BaseActivity;

public class MineTenementActivity extends BaseActivity {
}
