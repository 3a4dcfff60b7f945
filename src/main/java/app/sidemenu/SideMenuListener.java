/*
 * Requests a side menu layout sends out: add, refresh, or choosing a fragment, pack or collection.
 */
package app.sidemenu;

import app.backup.MainFragmentType;

public interface SideMenuListener {
    void onAddRequested();

    void onCollectionSelected(String str);

    void onFragmentSelected(MainFragmentType mainFragmentType, Integer num);

    void onPackSelected(String str);

    void onRefreshRequested();
}
