/*
 * Drives the address list and address editor screens against the ShopServer stub, checking both
 * what the screens show and what ends up in the stub's "addresses" data. setUp adds a second,
 * non-default address for user 1 and opens the list. open starts the editor from a row or from the
 * new button, and back hands the editor's result code to the list. So each change runs as list,
 * open, editor actions, back, and the tests then read the stub through addresses.
 */
package com.lanberix.tesibuy.ui.activity;

import static com.lanberix.tesibuy.ui.activity.CartPayTest.row;
import static com.lanberix.tesibuy.ui.activity.CartPayTest.text;
import static com.lanberix.tesibuy.ui.activity.CartPayTest.v;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Built once in setUp; it stays alive for the whole test and receives every editor result.
	 */
	private ActivityAddressList list;
	private ListView lv;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		TestShop.login();
		// The list waits for two rows, so the stub already holds one address before this one; the
		// first test's flags show that it is the default.
		addresses().put(new JSONObject("{id:'2',uid:'1',consignee:'李四',mobile:'13900000000',"
				+ "country:'1',province:'7',city:'8',district:'9',address:'天河路1号',default_address:'0'}"));
		list = Robolectric.buildActivity(ActivityAddressList.class).setup().get();
		lv = list.findViewById(R.id.address_manager_list);
		TestShop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
	}

	/**
	 * The stub's live array, so reads see what the screens saved and puts change what the screens
	 * load.
	 */
	static JSONArray addresses() throws Exception {
		return ShopServer.data.getJSONArray("addresses");
	}

	/**
	 * Visibility of row i's default marker, read from a freshly built row.
	 */
	int flag(int i) {
		return v(row(lv, i), R.id.address_manager_item_default_flag).getVisibility();
	}

	/** The editor the list starts for request 120 (a row, or "new" with -1), its provinces loaded. */
	ActivityAddressAdd open(int position) {
		// -1 taps the title's right button, which opens an empty editor.
		if (position < 0) {
			v(list, R.id.title_tv_right).performClick();
		} else {
			lv.performItemClick(row(lv, position), position, position);
		}
		// The lambda cannot assign a local variable, so this one-slot array carries the started
		// intent out of the wait.
		Intent[] i = new Intent[1];
		TestShop.await(() -> (i[0] = shadowOf(list).getNextStartedActivity()) != null);
		ActivityAddressAdd add = Robolectric.buildActivity(ActivityAddressAdd.class, i[0]).setup().get();
		// The province spinner fills from the server; once it has more than one entry that list
		// has arrived, and callers can pick a province at once.
		TestShop.await(() -> ((Spinner) v(add, R.id.address_add_province_choose)).getCount() > 1);
		return add;
	}

	/** Picks a region and waits for the next level's list (next 0: none). */
	static void pick(ActivityAddressAdd add, int id, int position, int next) {
		((Spinner) v(add, id)).setSelection(position);
		// next names the spinner that this pick refills; for example, a province pick waits for
		// the city spinner.
		TestShop.await(() -> next == 0 || ((Spinner) v(add, next)).getCount() > 1);
	}

	/** The editor closes with the result code, which goes back to the list. */
	void back(ActivityAddressAdd add, int resultCode) {
		TestShop.await(add::isFinishing);
		assertEquals(resultCode, shadowOf(add).getResultCode());
		// Gives the list the editor's result code and result intent, as if the editor it started
		// had returned them.
		shadowOf(list).receiveResult(new Intent(list, ActivityAddressAdd.class), resultCode, shadowOf(add).getResultIntent());
	}

	static void type(ActivityAddressAdd add, int id, String text) {
		((EditText) v(add, id)).setText(text);
	}

	@Test
	public void listSetsDefaultEditsAndDeletes() throws Exception {
		assertEquals(View.VISIBLE, flag(0));
		assertEquals(View.GONE, flag(1));
		// The seeded row's region ids 1, 7, 8 and 9 come out as names before the street, joined
		// with the spacing shown.
		assertEquals("中国 广东  广州市  天河区  天河路1号", text(row(lv, 1), R.id.address_manager_item_receiver_address));
		ActivityAddressAdd add = open(1);
		v(add, R.id.add_address_set_default).performClick();
		// Setting the default closes the editor with 1196, and the marker then moves from row 0 to
		// row 1.
		back(add, 1196);
		TestShop.await(() -> flag(1) == View.VISIBLE && flag(0) == View.GONE);

		ActivityAddressAdd edit = open(1);
		// the editor restores province, city and district, so only the name changes
		TestShop.await(() -> ((Spinner) v(edit, R.id.address_add_area_choose)).getSelectedItemPosition() > 0);
		type(edit, R.id.address_add_receiver_name, "李小四");
		v(edit, R.id.title_tv_right).performClick();
		back(edit, 1198);
		TestShop.await(() -> text(row(lv, 1), R.id.address_manager_item_receiver_name).equals("李小四"));
		// The saved record keeps district 9, so the restored spinners were sent back unchanged.
		assertEquals("9", addresses().getJSONObject(1).getString("district"));

		ActivityAddressAdd del = open(0);
		v(del, R.id.add_address_delete).performClick();
		back(del, 1194);
		// This is asserted without waiting, so the deleted row must already be gone when the
		// result reaches the list.
		assertEquals(1, lv.getAdapter().getCount());
		// Row 0 was deleted, so the renamed address is now first in the stub.
		assertEquals("李小四", addresses().getJSONObject(0).getString("consignee"));
	}

	@Test
	public void addChecksFieldsAndSaves() throws Exception {
		ActivityAddressAdd add = open(-1);
		// Each step fills in name and phone, taps commit and expects the toast for the first field
		// still wrong: an empty name, then a five-digit phone, then a missing street.
		String[][] steps = { { "", "", "姓名不能为空!" }, { "王五", "12345", "手机号码不合法!" }, { "王五", "13700000000", "请输入详细地址!" } };
		for (String[] s : steps) {
			type(add, R.id.address_add_receiver_name, s[0]);
			type(add, R.id.address_add_receiver_phone, s[1]);
			v(add, R.id.add_address_commit).performClick();
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}
		type(add, R.id.address_add_receiver_detail, "西湖路2号");
		type(add, R.id.address_add_email, "w5@example.com");
		v(add, R.id.add_address_commit).performClick();
		// With every text field filled, the next check is the province.
		assertEquals("请选择省份!", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.address_add_province_choose, 3, R.id.address_add_city_choose);
		pick(add, R.id.address_add_city_choose, 1, R.id.address_add_area_choose);
		v(add, R.id.add_address_commit).performClick();
		// A province and city are chosen, but no district yet.
		assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.address_add_area_choose, 1, 0);
		v(add, R.id.add_address_commit).performClick();
		back(add, 1192);
		TestShop.await(() -> lv.getAdapter().getCount() == 3);
		JSONObject a = addresses().getJSONObject(2);
		// Province 3, city 1 and area 1 are saved as district 16, and a new address is not made
		// the default.
		assertEquals("王五 西湖路2号 16 0 w5@example.com", a.getString("consignee") + " " + a.getString("address") + " "
				+ a.getString("district") + " " + a.getString("default_address") + " " + a.getString("email"));
	}
}
