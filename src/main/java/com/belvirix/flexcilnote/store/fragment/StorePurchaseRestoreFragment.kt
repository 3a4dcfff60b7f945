/*
 * Builds and handles a list of purchases the user can restore in the store screen. The list is
 * filled from the cached product ids, first without product info in onViewCreated and again with
 * queried info in updateRestoreItems. A sorted copy is handed to the adapter. Row clicks come back
 * through onItemClick, which either queries purchases, starts a product download or restore with
 * progress shown, or opens a guide page. Queries run on an IO coroutine, and their results are
 * posted back to the main dispatcher before they touch views or the list.
 */
package com.belvirix.flexcilnote.store.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.norrilor.store.PrimaryComparator
import storeadapter.RestorePurchaseAdapter
import storeadapter.RestorePurchaseAdapter.RestoreItem
import app.norrilor.store.TieBreakComparator
import app.billing2.SkuCache
import app.store.clicklisteners.StoreProgressFragment
import app.util.AppResourceUtils
import app.util.ProgressDialogFragment
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class StorePurchaseRestoreFragment : StoreProgressFragment(), RestorePurchaseAdapter.OnItemClickListener {

    /**
     * Created on first use and wired to this fragment as the click listener, so clicks on any row
     * land in onItemClick.
     */
    private val adapter: RestorePurchaseAdapter by lazy {
        RestorePurchaseAdapter().apply { listener = this@StorePurchaseRestoreFragment }
    }

    /**
     * Working buffer that is rebuilt on each refresh; the adapter receives a sorted copy, so click
     * positions must be read from adapter.items, not from here.
     */
    private val items = ArrayList<RestoreItem>()

    // Rebuilds the list from the known products; product info is taken from the given data when present.
    fun updateRestoreItems(data: Map<String, String>?) {
        // Clearing first means repeated queries replace the rows instead of adding duplicates.
        items.clear()
        if (data != null) {
            // Copies the cached ids into a set, so a repeated id yields only one row.
            val productIdSet = SkuCache.productIds.toMutableSet()
            if (productIdSet.isNullOrEmpty()) {
                items.add(RestoreItem(
                    type = RestorePurchaseAdapter.ItemType.EMPTY,
                    productId = null,
                    productName = "",
                    isEnabled = false,
                    productInfo = null
                ))
            } else {
                productIdSet.forEach { id ->
                    val enable = id != "com.belvirix.flexcilnote.standard"
                    // Info stays null for products missing from the query result, which later
                    // sends a click on that row back through the query path.
                    val productInfo = if (data.containsKey(id)) data[id] else null
                    val productName = AppResourceUtils.getProductTitle(requireAppContext(), id)
                    // The protected product is left out of the list, although its title has
                    // already been looked up.
                    if (id == "flexcilnote.protected") return@forEach
                    items.add(RestoreItem(
                        type = RestorePurchaseAdapter.ItemType.ITEM,
                        productId = id,
                        productName = productName,
                        isEnabled = enable,
                        productInfo = productInfo
                    ))
                }
            }
        } else {
            // A null query result shows a single EMPTY row instead of product rows.
            items.add(RestoreItem(
                type = RestorePurchaseAdapter.ItemType.EMPTY,
                productId = null,
                productName = "",
                isEnabled = false,
                productInfo = null
            ))
        }
        // The RESTORE row is always appended, even when only an EMPTY row precedes it; its final
        // place is set by the sort below.
        items.add(items.size, RestoreItem(
            type = RestorePurchaseAdapter.ItemType.RESTORE,
            productId = null,
            productName = "",
            isEnabled = false,
            productInfo = null
        ))
        // Sorting with PrimaryComparator, with ties settled by TieBreakComparator, decides the row
        // order and therefore which positions onItemClick treats as 0 and 1.
        adapter.items = items.sortedWith(TieBreakComparator<RestoreItem>(PrimaryComparator<RestoreItem>())).toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the first list like updateRestoreItems does, but with null product info on every row,
     * so a download product first needs a purchase query before it can start.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before the list is filled, and the notify call at the end
        // refreshes the rows already bound.
        view.findViewById<RecyclerView>(R.id.rv_purchase_restore).apply { adapter = this@StorePurchaseRestoreFragment.adapter }

        items.clear()
        val productIdSet = SkuCache.productIds.toMutableSet()
        if (productIdSet.isNullOrEmpty()) {
            items.add(RestoreItem(
                type = RestorePurchaseAdapter.ItemType.EMPTY,
                productId = null,
                productName = "",
                isEnabled = false,
                productInfo = null
            ))
        } else {
            productIdSet.forEach { id ->
                val enable = id != "com.belvirix.flexcilnote.standard"
                val productName = AppResourceUtils.getProductTitle(requireAppContext(), id)
                if (id == "flexcilnote.protected") return@forEach
                items.add(RestoreItem(
                    type = RestorePurchaseAdapter.ItemType.ITEM,
                    productId = id,
                    productName = productName,
                    isEnabled = enable,
                    productInfo = null
                ))
            }
        }
        items.add(items.size, RestoreItem(
            type = RestorePurchaseAdapter.ItemType.RESTORE,
            productId = null,
            productName = "",
            isEnabled = false,
            productInfo = null
        ))
        adapter.items = items.sortedWith(TieBreakComparator<RestoreItem>(PrimaryComparator<RestoreItem>())).toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Passes false for attaching, because the fragment system adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restore_purchase_detail, container, false)
    }

    /**
     * Branches on the type that is passed in, not on the row's own type, so a caller can send any
     * row through the RESTORE path by its position.
     */
    override fun onItemClick(type: RestorePurchaseAdapter.ItemType, position: Int) {
        val item = adapter.items[position]
        when (type) {
            RestorePurchaseAdapter.ItemType.RESTORE -> {
                // Without storage permission the request is made and the click ends; the user has
                // to tap again after granting.
                if (!AppResourceUtils.hasStoragePermissions(activity)) {
                    AppResourceUtils.requestStoragePermissions(activity)
                    return
                }
                // Rows with no product id do nothing here.
                item.productId?.let { productId ->
                    when (productId) {
                        "planner.sanrio.mymelody_kuromi2022",
                        "planner.sanrio.hellokitty2022",
                        "planner.sanrio.mymelody_kuromiundated",
                        "planner.sanrio.hellokittyundated",
                        "planner.sanrio.cinnamoroll2022",
                        "package.belvirix.business2022",
                        "planner.sanrio.cinnamorollundated",
                        "planner.belvirix.business2022" -> {
                            // Info already known from an earlier query lets the download start at
                            // once; otherwise the purchases are queried first.
                            val productInfo = item.productInfo
                            if (productInfo != null) {
                                // Skipped when progressHelper is null; the callbacks show, update
                                // and dismiss the progress dialog and report success or the error
                                // message.
                                progressHelper?.createDiary(
                                    productId,
                                    productInfo,
                                    onStart = { showProgress(this@StorePurchaseRestoreFragment, getString(R.string.progressing_msg_download_kitty_diary)) },
                                    onProgress = { msg -> setProgressMessage(msg) },
                                    onComplete = { dismissProgress(); showToast(ProgressDialogFragment.ProgressType.CHECK_PURCHASE) },
                                    onError = { msg -> dismissProgress(); Toast.makeText(requireAppContext(), msg, Toast.LENGTH_LONG).show() },
                                )
                            } else {
                                showProgress(this@StorePurchaseRestoreFragment, getString(R.string.store_purchase_restoring))
                                // The query runs off the main thread, and each callback hops to
                                // the main dispatcher because it changes dialogs, the list and
                                // toasts.
                                CoroutineScope(Dispatchers.IO).launch {
                                    (activity as? BelvirixStoreActivity)?.purchaseManager?.queryInAppPurchases({ data ->
                                        CoroutineScope(Dispatchers.Main).launch {
                                            dismissProgress()
                                            updateRestoreItems(data)
                                            // Restart the download once the product info is known
                                            if (data[item.productId] != null) {
                                                // The list was just re-sorted by updateRestoreItems,
                                                // so the row is found again by product id instead of
                                                // reusing the old position.
                                                val index = adapter.items.indexOfFirst { it.productId == item.productId }
                                                if (index >= 0) {
                                                    // Passing RESTORE with the product row's index sends
                                                    // it back into the download branch, now with
                                                    // productInfo filled. If the query still has no info
                                                    // for that product, the if above stops any further
                                                    // retry.
                                                    onItemClick(RestorePurchaseAdapter.ItemType.RESTORE, index)
                                                }
                                            }
                                        }
                                    }, { message ->
                                        CoroutineScope(Dispatchers.Main).launch {
                                            dismissProgress()
                                            Toast.makeText(requireAppContext(), message, Toast.LENGTH_LONG).show()
                                        }
                                    })
                                }
                            }
                        }
                        "com.belvirix.flexcilnote.plannerpack2021", "com.belvirix.flexcilnote.planner2021" -> { // planner pack
                            // The planner pack ids restore through the registration client instead
                            // of a product download. When progressHelper, the client or its value
                            // is null, nothing starts.
                            CoroutineScope(Dispatchers.IO).launch {
                                progressHelper?.registrationClient?.value?.startRestore(
                                    {
                                        // Each restore callback is wrapped in a main-dispatcher
                                        // launch, because the restore is started from an IO
                                        // coroutine.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            showProgress(this@StorePurchaseRestoreFragment, getString(R.string.progressing_msg_download_kitty_diary))
                                        }
                                    },
                                    { msg ->
                                        CoroutineScope(Dispatchers.Main).launch {
                                            setProgressMessage(msg)
                                        }
                                    },
                                    {
                                        CoroutineScope(Dispatchers.Main).launch {
                                            dismissProgress()
                                            showToast(ProgressDialogFragment.ProgressType.CHECK_PURCHASE)
                                        }
                                    },
                                    { msg ->
                                        CoroutineScope(Dispatchers.Main).launch {
                                            dismissProgress()
                                            Toast.makeText(requireAppContext(), msg, Toast.LENGTH_LONG).show()
                                        }
                                    })
                            }
                        }
                    }
                }
            }
            RestorePurchaseAdapter.ItemType.ITEM -> {
                // Restore all purchases
                if (position == 0) {
                    // The dialog is shown before the query starts and is dismissed in both the
                    // success and the error callback.
                    showProgress(this@StorePurchaseRestoreFragment, getString(R.string.store_purchase_restoring))
                    CoroutineScope(Dispatchers.IO).launch {
                        (activity as? BelvirixStoreActivity)?.purchaseManager?.queryInAppPurchases({ data ->
                            CoroutineScope(Dispatchers.Main).launch {
                                dismissProgress()
                                // Refreshes the list with the queried product info, so later
                                // clicks on download rows can start directly.
                                updateRestoreItems(data)
                            }
                        }, { message ->
                            CoroutineScope(Dispatchers.Main).launch {
                                dismissProgress()
                                Toast.makeText(requireAppContext(), message, Toast.LENGTH_LONG).show()
                            }
                        })
                    }
                }
                // Open the restore guide page
                if (position == 1) {
                    // Korean device locales get one guide page; every other language gets the
                    // other.
                    val lc = if (Locale.getDefault().language == "ko") {
                        "https://support.notes.example/77aa7f89-f81f-4972-9938-3856b79229b2"
                    } else {
                        "https://support.notes.example/da6764d3-42b9-4767-8749-8caa96c8ea4a"
                    }
                    val webpage: Uri = Uri.parse(lc)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    // The page is opened through an ACTION_VIEW intent, so whichever app handles
                    // the link shows it.
                    startActivity(intent)
                }
            }
            else -> throw IllegalStateException("Undefine view type.")
        }
    }
}
