/*
 * Fragment that lists a fixed set of store entries grouped under year headings in a RecyclerView.
 * The constructor fills an insertion-ordered map from year to item lists; onViewCreated flattens
 * it into the items field as a header row followed by that year's items, 2022 first and then 2021,
 * and replaces the adapter's list with a copy. The adapter comes lazily from AdapterFactory, so
 * each fragment instance keeps one adapter and sets it on every new RecyclerView.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.store.clicklisteners.StoreProgressFragment;
import storelist.StoreItemAdapter;

public final class StorePurchaseEndsaleFragment extends StoreProgressFragment {
    /**
     * Flattened display list rebuilt in each onViewCreated; it is the source copied into the
     * adapter, not the adapter's own list.
     */
    public final ArrayList items = new ArrayList();
    /**
     * The first getValue runs AdapterFactory; later calls return the same adapter.
     */
    public final Lazy adapter = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Year to item list; linkedMapOf keeps insertion order, though onViewCreated looks years up by
     * key rather than iterating.
     */
    public final LinkedHashMap groupedItems;

    public StorePurchaseEndsaleFragment() {
        // items grouped by year
        Pair[] pairs = new Pair[2];
        Integer year2022 = 2022;
        // Six entries for 2022, each an ITEM row labelled by a string resource id.
        StoreItemAdapter.StoreItem[] items2022 = new StoreItemAdapter.StoreItem[6];
        StoreItemAdapter.ItemType itemType = StoreItemAdapter.ItemType.ITEM;
        items2022[0] = new StoreItemAdapter.StoreItem(itemType, R.string.cinnamoroll_undated_diary_purchase_window_header_title);
        items2022[1] = new StoreItemAdapter.StoreItem(itemType, R.string.mymelody_undated_diary_purchase_window_header_title);
        items2022[2] = new StoreItemAdapter.StoreItem(itemType, R.string.kitty_undated_diary_purchase_window_header_title);
        items2022[3] = new StoreItemAdapter.StoreItem(itemType, R.string.cinnamoroll_diary_purchase_window_header_title);
        items2022[4] = new StoreItemAdapter.StoreItem(itemType, R.string.mymelody_diary_purchase_bottom_banner_title);
        items2022[5] = new StoreItemAdapter.StoreItem(itemType, R.string.store_prod_hello_kitty_planner);
        ArrayList list2022 = CollectionsKt.arrayListOf(items2022);
        pairs[0] = new Pair(year2022, list2022);
        // Two entries for 2021, built the same way with the same ITEM type.
        StoreItemAdapter.StoreItem[] items2021 = new StoreItemAdapter.StoreItem[2];
        Integer year2021 = 2021;
        items2021[0] = new StoreItemAdapter.StoreItem(itemType, R.string.store_prod_special_pack);
        items2021[1] = new StoreItemAdapter.StoreItem(itemType, R.string.belvirix_planner_title);
        ArrayList list2021 = CollectionsKt.arrayListOf(items2021);
        pairs[1] = new Pair(year2021, list2021);
        // Built once per fragment instance; this class only reads the lists afterwards.
        this.groupedItems = MapsKt.linkedMapOf(pairs);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, leaving attachment of the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_endsale_purchase_detail, container, false);
    }

    @SuppressLint(value = {"NotifyDataSetChanged"})
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((RecyclerView) view.findViewById(R.id.rv_purchase_endsale)).setAdapter((StoreItemAdapter) this.adapter.getValue());
        // The field is cleared before items are appended, so a recreated view lists each entry
        // once.
        this.items.clear();
        ArrayList itemList = this.items;
        // A header row holds the year, here 2022, in the same int slot that item rows use for a
        // string resource id.
        StoreItemAdapter.StoreItem header = new StoreItemAdapter.StoreItem(StoreItemAdapter.ItemType.HAEDER, 2022);
        itemList.add(header);
        List items2022 = (List) this.groupedItems.get(2022);
        // A missing year leaves just its header row with nothing below it.
        if (items2022 != null) {
            Iterator iterator2022 = items2022.iterator();
            while (iterator2022.hasNext()) {
                Object item = iterator2022.next();
                this.items.add((StoreItemAdapter.StoreItem) item);
            }
        }

        itemList = this.items;
        header = new StoreItemAdapter.StoreItem(StoreItemAdapter.ItemType.HAEDER, 2021);
        itemList.add(header);
        // Same lookup for 2021, placed after every 2022 row, so row order follows the code here,
        // not the map.
        List items2021 = (List) this.groupedItems.get(2021);
        if (items2021 != null) {
            Iterator iterator2021 = items2021.iterator();
            while (iterator2021.hasNext()) {
                Object item = iterator2021.next();
                this.items.add((StoreItemAdapter.StoreItem) item);
            }
        }

        // With the current data the list holds 10 rows: header 2022, six items, header 2021, two
        // items.
        StoreItemAdapter storeItemAdapter = (StoreItemAdapter) this.adapter.getValue();
        ArrayList newItems = this.items;
        storeItemAdapter.getClass();
        Intrinsics.checkNotNullParameter(newItems, "item");
        // The adapter's old list is emptied and then swapped for a mutable copy of items, so later
        // edits to items reach the adapter only on the next onViewCreated.
        storeItemAdapter.items.clear();
        storeItemAdapter.items = CollectionsKt.toMutableList(newItems);
        // The whole list is replaced, so a full refresh is used; the lint warning for that is
        // suppressed on this method.
        storeItemAdapter.notifyDataSetChanged();
    }
}
