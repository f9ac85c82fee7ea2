/*
 * Robolectric tests that drive the category filter page of the navigation drawer over the
 * "standard" channel's offer list. openFilterPage lays out the screen, opens the drawer, switches
 * its pager to the filter page and waits for the filter list. tap clicks a row by category name,
 * and offers reads the ids of the entities the list shows. Each test taps, closes the drawer and
 * then checks the saved selection, the reloaded offers or the hint dialog. selectAllAgain runs
 * after every test and restores the selection for the next one.
 */
package de.evtetra.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solidmedia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.CategoryManager;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.db.CategoryDao;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.model.Category2;
import de.evtetra.model.Entity;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

/** The category filter page of the drawer over the offer list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFilterTest {

    /**
     * Both fields are set only by openFilterPage, so every test calls it before using tap or
     * offers.
     */
    private NaviDrawerActivity screen;
    private ListView filters;

    /** The filter page of the "Alle Angebote" list, as the channel link opens it. */
    private void openFilterPage() {
        AppHarness.device();
        screen = AppHarness.openChannel("standard");
        // The drawer is opened only after layout has given the drawer layout a width.
        AppHarness.runUntil("the laid out screen", () -> screen.drawerLayout.getWidth() > 0);
        screen.drawerLayout.openDrawer(Gravity.LEFT);
        ((ViewPager) screen.findViewById(R.id.naviDrawerPager)).setCurrentItem(1); // the "Filter" tab
        // computeScroll stands in for the draw passes that move the drawer
        AppHarness.runUntil("the filter page", () -> {
            screen.drawerLayout.computeScroll();
            // Both conditions must hold: the drawer has finished opening, and the pager has
            // inflated the filter list.
            return screen.isDrawerOpen() && screen.findViewById(R.id.filterListView) != null;
        });
        filters = (ListView) screen.findViewById(R.id.filterListView);
    }

    /**
     * The saved selection and the category manager outlive the test: every category is selected
     * again, as at the start, and the next test's app makes a manager of its own.
     */
    @After
    public void selectAllAgain() throws ReflectiveOperationException {
        CategoryManager manager = CategoryManagerImpl.getInstance();
        // The category list may be null, and then nothing is reselected or saved.
        if (manager.getCategories() != null) {
            for (Category2 category : manager.getCategories()) {
                category.setSelected(true);
            }
            manager.save();
        }
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so the teardown
        // fails instead of leaving a stale manager.
        Field instance = CategoryManagerImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the target, which is ignored for a static field; the second is the new
        // value.
        instance.set(null, null);
    }

    /**
     * Scans the adapter for the row whose category name matches and clicks it with a real row
     * view, passing the position as both position and id. An unknown name fails with an
     * AssertionError rather than tapping nothing.
     */
    private void tap(String category) {
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            if (category.equals(((Category2) filters.getAdapter().getItem(i)).getName())) {
                // The method returns after the first match, so a duplicate name is clicked once.
                filters.performItemClick(filters.getAdapter().getView(i, null, filters), i, i);
                return;
            }
        }
        throw new AssertionError("no category " + category);
    }

    /** The campaign ids of the offers the list shows. */
    private List<Integer> offers() {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows that are not Entity instances are skipped, so only offers are counted.
            if (adapter.getItem(i) instanceof Entity) {
                ids.add(((Entity) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    private void closeDrawer() {
        AppHarness.runUntil("the closed drawer", () -> {
            // Each poll advances the drawer's closing slide.
            screen.drawerLayout.computeScroll();
            return !screen.isDrawerOpen();
        });
    }

    @Test
    public void closingSavesTheSelectionAndTheListReloadsWithIt() {
        openFilterPage();
        // The test waits until offer 42 is present, so its later absence can be put down to the
        // filter.
        AppHarness.runUntil("the offers", () -> offers().contains(42));
        tap("Mode"); // off; the tap closes the drawer
        CategoryManagerImpl manager = (CategoryManagerImpl) CategoryManagerImpl.getInstance();
        // Between the tap and the close, the change is only held in the manager.
        assertTrue(manager.isChanged()); // not saved yet
        closeDrawer();
        assertFalse(manager.isChanged());
        AppHarness.runUntil("the reloaded offers", () -> !offers().isEmpty());
        assertFalse(offers().contains(42)); // the only offer in "Mode"
        assertTrue(offers().contains(44));
        // The saved state is read straight from the database, and each category must be selected
        // unless it is "Mode". The name is the assertion message, so a failure names the category.
        for (Category2 saved : new CategoryDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).getCategories()) {
            assertEquals(saved.getName(), !saved.getName().equals("Mode"), saved.isSelected());
        }
    }

    @Test
    public void noCategoryLeftShowsTheHintAndTheFilterPageAgain() {
        openFilterPage();
        tap("Alle"); // every category off
        closeDrawer();
        AlertDialog hint = AppHarness.awaitDialog("Bitte wähle mindestens eine Kategorie aus.");
        assertEquals("Auswahl", shadowOf(hint).getTitle().toString());
        AppHarness.runUntil("the filter page again", () -> {
            screen.drawerLayout.computeScroll();
            return screen.isDrawerOpen();
        });
        // Index 1 is the "Filter" tab, which is where the screen sends the user back.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.naviDrawerPager)).getCurrentItem());
    }
}
