/*
 * Checks the data-source rules under the detail and bookmark screens. It covers violation lookup
 * by ID, relations read from either side of a link, bookmark rows that are added and deleted per
 * violation, law links filtered by violation, and the fixed-width stamp parsing in Setting.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the detail and bookmark screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

	@Test
	public void violationByIdAndItsEnabledRelationsEitherWay() throws Exception {
		DetailTest.tables();
		Violation v = Seed.violation(5, 3, 6, "Vượt đèn đỏ");
		v.Object = "Người điều khiển xe ô tô";
		v.LawID = 258046;
		v.IsPoppular = 1;
		Violation off = Seed.violation(8, 1, 1, "Đã bỏ");
		off.Disabled = 1;
		Seed.violations(v, Seed.violation(9, 1, 1, "Dừng sai"), Seed.violation(7, 1, 1, "Đỗ sai"), off);
		// All four links touch 5, and the partners are 9 twice, 7 and 8. GetAll(5) is expected to
		// return 3, and GetRelation then keeps 9 and 7 because 8 is disabled.
		DetailTest.relation(1, 5, 9);
		DetailTest.relation(2, 9, 5);
		DetailTest.relation(3, 7, 5);
		DetailTest.relation(4, 5, 8);

		ViolationDataSource source = new ViolationDataSource(Seed.ct());
		source.open();
		Violation got = source.GetByID(5);
		assertEquals("Vượt đèn đỏ", got.Name);
		assertEquals("Người điều khiển xe ô tô", got.Object);
		assertEquals(258046, got.LawID);
		assertEquals(3, got.Type_Value);
		assertEquals(6, got.Group_Value);
		assertEquals(1, got.IsPoppular);
		// An ID with no row gives null rather than an empty Violation.
		assertNull(source.GetByID(6));

		RelationsDataSource relations = new RelationsDataSource(Seed.ct());
		relations.open();
		List<Relations> partners = relations.GetAll(5);
		relations.close();
		assertEquals(3, partners.size());
		List<Violation> related = source.GetRelation(partners);
		assertEquals(2, related.size());
		// An empty relation list gives an empty result, not a failed query.
		assertEquals(0, source.GetRelation(new ArrayList<Relations>()).size());
		source.close();
	}

	@Test
	public void bookmarksKeepOneRowAndLawLinksBelongToTheirViolation() {
		DetailTest.tables();
		LuuTruDataSource luuTru = new LuuTruDataSource(Seed.ct());
		luuTru.open();
		assertFalse(luuTru.CheckExist(3));
		// Two rows are added for the same violation, and one Delete(3) must still leave CheckExist
		// false.
		for (int i = 0; i < 2; i++) {
			LuuTru row = new LuuTru();
			row.Violation_ID = 3;
			row.LastUpdated = "2016010108000" + i;
			luuTru.AddLuuTru(row);
		}
		assertTrue(luuTru.CheckExist(3));
		luuTru.Delete(3);
		assertFalse(luuTru.CheckExist(3));
		luuTru.close();

		DetailTest.link(1, 3, 1, "d5k2a");
		DetailTest.link(2, 3, 4, "d5k9b");
		DetailTest.link(3, 4, 1, "d6k1a");
		Bookmark_DetailDataSource links = new Bookmark_DetailDataSource(Seed.ct());
		links.open();
		// Only the links of violation 3 come back, and they come in ID order, which here is also
		// type order 1 then 4.
		List<Bookmark_Detail> list = links.getAll(3);
		links.close();
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).Type_ID);
		assertEquals("d5k9b", list.get(1).Bookmark_Code);
	}

	@Test
	public void convertStringToDateTimeReadsTheStampItIsGiven() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 14 digits are read in fixed positions as year, month, day, hour, minute and second.
		assertEquals("2016-12-31 17:05:09", f.format(new Setting().ConvertStringToDateTime("20161231170509")));
	}
}
