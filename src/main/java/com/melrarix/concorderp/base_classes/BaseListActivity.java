/*
 * Abstract base for list screens; it adds no members to CommonBaseActivity.
 */
package com.melrarix.concorderp.base_classes;

import com.melrarix.concorderp.activities.CommonBaseActivity;

public abstract class BaseListActivity extends CommonBaseActivity {
}
