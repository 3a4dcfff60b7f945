package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belvirix.flexcilnote.dmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 59: the numbers the review layouts set as backgrounds name the review drawables. */
@RunWith(RobolectricTestRunner.class)
public class ReviewBackgroundsTest {
    @Test
    public void reviewBackgroundIdsResolve() {
        assertEquals(2131231903, R.drawable.review_bg_zh);
        assertEquals(2131231905, R.drawable.review_bg_en);
        assertEquals(2131231910, R.drawable.review_positive_bg_en);
        assertEquals(2131231917, R.drawable.review_negative_bg_ko);
        Context context = RuntimeEnvironment.getApplication();
        for (int id = 2131231903; id <= 2131231917; id++) {
            assertNotNull(context.getDrawable(id));
        }
    }
}
