/*
 * Shows the store's category menu as a RecyclerView list and, when a category is tapped, opens
 * that category's product or purchase detail screen. It supports two layouts: if the inflated
 * layout has item_detail_nav_container, details open in an embedded nav host beside the list.
 * Otherwise the list navigates through action destinations, and the hosting
 * BelvirixStoreActivity's title and back button follow back stack changes. The chosen category is
 * kept in category, restored from saved state or the activity intent under "Start Category". That
 * value is reused to reopen details when a NAVIGATE_UI event arrives on EventBus, which is
 * registered only between onStart and onStop.
 */
package com.belvirix.flexcilnote.store.fragment

import app.norrilor.store.StoreMenuAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import app.util.MessageEvent
import app.util.ProgressListener
import app.util.UiEventType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives taps from the adapter through ProgressListener.onProgress, which is given the tapped
 * position. It listens for parent back stack changes only in the single-pane layout.
 */
class StoreMenuListFragment : Fragment(), ProgressListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Holds the prodType of the last chosen item; stays null when neither saved state nor the
     * intent supplies one.
     */
    var category: String? = null
    /**
     * Non-null means the two-pane layout. It is set in onViewCreated and checked by every
     * navigation branch and by onDestroyView.
     */
    var detailContainer: View? = null

    /**
     * Created once on first access and reused when the view is recreated; the fragment registers
     * itself as the adapter's selection listener.
     */
    val adapterLazy: Lazy<StoreMenuAdapter> = lazy {
        StoreMenuAdapter().apply {
            selectionListener = this@StoreMenuListFragment
        }
    }
    /**
     * The prodType strings must match the when branches in onProgress, because any unmatched type
     * falls through to the restore-purchase branch. onCreate rewrites isSelected on every item
     * from category.
     */
    val categoryItems: ArrayList<StoreMenuAdapter.StoreMenuItem> = arrayListOf(
        StoreMenuAdapter.StoreMenuItem(
            "SpecialPack",
            R.string.store_category_special_pack,
            R.drawable.ic_prod_special_pack,
            true
        ),
        StoreMenuAdapter.StoreMenuItem(
            "Standard",
            R.string.store_category_standard,
            R.drawable.ic_prod_standard,
            false
        ),
        StoreMenuAdapter.StoreMenuItem(
            "Planner",
            R.string.store_category_diary,
            R.drawable.ic_prod_planner,
            false
        ),
        StoreMenuAdapter.StoreMenuItem(
            "EndSalePurchase",
            R.string.store_category_endsale_purchase,
            R.drawable.ic_endsale_purchase,
            false
        ),
        StoreMenuAdapter.StoreMenuItem(
            "RestorePurchase",
            R.string.store_category_restore_purchase,
            R.drawable.ic_restore_purchase,
            false
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is read first, so after recreation the user's last choice wins over the
        // category the activity was launched with.
        category = savedInstanceState?.getString("Start Category", null)
                ?: activity?.intent?.getStringExtra("Start Category")

        // select current category in list
        for (item in categoryItems) {
            // For example, with category "Planner" only the third item is selected; with a null
            // category no item is selected.
            item.isSelected = item.prodType == category
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.belvirix_store_menu_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the conditional registration in onViewCreated; detailContainer still refers to
        // the view being destroyed at this point.
        if (detailContainer == null) {
            parentFragmentManager.removeOnBackStackChangedListener(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate reads back.
        outState.putString("Start Category", category)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps a repeated onStart from registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val storeCategoryListView = view.findViewById<RecyclerView>(R.id.store_menu_list_view)
        storeCategoryListView.adapter = adapterLazy.value
        // The list is a new container holding the same item objects, so the selection flags set in
        // onCreate reach the adapter.
        adapterLazy.value.items = categoryItems.toMutableList()
        adapterLazy.value.notifyDataSetChanged()

        // Returns null when this layout variant lacks the container, which selects single-pane
        // behaviour.
        detailContainer = view.findViewById(R.id.item_detail_nav_container)
        if (detailContainer == null) {
            parentFragmentManager.addOnBackStackChangedListener(this)
        }

        // Must run after detailContainer is assigned; with a null container it does nothing.
        navigateDetailIfNeeded()

        (activity as? BelvirixStoreActivity)?.underline?.visibility = if (detailContainer == null) View.INVISIBLE else View.VISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onProgress(iItemPosition: Int) {
        // In two-pane mode the controller comes from the embedded container. Otherwise it is found
        // by walking up the fragment hierarchy.
        val nav = detailContainer?.let { Navigation.findNavController(it) } ?: run {
            var navController: NavController? = null

            // Same lookup as NavHostFragment.findNavController(...)
            var findFragment: Fragment? = this@StoreMenuListFragment
            // Stops at the first NavHostFragment found, either as an ancestor or as the primary
            // navigation fragment of an ancestor's manager. It ends with null once there is no
            // parent fragment left.
            while (navController == null && findFragment != null) {
                if (findFragment is NavHostFragment) {
                    navController = findFragment.navController
                } else {
                    val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
                    if (primaryNavFragment is NavHostFragment) {
                        navController = primaryNavFragment.navController
                    } else {
                        findFragment = findFragment.parentFragment
                    }
                }
            }

            // Falls back to the controller attached to this fragment's view, or to a dialog
            // window's decor view.
            if (navController == null) {
                // Not the fragment stuff. Let's check the view
                val view = view
                if (view != null) {
                    navController = Navigation.findNavController(view)
                } else {
                    var dialog: Dialog? = null
                    val fragment: Fragment = this@StoreMenuListFragment
                    if (fragment is DialogFragment) dialog = fragment.dialog

                    // Throws when there is neither a view nor a dialog window to search.
                    val parentView = dialog?.window?.decorView ?: throw IllegalStateException(
                        "Fragment ${this@StoreMenuListFragment} does not have a NavController set"
                    )
                    navController = Navigation.findNavController(parentView)
                }
            }

            navController
        }

        val bundle = Bundle()
        // iItemPosition indexes the adapter's list, so it must lie in 0 until items.size.
        val item = adapterLazy.value.items[iItemPosition]
        // Two-pane branches navigate inside the embedded graph. Single-pane branches use action
        // destinations and set the activity title, which onBackStackChanged resets once the back
        // stack empties.
        when (item.prodType) {
            "Standard" -> {
                category = "Standard"
                bundle.putString("prod_id", "Standard")
                if (detailContainer != null) {
                    nav.navigate(R.id.nav_product_details, bundle)
                } else {
                    nav.navigate(R.id.nav_action_product_details, bundle)
                    val title = getString(R.string.store_category_standard)
                    setTitleText(title)
                }
            }
            "SpecialPack" -> {
                category = "SpecialPack"
                bundle.putString("prod_id", "SpecialPack")
                if (detailContainer != null) {
                    nav.navigate(R.id.nav_product_details, bundle)
                } else {
                    nav.navigate(R.id.nav_action_product_details, bundle)
                    val title = getString(R.string.store_category_special_pack)
                    setTitleText(title)
                }
            }
            "Planner" -> {
                category = "Planner"
                bundle.putString("prod_id", "Planner")
                if (detailContainer != null) {
                    nav.navigate(R.id.nav_product_details, bundle)
                } else {
                    nav.navigate(R.id.nav_action_product_details, bundle)
                    val title = getString(R.string.store_category_diary)
                    setTitleText(title)
                }
            }
            "EndSalePurchase" -> {
                category = "EndSalePurchase"
                bundle.putString("prod_id", "EndSalePurchase")
                if (detailContainer != null) {
                    nav.navigate(R.id.nav_endsale_purchase_details, bundle)
                } else {
                    nav.navigate(R.id.nav_action_purchase_endsale_details, bundle)
                    val title = getString(R.string.store_category_endsale_purchase)
                    setTitleText(title)
                }
            }
            else -> {
                // Covers "RestorePurchase" and any other prodType; unlike the other branches, it
                // passes no prod_id bundle.
                category = "RestorePurchase"
                if (detailContainer != null) {
                    nav.navigate(R.id.nav_restore_purchase_details)
                } else {
                    nav.navigate(R.id.nav_action_purchase_restore_details)
                    val title = getString(R.string.store_category_restore_purchase)
                    setTitleText(title)
                }
            }
        }

        // onProgress recyclerView해당 아이템 선택 상태 업데이트
        adapterLazy.value.notifyDataSetChanged()
    }

    /**
     * Works only in two-pane mode. It re-navigates to nav_product_details with the current
     * category only while the nav host's first child is a StoreProductDetailsFragment, so end-sale
     * or restore screens are left in place. The cast throws if the container fragment is not a
     * NavHostFragment.
     */
    fun navigateDetailIfNeeded() {
        if (detailContainer != null) {
            val navHost = childFragmentManager.findFragmentById(R.id.item_detail_nav_container) as NavHostFragment
            val navController = navHost.navController

            // Null when the nav host has no child fragment yet, in which case nothing happens.
            val fragment = navHost.childFragmentManager.fragments.firstOrNull()
            if (fragment != null && fragment is StoreProductDetailsFragment) {
                val bundle = Bundle().apply {
                    putString("prod_id", category)
                }
                navController.navigate(R.id.nav_product_details, bundle)
            }
        }
    }

    /**
     * Does nothing when the host activity is not a BelvirixStoreActivity.
     */
    fun setTitleText(title : String) {
        val ac = activity as? BelvirixStoreActivity
        ac?.let{
            it.tvTitle.text = title
        }
    }

    /**
     * MAIN delivery means the navigation triggered here runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedMessageEvent(event: MessageEvent?) {
        // A null event or any other event type is ignored.
        when (event?.eventType) {
            UiEventType.NAVIGATE_UI -> navigateDetailIfNeeded()
            else -> {
                // no-op
            }
        }
    }

    override fun onBackStackChanged() {
        val ac = activity as? BelvirixStoreActivity
        // For example, one single-pane navigation gives a count of 1 and shows the back button.
        // Popping back to 0 restores the store title and hides the button.
        if (parentFragmentManager.backStackEntryCount != 0){
            ac?.let{
                it.btnBack.visibility = View.VISIBLE
            }
        }
        else {
            ac?.let{
                it.tvTitle.text = getString(R.string.store_title)
                it.btnBack.visibility = View.INVISIBLE
            }
        }
    }
}
