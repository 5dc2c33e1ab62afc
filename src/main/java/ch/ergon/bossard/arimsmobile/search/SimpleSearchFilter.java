/*
 * Filters a list of hierarchy items by name as the user types into a menu search view, then
 * refreshes an array adapter. A snapshot of all items is kept in original. filtered is the
 * caller's own collection, which the filter clears and refills in place, so the adapter must be
 * backed by that same collection to see the changes. Either use the four-argument constructor, or
 * use the adapter-only constructor and then call attachCollection and attachSearchMenu. Until a
 * collection is attached, filtered is null.
 */
package ch.ergon.bossard.arimsmobile.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import ch.ergon.bossard.arimsmobile.api.model.hierarchy.HierarchyItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class SimpleSearchFilter<T extends HierarchyItem> {
    private final Collection<T> original = new ArrayList<>();
    private Collection<T> filtered;
    private final ArrayAdapter adapter;

    private final SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the search view's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Matching is a case-insensitive substring test under the default locale. For example,
            // typing "bo" keeps an item named "Box A", and empty text keeps every item because
            // every string contains the empty string.
            filtered.clear();
            for (T ri : original) {
                if (ri.getName().toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()))) {
                    filtered.add(ri);
                }
            }
            adapter.notifyDataSetChanged();
            return false;
        }

    };

    private final MenuItemCompat.OnActionExpandListener onActionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Closing the search puts every item from the snapshot back into the shown collection.
            filtered.clear();
            filtered.addAll(original);
            return true;
        }
    };

    public SimpleSearchFilter(final ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    public SimpleSearchFilter(final MenuItem searchMenu,
                              final Collection<T> allItems,
                              final ArrayAdapter adapter,
                              final Activity activity) {
        filtered = allItems;

        original.addAll(filtered);
        this.adapter = adapter;

        final SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setOnQueryTextListener(onQueryTextListener);
        MenuItemCompat.setOnActionExpandListener(searchMenu, onActionExpandListener);

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
    }

    public void attachCollection(Collection<T> allItems) {
        this.filtered = allItems;

        // Items are appended to original without clearing it first.
        original.addAll(filtered);
    }

    public void attachSearchMenu(final MenuItem searchMenu,
                                 final Activity activity) {

        final SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setOnQueryTextListener(onQueryTextListener);
        MenuItemCompat.setOnActionExpandListener(searchMenu, onActionExpandListener);

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
    }
}
