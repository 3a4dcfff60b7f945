/*
 * Builds the product sheet for the id in the "prod_id" argument. skuOf, imageOf and titleOf map
 * the id to a product string, a picture and a title, and switches choose the listener for each
 * button. Unlisted purchase ids go through showProduct to the store activity's purchaseProduct.
 * downloadSample has ProductRegistrationManager create the sample and wires its stages to a single
 * reused progress dialog, a toast on error, and an open-or-cancel prompt on completion.
 * updateTrialText reads the trial preferences to show the days left.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.PurchaseChecker;
import app.norrilor.store.ProductDetailsPageAdapter;
import app.store.clicklisteners.ActionClickListener;
import app.store.clicklisteners.ConfirmCallbackClickListener;
import app.store.clicklisteners.ProductSelectClickListener;
import app.store.clicklisteners.SanrioProductClickListener;
import app.store.clicklisteners.StoreClickListener;
import app.store.register.ProductRegistrationManager;
import app.util.ProgressDialogFragment;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout;

import kotlin.Unit;

/**
 * Details of one product (argument "prod_id", the ids of StoreProductDetailsFragment): its
 * pictures, title and description with the buy, sample and free-trial buttons that product has.
 * A sample made into a document is offered to the listener, which returns its key to the caller.
 */
public final class ProductDetailsDialogFragment extends DialogFragment {

    public static final int DEFAULT_FLAG = 0;

    public interface ProductDialogListener {
        void onSampleDownloadRequested(String docKey);

        void onDismissRequested();
    }

    public ProductDialogListener listener;
    public ModalPopupContainerLayout modalPopupContainer;
    public ProgressDialogFragment progressDialog;
    /**
     * Created on the first attach only and kept when the fragment attaches again.
     */
    public ProductRegistrationManager productDownloader;
    public Button trialButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.productDownloader == null) {
            this.productDownloader = new ProductRegistrationManager(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product_details, container, false);
        // A missing key reads as 0, which falls into the default branch of every id switch below.
        int prodId = requireArguments().getInt("prod_id");
        this.modalPopupContainer = view.findViewById(R.id.modal_popup_container);

        ProductDetailsPageAdapter pageAdapter = new ProductDetailsPageAdapter();
        // The page list gets a single picture, the one imageOf picks for this id.
        pageAdapter.items.add(imageOf(prodId));
        ((RecyclerView) view.findViewById(R.id.rv_product_detail_pages)).setAdapter(pageAdapter);
        ((TextView) view.findViewById(R.id.tv_product_detail_title)).setText(titleOf(prodId));

        view.findViewById(R.id.btn_product_detail_close).setOnClickListener(new SanrioProductClickListener(this, 0));

        Button purchase = view.findViewById(R.id.btn_product_detail_purchase);
        // Ids 5, 9, 6, 10 and 7 get their own listeners, told apart by the action index; any other
        // id buys skuOf(id), so id 2 buys the string of case 2.
        switch (prodId) {
            case 5:
                purchase.setOnClickListener(new ProductSelectClickListener(this, 0));
                break;
            case 9:
                purchase.setOnClickListener(new ProductSelectClickListener(this, 1));
                break;
            case 6:
                purchase.setOnClickListener(new SanrioProductClickListener(this, 1));
                break;
            case 10:
                purchase.setOnClickListener(new SanrioProductClickListener(this, 2));
                break;
            case 7:
                purchase.setOnClickListener(new ActionClickListener(this, 1));
                break;
            default:
                // Worked out once here and captured by the lambda, not on each click.
                String skuId = skuOf(prodId);
                purchase.setOnClickListener(v -> showProduct(skuId));
        }

        Button sample = view.findViewById(R.id.btn_product_detail_sample);
        // Shown first and hidden below for every id with no sample action.
        sample.setVisibility(View.VISIBLE);
        if (prodId == 3) {
            sample.setOnClickListener(new ActionClickListener(this, 0));
        } else if (prodId == 7 || prodId == 8) {
            sample.setOnClickListener(new StoreClickListener(this, 1));
        } else if (prodId == 11) {
            sample.setOnClickListener(new StoreClickListener(this, 2));
        } else {
            sample.setVisibility(View.GONE);
        }

        this.trialButton = view.findViewById(R.id.btn_product_detail_trial);
        // Only the standard product has a free trial.
        this.trialButton.setVisibility(prodId == 2 ? View.VISIBLE : View.GONE);
        // Set even when the button is hidden, so only its visibility limits the trial to id 2.
        this.trialButton.setOnClickListener(new StoreClickListener(this, 0));
        // Sets the first label now, since the trial button was only just found.
        updateTrialText();
        return view;
    }

    /**
     * Buys the product: Play's purchase flow runs in the store activity.
     */
    public final void showProduct(String skuId) {
        if (getActivity() instanceof BelvirixStoreActivity) {
            ((BelvirixStoreActivity) getActivity()).purchaseProduct(skuId);
        }
    }

    /**
     * Shows the days left of a running trial on the trial button.
     */
    public final void updateTrialText() {
        // Returns quietly when called before onCreateView has found the button.
        if (this.trialButton == null) {
            return;
        }
        SharedPreferences preferences = PurchaseChecker.TrialPrefs.getPreferences(requireContext());
        if (preferences != null && preferences.getBoolean("activeTrial", false)) {
            // The stored long minus the current time gives the milliseconds left.
            long left = preferences.getLong("activeTrialRemainingTime", 0L) - System.currentTimeMillis();
            // Rounds up to whole days and never goes below 0: 1.5 days (129,600,000 ms) gives 2,
            // exactly one day gives 1, and a past time gives 0.
            long days = Math.max(0L, (left + 86400000L - 1) / 86400000L);
            this.trialButton.setText(getString(R.string.store_trial_remaining_fmt, days));
        } else {
            this.trialButton.setText(R.string.product_trial);
        }
    }

    public final void downloadSample(String skuId) {
        // Callbacks in order: start shows the progress dialog, each message updates it, finish
        // hides it, an error hides it and shows a toast, and the created document key leads to a
        // prompt whose OK button passes the key to ConfirmCallbackClickListener.
        this.productDownloader.createDiarySample(skuId,
                () -> {
                    showProgressDialog(getString(R.string.progressing_msg_create_sample));
                    return Unit.INSTANCE;
                },
                message -> {
                    // A message can come before the dialog has made its view, and then it is
                    // skipped.
                    if (this.progressDialog != null && this.progressDialog.messageTextView != null) {
                        this.progressDialog.messageTextView.setText(message);
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    hideProgressDialog();
                    return Unit.INSTANCE;
                },
                message -> {
                    hideProgressDialog();
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                    return Unit.INSTANCE;
                },
                key -> {
                    new AlertDialog.Builder(requireContext())
                            .setMessage(getString(R.string.msg_completed_download_and_open_pdf))
                            .setPositiveButton(R.string.ok, new ConfirmCallbackClickListener(this, key))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    return Unit.INSTANCE;
                });
    }

    public final void showProgressDialog(String message) {
        // One progress fragment per dialog fragment, created on first use and reused after that.
        if (this.progressDialog == null) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("ARG_PROGRESS_TYPE", ProgressDialogFragment.ProgressType.DEFAULT);
            args.putString("ARG_MESSAGE", message);
            fragment.setArguments(args);
            this.progressDialog = fragment;
        }
        // Not added twice; allowing state loss lets it show even after the state was saved.
        if (!this.progressDialog.isAdded()) {
            getParentFragmentManager().beginTransaction().add(this.progressDialog, "progress_dialog_fragment").commitAllowingStateLoss();
        }
    }

    public final void hideProgressDialog() {
        // Hiding before the dialog was shown does nothing.
        if (this.progressDialog != null && this.progressDialog.isAdded()) {
            this.progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Ids with no case here, 0 included, get the default string.
     */
    private static String skuOf(int prodId) {
        switch (prodId) {
            case 1:
                return "com.belvirix.flexcilnote.plannerpack2021";
            case 2:
                return "com.belvirix.flexcilnote.standard";
            case 3:
                return "planner.sanrio.hellokitty2022";
            case 4:
                return "com.belvirix.flexcilnote.planner2021";
            case 8:
                return "package.belvirix.business2022";
            case 11:
                return "planner.sanrio.hellokittyundated";
            default:
                return "planner.belvirix.business2022";
        }
    }

    /**
     * Only ids 2, 8 and 7 have their own picture.
     */
    private static int imageOf(int prodId) {
        switch (prodId) {
            case 2:
                return R.drawable.ic_prod_standard_bg;
            case 8:
                return R.drawable.ic_prod_business_package_bg;
            case 7:
                return R.drawable.ic_prod_business_bg;
            default:
                return R.drawable.ic_prod_planner;
        }
    }

    /**
     * Any id not listed here shows the store title.
     */
    private static int titleOf(int prodId) {
        switch (prodId) {
            case 2:
                return R.string.purchase_window_tab_belvirix_standard;
            case 8:
                return R.string.business_diary_package_purchase_window_header_title;
            case 7:
                return R.string.business_diary_purchase_window_header_title;
            case 3:
                return R.string.kitty_diary_purchase_window_header_title2;
            case 5:
                return R.string.mymelody_diary_purchase_window_header_title;
            case 6:
                return R.string.cinnamoroll_diary_purchase_window_header_title;
            case 9:
                return R.string.cinnamoroll_undated_diary_purchase_window_header_title;
            case 10:
                return R.string.mymelody_undated_diary_purchase_window_header_title2;
            case 11:
                return R.string.kitty_undated_diary_purchase_window_header_title2;
            default:
                return R.string.store_title;
        }
    }
}
