/*
 * Common base type that every MainTab fragment class must extend.
 */
package com.app.business.main;

import com.app.base.BasePageFragment;

public abstract class TabFragment extends BasePageFragment {
}
