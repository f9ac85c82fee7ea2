/*
 * Shows categories as filter rows with a title, a checkbox and an icon, where row 0 is an "all"
 * row with a fixed drawable. Each checkbox carries its Category2 as tag; FilterCheckClickListener
 * toggles that item and then calls onFilterToggled, which keeps row 0 and the other rows
 * consistent: toggling row 0 sets every other row to its state, and toggling another row checks
 * row 0 only when all others are checked and unchecks it otherwise. Visible rows pick up changes
 * when notifyDataSetChanged rebinds them from each item's checked flag.
 */
package de.evtetra.workflow.offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.CategoryManager;
import de.evtetra.model.Category2;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.DrawerCloser;
import de.evtetra.utils.ScreenUtils;

import java.util.List;

public class FilterListAdapter extends ArrayAdapter<de.evtetra.model.Category2> {

    public FilterListAdapter(de.evtetra.ui.base.HostActivity ctx,
                             List<de.evtetra.model.Category2> filters,
                             de.evtetra.application.CategoryManager filterState, DrawerCloser drawerCloser) {
        // pass in the layout id and the backing list
        super(ctx.getActivity(), R.layout.filter_listrow, R.id.filterTitle, filters);

        this.hostActivity = ctx;

        this.inflater = ctx.getActivity().getLayoutInflater();

        this.imageOptions = ImageOptionsFactory.createOptions(ScreenUtils.dpToPx(48.0F),
                ScreenUtils.dpToPx(40.0F), false);


        this.filterState = filterState;

        this.drawerCloser = drawerCloser;
    }


    private LayoutInflater inflater;

    CategoryManager filterState;

    de.evtetra.ui.navi.drawer.DrawerCloser drawerCloser;

    private de.evtetra.ui.base.HostActivity hostActivity;

    private DisplayImageOptions imageOptions;

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when one is given; the getView(i, null, null) calls elsewhere in
        // this class always inflate a fresh row that is not attached to the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_listrow, parent,
                    false);
        }

        Category2 filter = getItem(position);

        ((TextView) convertView.findViewById(R.id.filterTitle)).setText(filter
                .getTitle());

        CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.filterCheckbox);
        // The tag is the only link from the checkbox back to its item; FilterCheckClickListener
        // reads it on click, and the toggle helpers below read it too.
        checkBox.setTag(filter);


        checkBox.setChecked(filter.isChecked());
        // A new listener is set on each bind so that a reused row reports its current position,
        // not the one it was first built for.
        checkBox.setOnClickListener(new FilterCheckClickListener(this, position));

        ImageView image = (ImageView) convertView.findViewById(R.id.icon);

        if (position != 0) {

            // Only rows with an icon URL start an image load; for the others the image view is
            // left as it is.
            if (filter.getIconUrl() != null) {
                ImageLoader.getInstance().displayImage(filter.getIconUrl(), image,
                        imageOptions);
            }

        } else {
            image.setImageDrawable(hostActivity.getActivity().getResources().getDrawable(
                    R.drawable.filter_all));
        }



        return convertView;
    }


    /**
     * Runs after the clicked item was toggled, so isChecked already holds its new state. Example
     * with rows all, A, B: checking B while A is checked marks row 0 checked; unchecking B
     * unchecks row 0 straight away.
     */
    public void onFilterToggled(int position, Category2 toggledFilter) {

        if (position == 0) {
            this.toggleAllFilters(toggledFilter);
        } else {

            if (toggledFilter.isChecked()) {

                for (int i = 1; i < getCount(); i++) {
                    if (getItem(i).isChecked() == false) {
                        return;
                    }
                }

                this.setAllFiltersChecked(true);

            } else {
                this.setAllFiltersChecked(false);
            }

        }

    }


    /**
     * Brings rows 1 onward to row 0's new state by toggling only those that differ. The tag read
     * from the freshly built row is getItem(i) itself, set in getView, so the toggle changes the
     * list's own item.
     */
    private void toggleAllFilters(Category2 filter) {

        if (filter.isChecked()) {

            for (int i = 1; i < getCount(); i++) {
                if (getItem(i).isChecked() == false) {
                    // toggle each unchecked filter so it becomes checked
                    View fv = getView(i, null, null);
                    Category2 f = (Category2) ((CheckBox) fv.findViewById(R.id.filterCheckbox)).getTag();
                    f.toggle();
                }
            }

        } else {

            for (int i = 1; i < getCount(); i++) {
                if (getItem(i).isChecked()) {

                    View fv = getView(i, null, null);
                    Category2 f = (Category2) ((CheckBox) fv.findViewById(R.id.filterCheckbox)).getTag();
                    f.toggle();

                }
            }

        }

        this.notifyDataSetChanged();

    }

    /**
     * Sets the checked flag of item 0; the checkbox changed here belongs to a freshly inflated row
     * that is not on screen, so the visible row 0 follows from the rebind, which reads that flag.
     */
    private void setAllFiltersChecked(boolean checked) {
        this.getItem(0).setChecked(checked);
        View allFiltersView = getView(0, null, null);
        CheckBox allFilterBox = (CheckBox) allFiltersView.findViewById(R.id.filterCheckbox);
        allFilterBox.setChecked(checked);

        this.notifyDataSetChanged();
    }


}
