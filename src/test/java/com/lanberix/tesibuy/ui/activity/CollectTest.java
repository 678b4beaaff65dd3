/*
 * Checks user 1's collection list against the stub. The list shows the one collected goods and
 * opens its detail marked as collected. The goods are then deleted through the long-press dialog
 * and a confirm button, after which both the list and the user's stored collections are empty. It
 * reuses GoodDetailTest's helpers.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Test
	public void listsCollectionsOpensDetailAndDeletes() throws Exception {
		TestShop.start();
		TestShop.login();
		ActivityMyCollect a = Robolectric.buildActivity(ActivityMyCollect.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mycollect_grid);
		// getChildCount counts laid-out rows, so this waits for the row to be on screen, not just
		// in the adapter.
		TestShop.await(() -> lv.getAdapter() != null && lv.getChildCount() == 1);
		assertEquals("智能手机 S2", GoodDetailTest.text(a, R.id.mycollection_item_tv_name));

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ResponseGoodDetail d = (ResponseGoodDetail) GoodDetailTest.next(a).getSerializableExtra("good_detail");
		assertEquals("2", d.id);
		assertEquals("1", d.collected);

		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		// Picks item 0 of the long-press dialog, then confirms with the positive button of the
		// latest dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestShop.await(() -> lv.getAdapter().getCount() == 0);
		assertEquals(0, ShopServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("collections").length());
	}
}
