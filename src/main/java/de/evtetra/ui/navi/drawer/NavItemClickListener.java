/*
 * Forwards a tap on a drawer row, with its position, to the host activity's onNaviItemSelected.
 * The host must be a NaviDrawerActivity, or the cast throws.
 */
package de.evtetra.ui.navi.drawer;

import android.view.View;
import android.widget.AdapterView;

class NavItemClickListener implements AdapterView.OnItemClickListener {
        final NavigationFragment fragment;

        NavItemClickListener(NavigationFragment aNavigationFragment) {
            fragment = aNavigationFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((NaviDrawerActivity)fragment.activity).onNaviItemSelected(position);
        }
    }
