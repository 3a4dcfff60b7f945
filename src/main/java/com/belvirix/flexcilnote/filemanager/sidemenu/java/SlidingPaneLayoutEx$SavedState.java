/*
 * Carries the sliding pane's open flag through saving and restoring view state, on top of the
 * superclass state that AbsSavedState keeps.
 */
package com.belvirix.flexcilnote.filemanager.sidemenu.java;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class SlidingPaneLayoutEx$SavedState extends AbsSavedState {
    /**
     * Both creator methods build the state with a null class loader, which is handed to the
     * AbsSavedState parcel constructor.
     */
    public static final Parcelable.Creator<SlidingPaneLayoutEx$SavedState> CREATOR = new ClassLoaderCreator<SlidingPaneLayoutEx$SavedState>() {
        @Override // android.os.Parcelable.ClassLoaderCreator
        public SlidingPaneLayoutEx$SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new SlidingPaneLayoutEx$SavedState(parcel, null);
        }

        @Override // android.os.Parcelable.Creator
        public SlidingPaneLayoutEx$SavedState[] newArray(int size) {
            return new SlidingPaneLayoutEx$SavedState[size];
        }

        @Override // android.os.Parcelable.Creator
        public SlidingPaneLayoutEx$SavedState createFromParcel(Parcel parcel) {
            return new SlidingPaneLayoutEx$SavedState(parcel, null);
        }
    };

    boolean isOpen;

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the superclass state and read back in the same order by the parcel
        // constructor, so changing one side without the other misaligns the parcel. It is stored
        // as 1 or 0, and any nonzero int reads back as open.
        parcel.writeInt(this.isOpen ? 1 : 0);
    }

    public SlidingPaneLayoutEx$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SlidingPaneLayoutEx$SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.isOpen = parcel.readInt() != 0;
    }
}
