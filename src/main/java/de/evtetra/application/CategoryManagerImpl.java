/*
 * Keeps the in-memory category list, builds a comma-separated id filter from the selected entries,
 * and persists the selections. open, getFilter and getCategoryByID load the list lazily from
 * GettingsApp.getCategories. prevfilter records the filter at load time or at the last save, and
 * isChanged compares against it. save writes every selection through CategoryDao, then calls each
 * listener with the new filter, but only if wasChanged(true) was called since the last save. A
 * non-empty subCategories string replaces the computed filter.
 */
package de.evtetra.application;

import android.text.TextUtils;
import android.util.Log;

import de.evtetra.db.CategoryDao;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.model.Category;
import de.evtetra.model.Category2;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the category list and the category filter
 * 
 */
public class CategoryManagerImpl  implements CategoryManager{

	private static final String TAG = CategoryManagerImpl.class.getSimpleName();
	private List<FilterChangeListener> listeners;
	private static CategoryManager instance;
	private String prevfilter;
	private List<Category2> categories;
	private List<de.evtetra.model.Category> tags;
	private String subCategories;
	private GettingsApp app;
	private boolean hasBeenChanged = false;
	
	
	public CategoryManagerImpl(GettingsApp app){
		this.app = app;
		listeners = new ArrayList<FilterChangeListener>();
	}

	/**
	 * Creates the single instance on the first call; later calls ignore the app argument and
	 * return the same object.
	 */
	public static synchronized CategoryManager getInstance(GettingsApp app) {
		if(instance == null) {
			instance = new CategoryManagerImpl(app);
		}

		return instance;
	}
	
	/**
	 * Valid only after getInstance(GettingsApp) has run, which GettingsApp.onCreate does.
	 */
	public static synchronized CategoryManager getInstance() {
		if(instance == null) {
			throw new IllegalStateException(CategoryManager.class.getSimpleName() +
					" is not initialized, call getInstance(..) method first.");
		}

		return instance;
	}
	
	@Override
	public void open() {
		retrieveCategoriesList();
	}

	
	public void close() {
	}
	
	@Override
	public String getFilter(){
		String currentFilter;
		// When subCategories is null or empty, the filter is rebuilt from the current selections;
		// otherwise that string is returned unchanged, so listeners and isChanged see it instead.
		if (TextUtils.isEmpty(subCategories)) {
			retrieveCategoriesList();
			currentFilter =  createFilter();
		}
		else currentFilter = subCategories;
		
		return currentFilter;
	}


	public de.evtetra.model.Category getTag(String tag){
		
		if(tags!=null){
			for (de.evtetra.model.Category s : tags){
				if(s.getTag().equals(tag))
					return s;
			}
		}
		return null;
	}
	
	public List<de.evtetra.model.Category> getTagList(){
		return tags;
	}
	
	@Override
	public List<Category2> getCategories() {
		return categories;
	}

	public boolean isChanged(){
		return !getFilter().equals(prevfilter);
	}
	
	@Override
	public boolean isFilterSet(){
		return getSelectionCount()>0;		
	}
	
	@Override
	public boolean isFilterAll(){
		// A null list counts as all selected, and so does an empty one, because zero selections
		// equals a size of zero.
		return categories==null || getSelectionCount()==categories.size();		
	}
	
	@Override
	public boolean isFilterNone(){
		return getSelectionCount()==0;		
	}
	
	@Override
	public void addFilterChangeListener(FilterChangeListener listener){
		this.listeners.add(listener);
		Log.i(TAG, "addFilterListener (size=" +this.listeners.size() +")");
	}
	
	@Override
	public void removeFilterChangeListener(FilterChangeListener listener){
		this.listeners.remove(listener);
		Log.i(TAG, "removeFilterListener (size=" +this.listeners.size() +")");
	}

	@Override
	public void save() {
		prevfilter = getFilter();
		
		CategoryDao dao = new CategoryDao(DatabaseHelper.getInstance(app));
		for(Category2 c : categories)
			dao.updateSelection(c.getName(), c.isSelected());
		
		// The flag is reset whether or not listeners ran, so each wasChanged(true) triggers at
		// most one notification.
		if (hasBeenChanged)
			for(FilterChangeListener l : listeners)
				l.onFilterChanged(prevfilter);
		
		hasBeenChanged = false;
	}
	
	private String createFilter(){
		
		StringBuffer sBuffer = new StringBuffer();
		int pos = 0;
		if(categories!=null)
			for(Category2 c : categories){
				// Selected entries with id 0 are skipped. For example, selected ids 3, 0 and 7
				// give "3,7", and no selection gives an empty string.
				if(c.isSelected()&&c.getCategoryId()!=0){
					if(pos>0)
						sBuffer.append(",");
					sBuffer.append(c.getCategoryId());
					pos++;
				}
			}
		
		return sBuffer.toString();
	}


	private int getSelectionCount(){
		int count = 0;
		if(categories!=null)
			for(Category2 c : categories)
				if(c.isSelected())
					count++;
		return count;
	}
	
	private void retrieveCategoriesList(){

		
		// Reloads when the list is null or empty, and resets prevfilter to the loaded selection so
		// that a fresh load does not count as a change.
		if(categories == null || this.categories.size() == 0){
			categories = app.getCategories();
			
			prevfilter = createFilter();
		}
	}

	public Category2 getCategoryByID(int id){
		
		// Uses the same lazy load as retrieveCategoriesList but leaves prevfilter untouched;
		// returns null when no entry has the id.
		if(categories == null || this.categories.size() == 0){
			categories = app.getCategories();
		}
		
		for(Category2 c : categories){
			if(c.getCategoryId() == id){
				return c;
			}
		}
		return null;
	}
	
	public void deselectAll(){
		for(Category2 c : categories){
			c.setSelected(false);
		}
	}

	@Override
	public void wasChanged(boolean changed) {
		this.hasBeenChanged = changed;
		
	}

	public String getSubCategories() {
		return subCategories;
	}

	@Override
	public void setSubCategories(String subCategories) {
		this.subCategories = subCategories;
		
	}

	
}
