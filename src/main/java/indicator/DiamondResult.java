package indicator;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab set-up for the guide's page indicator: the tabs are plain dots, so each tab is left as
 * TabLayout made it.
 */
public final class DiamondResult implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public DiamondResult(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
