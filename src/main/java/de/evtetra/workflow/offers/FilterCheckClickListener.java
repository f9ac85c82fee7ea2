package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.CheckBox;

import de.evtetra.model.Category2;

class FilterCheckClickListener implements View.OnClickListener {
    final FilterListAdapter adapter;
    private final int position;

    FilterCheckClickListener(FilterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Marks the filter state as changed and toggles the tagged Category2. It lets the adapter sync
     * row 0, then closes the drawer via drawerCloser.
     */
    public void onClick(View v) {


        adapter.filterState.wasChanged(true);


        Category2 c = (Category2) ((CheckBox) v).getTag();
        c.toggle();

        // The toggle must come first, because onFilterToggled reads the new checked state.
        adapter.onFilterToggled(position, c);

        adapter.drawerCloser.close();

    }
}
