/*
 * Checks that TulingBaseActivity's loading dialog shows again after being dismissed, using
 * TuLingBaiKeActivity as the concrete screen.
 */
package com.allenex.base;

import android.app.Dialog;
import android.content.Intent;

import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TulingBaseActivityTest {

    @Test
    public void everyCallShowsTheLoadingDialog() {
        TulingBaseActivity activity = TestSupport.start(TuLingBaiKeActivity.class, new Intent());
        activity.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        activity.showLoadingDialog();
        // The check is on the dialog fetched first, so it passes only if the third call shows that
        // same dialog again.
        assertTrue(dialog.isShowing());
    }
}
