/*
 * Shows a fixed catalogue of store products, grouped under keys, and lists the group chosen by the
 * "prod_id" argument in a RecyclerView through ProductAdapter, acting as that adapter's listener.
 * Taps open a details dialog. Purchase requests map a product number to a SKU string and pass it
 * to the host store activity. Sample requests either start a restore through the progress helper
 * or create a sample with progress and result UI. The fragment stays on the default EventBus from
 * onCreate to onDestroy, and onCreate must set the group key before onViewCreated reads it.
 */
package com.belvirix.flexcilnote.store.fragment

import adapter.ProductAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.store.clicklisteners.DocKeyResultClickListener
import app.store.clicklisteners.StoreProgressFragment
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppResourceUtils
import app.util.MessageEvent
import app.util.UiEventType

class StoreProductDetailsFragment : StoreProgressFragment(), ProductAdapter.Listener {

    /**
     * Built lazily, so the adapter first exists, already wired to this fragment, when the view, a
     * callback or an event first touches it.
     */
    val productAdapter by lazy {
        ProductAdapter().apply {
            listener = this@StoreProductDetailsFragment
        }
    }

    /**
     * Key that onViewCreated uses to pick the list shown; it stays "SpecialPack" when no arguments
     * are passed.
     */
    private var productGroup = "SpecialPack"

    /**
     * linkedMapOf keeps insertion order. Each Item holds an id, a drawable, a title string, a
     * subtitle string, a type and an integer that onItemClick forwards as the discount rate;
     * onViewCreated changes badgeIcon on these objects in place.
     */
    private val productGroups = linkedMapOf(
        Pair<String, List<ProductAdapter.Item>>(
            "SpecialPack",
            arrayListOf(
                ProductAdapter.Item(
                    8,
                    R.drawable.ic_prod_business_package_bg,
                    R.string.business_diary_package_purchase_window_header_title,
                    R.string.business_diary_package_purchase_window_header_subtitle,
                    ProductAdapter.Type.SAMPLE,
                    50
                ),
                ProductAdapter.Item(
                    1,
                    R.drawable.ic_prod_flexcilpackage_ended_en,
                    R.string.belvirix_standard_package_end,
                    R.string.belvirix_standard_package_end_desc,
                    ProductAdapter.Type.NONE,
                    0
                )
            )
        ),
        Pair<String, List<ProductAdapter.Item>>(
            "Standard",
            arrayListOf(
                ProductAdapter.Item(
                    2,
                    R.drawable.ic_prod_standard_bg,
                    R.string.purchase_window_tab_belvirix_standard,
                    R.string.store_prod_standard_details_intro,
                    ProductAdapter.Type.TRIAL,
                    30
                )
            )
        ),
        Pair<String, List<ProductAdapter.Item>>(
            "Planner",
            arrayListOf(
                ProductAdapter.Item(
                    7,
                    R.drawable.ic_prod_business_bg,
                    R.string.business_diary_purchase_window_header_title,
                    R.string.business_diary_purchase_window_header_subtitle,
                    ProductAdapter.Type.SAMPLE,
                    30
                ),
                ProductAdapter.Item(
                    4,
                    R.drawable.ic_prod_flexcilplanner_ended_en,
                    R.string.belvirix_colorplanner_end,
                    R.string.belvirix_colorplanner_end_desc,
                    ProductAdapter.Type.NONE,
                    0
                )
            )
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            check(args.containsKey("prod_id")) { "Undefine Product Id." }
            // The default only applies to a missing key, which check has ruled out, so a stored
            // null or empty value reaches the next line, where TextUtils.isEmpty maps both to
            // "SpecialPack"; the !! is only reached for a non-empty string.
            val id = args.getString("prod_id", "SpecialPack")
            productGroup = if (TextUtils.isEmpty(id)) "SpecialPack" else id!!
        }
        // The guard stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_product_details, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Ids 1 and 4 get their badge from getEndedProductDrawable, with false for the SpecialPack
        // entry and true for the Planner entry; this runs again on every view creation.
        productGroups["SpecialPack"]?.forEach { item ->
            if (item.id == 1) {
                item.badgeIcon =
                    AppResourceUtils.getEndedProductDrawable(requireAppContext(), false)
            }
        }
        productGroups["Planner"]?.forEach { item ->
            if (item.id == 4) {
                item.badgeIcon =
                    AppResourceUtils.getEndedProductDrawable(requireAppContext(), true)
            }
        }

        view.findViewById<RecyclerView>(R.id.rv_product_details).apply {
            adapter = productAdapter
        }

        // An unknown group key leaves the adapter as it is. toMutableList hands the adapter a
        // copy, so later adapter edits do not touch the catalogue list.
        productGroups[productGroup]?.let {
            productAdapter.items.clear()
            productAdapter.items = it.toMutableList()
            productAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(position: Int) {
        val item = productAdapter.items[position]
        val prodId = item.id
        // Ids 1 and 4 open nothing; any other id opens the dialog, e.g. the Standard item passes
        // prod_id 2 and discount rate 30.
        if (prodId != 4 && prodId != 1) {
            val dialog = ProductDetailsDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("prod_id", item.id)
                    putInt("prod_discount_rate", item.discountRate)
                }
                // The callback receives both the dialog and this fragment.
                listener = SampleDownloadCallback(this, this@StoreProductDetailsFragment)
            }

            // Added without a container, so it is shown as a dialog under the tag
            // "details_dialog_fragment".
            parentFragmentManager.beginTransaction()
                .add(dialog, "details_dialog_fragment")
                .commit()
        }
    }

    override fun onProductsChanged() {
        (activity as? BelvirixStoreActivity)?.runWhenReady {
            productAdapter.notifyDataSetChanged()
        }
    }

    override fun onPurchaseRequested(position: Int) {
        // position is a product number here, not a list index: 2 selects the standard SKU, and any
        // value outside 1 to 11 throws IllegalStateException through error.
        val skuId = when (position) {
            1 -> "com.belvirix.flexcilnote.plannerpack2021"
            2 -> "com.belvirix.flexcilnote.standard"
            3 -> "planner.sanrio.hellokitty2022"
            4 -> "com.belvirix.flexcilnote.planner2021"
            5 -> "planner.sanrio.mymelody_kuromi2022"
            6 -> "planner.sanrio.cinnamoroll2022"
            7 -> "planner.belvirix.business2022"
            8 -> "package.belvirix.business2022"
            9 -> "planner.sanrio.cinnamorollundated"
            10 -> "planner.sanrio.mymelody_kuromiundated"
            11 -> "planner.sanrio.hellokittyundated"
            else -> error("Undefine sku id.")
        }
        (context as? BelvirixStoreActivity)?.purchaseProduct(skuId)
    }

    /**
     * Does nothing when progressHelper is null. The five callbacks cover start, progress text,
     * finish, failure and result: failure dismisses progress and shows a long toast, and the
     * result key goes to DocKeyResultClickListener when OK is pressed, while Cancel only closes
     * the dialog.
     */
    fun downloadSample(skuId: String) {
        progressHelper?.createDiarySample(skuId,
            {
                showProgress(this, getString(R.string.progressing_msg_create_sample))
            },
            { message ->
                setProgressMessage(message)
            },
            {
                dismissProgress()
            },
            { message ->
                dismissProgress()
                Toast.makeText(requireAppContext(), message, Toast.LENGTH_LONG).show()
            },
            { key ->
                AlertDialog.Builder(requireAppContext())
                    .setMessage(getString(R.string.msg_completed_download_and_open_pdf))
                    .setPositiveButton(
                        R.string.ok,
                        DocKeyResultClickListener(this@StoreProductDetailsFragment, key)
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        )
    }

    override fun onSampleDownload(position: Int) {
        // Numbers 7 and 8 share one SKU; 3 takes the restore path, and numbers with no branch,
        // such as 1, 2 and 4, do nothing.
        when (position) {
            3 -> {
                // Runs on an IO scope not tied to the fragment's lifecycle; each callback
                // relaunches its block on Main because the blocks touch the UI.
                CoroutineScope(Dispatchers.IO).launch {
                    val fragment = this@StoreProductDetailsFragment
                    // With no progress helper the coroutine ends without calling anything.
                    fragment.progressHelper?.let { helper ->
                        val onStart: () -> Unit = {
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SampleCreateStatusFragmentStart(fragment, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        // The progress, hide and error callbacks are built but not handed to the restorer
                        val onProgress: (Int) -> Unit = { progress ->
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SampleProgressUpdate(fragment, progress, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        val onHide: () -> Unit = {
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SampleCreateHideProgressFragment(fragment, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        val onError: (String) -> Unit = { errorMessage ->
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SampleDownloadToastFragment(fragment, errorMessage, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        val onComplete: (String) -> Unit = { message ->
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SampleDownloadCompleteFragment(fragment, message, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        // Only the start and completion callbacks are handed to
                        // restoreWithCallbacks.
                        helper.registrationClient.value.restoreWithCallbacks(onStart, onComplete)
                    }
                }
            }
            5 -> downloadSample("planner.sanrio.mymelody_kuromi2022")
            6 -> downloadSample("planner.sanrio.cinnamoroll2022")
            7, 8 -> downloadSample("planner.belvirix.business2022")
            9 -> downloadSample("planner.sanrio.cinnamorollundated")
            10 -> downloadSample("planner.sanrio.mymelody_kuromiundated")
            11 -> downloadSample("planner.sanrio.hellokittyundated")
        }
    }

    /**
     * Delivered on the main thread, where adapter notifications must run; null events and event
     * types other than UPDATE_UI are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedMessageEvent(msg: MessageEvent?) {
        if (msg != null) {
            when (msg.eventType) {
                UiEventType.UPDATE_UI -> productAdapter.notifyDataSetChanged()
                else -> {}
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
