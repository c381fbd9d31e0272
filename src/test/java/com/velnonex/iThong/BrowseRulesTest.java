/*
 * Checks the query rules under the browsing screens directly on the data sources, with no screen
 * in between. It covers violation counts and pages filtered by type and group bit masks, keyword
 * pages ordered by sort then name, and the accent folding of Setting.getKeyword that both searches
 * match against. Each test seeds rows, opens the source, compares the results with hand-traced
 * values and closes the source.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the browsing screens rest on: violation and keyword queries, and keyword folding. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

	@Test
	public void violationSearchNeedsEveryMaskBitTheKeywordAndAnEnabledRow() {
		// Row 4 would match every query below but is disabled, so each total counts at most the
		// other three rows.
		Violation off = Seed.violation(4, 3, 6, "Vượt đèn đỏ đã bỏ");
		off.Disabled = 1;
		Seed.violations(Seed.violation(1, 1, 2, "Vượt đèn đỏ"), Seed.violation(2, 3, 6, "Vượt đèn vàng"),
				Seed.violation(3, 3, 4, "Không đội mũ bảo hiểm"), off);
		ViolationDataSource source = new ViolationDataSource(Seed.ct());
		source.open();
		assertEquals(3, source.SearchTotal(0, 0, ""));
		// Every bit of each mask must be set. Group 2 drops row 3, whose group is 4, leaving 2.
		// Type 3 then also drops row 1, since type 1 lacks bit 2, leaving 1.
		assertEquals(2, source.SearchTotal(1, 2, ""));
		assertEquals(1, source.SearchTotal(3, 2, ""));
		// The keyword is matched against the folded NameEN, so "den" finds rows 1 and 2 while the
		// accented form finds none; callers must fold the term first.
		assertEquals(2, source.SearchTotal(0, 0, "den"));
		assertEquals(0, source.SearchTotal(0, 0, "đèn"));

		// The last two arguments behave as a count of 2 and an offset of 2 over rows in ID order,
		// so this page holds only ID 3, the third enabled row.
		List<Violation> second = source.Search(0, 0, "", 2, 2);
		assertEquals(1, second.size());
		assertEquals(3, second.get(0).ID);
		List<Violation> first = source.Search(0, 0, "", 2, 0);
		assertEquals(1, first.get(0).ID);
		assertEquals(2, first.get(1).ID);
		source.close();
	}

	@Test
	public void keywordsPageBySortThenNameAndSearchThePlainName() {
		KeywordsDataSource source = new KeywordsDataSource(Seed.ct());
		source.open();
		source.CreateTable();
		// Sort 5 ranks first and the tie falls back to the name. With pages of 3, page 1 holds
		// Còi, Đèn đỏ and Vỉa hè, and page 2 holds Tốc độ with sort 1; pages here count from 1.
		String[][] rows = { { "Tốc độ", "1" }, { "Còi", "5" }, { "Đèn đỏ", "5" }, { "Vỉa hè", "3" } };
		for (int i = 0; i < rows.length; i++) {
			Keywords k = new Keywords();
			k.Keyword_ID = i + 1;
			k.Keyword_Name = rows[i][0];
			k.Keyword_NameEN = Setting.getKeyword(rows[i][0]);
			k.Sort = Integer.parseInt(rows[i][1]);
			source.AddKeywords(k);
		}
		assertEquals(4, source.Total());
		List<Keywords> first = source.getAll(3, 1);
		assertEquals("Còi", first.get(0).Keyword_Name);
		assertEquals("Đèn đỏ", first.get(1).Keyword_Name);
		assertEquals("Vỉa hè", first.get(2).Keyword_Name);
		assertEquals("Tốc độ", source.getAll(3, 2).get(0).Keyword_Name);

		// Search takes a ready LIKE pattern, and the folded term "den" matches Keyword_NameEN "Den
		// do" because SQLite's LIKE ignores case for ASCII letters.
		List<Keywords> found = source.Search("%" + Setting.getKeyword("đèn") + "%");
		assertEquals(1, found.size());
		assertEquals("Đèn đỏ", found.get(0).Keyword_Name);
		source.close();
	}

	@Test
	public void getKeywordStripsVietnameseMarksInBothCases() {
		// Marks are removed and Đ becomes D with the case kept, while digits, spaces and the slash
		// pass through unchanged.
		assertEquals("DUONG Duong duong 50 km/h", Setting.getKeyword("ĐƯỜNG Đường đường 50 km/h"));
		assertEquals("Ay ay", Setting.getKeyword("Ậy ậy"));
	}
}
