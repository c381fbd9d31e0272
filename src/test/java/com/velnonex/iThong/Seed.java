/*
 * Builds test rows and writes them through the app's own data sources, creating each table first,
 * and taps list rows through the adapter so item click listeners fire without a layout pass. Every
 * test class seeds its tables through these helpers and takes its Context from ct().
 */
package com.velnonex.iThong;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts rows into the app's tables through its own data sources, as a sync would, and taps list
 * rows the way a user does.
 */
final class Seed {

	/**
	 * Every data source and intent in the tests uses the Robolectric application as its Context.
	 */
	static Context ct() {
		return RuntimeEnvironment.getApplication();
	}

	static Violation violation(int id, int type, int group, String name) {
		Violation v = new Violation();
		v.ID = id;
		v.Type_Value = type;
		v.Group_Value = group;
		v.Name = name;
		// NameEN holds the folded name, which keyword searches match against.
		v.NameEN = Setting.getKeyword(name);
		v.Object = "";
		// The fine text carries the ID, so id 2 gives "Từ 2.000 đồng", and a screen's fine text
		// tells which row it shows.
		v.Fines = "Từ " + id + ".000 đồng";
		v.Additional_Penalties = "";
		v.Remedial_Measures = "";
		v.Other_Penalties = "";
		v.LawID = 171;
		v.LastUpdated = "20160101000000";
		return v;
	}

	static void violations(Violation... list) {
		ViolationDataSource source = new ViolationDataSource(ct());
		source.open();
		// Creating the table again must keep earlier rows: BrowseTest seeds 25 violations with one
		// call each and expects all 25.
		source.CreateTable();
		for (Violation v : list)
			source.AddViolation(v);
		source.close();
	}

	static void keywords(String... names) {
		KeywordsDataSource source = new KeywordsDataSource(ct());
		source.open();
		source.CreateTable();
		for (int i = 0; i < names.length; i++) {
			Keywords k = new Keywords();
			k.Keyword_ID = i + 1;
			k.Keyword_Name = names[i];
			k.Keyword_NameEN = Setting.getKeyword(names[i]);
			// Sort runs from the list length down to 1, so the first name ranks highest; with no
			// names, only the table is created.
			k.Sort = names.length - i;
			source.AddKeywords(k);
		}
		source.close();
	}

	/** A group with its Group_Type links; the link ids follow from the group and transport. */
	static void group(int id, String name, int value, int sort, int... transports) {
		GroupsDataSource groups = new GroupsDataSource(ct());
		groups.open();
		groups.CreateTable();
		Groups g = new Groups();
		g.Group_ID = id;
		g.Group_Name = name;
		g.Group_Value = value;
		g.SortValue = sort;
		groups.AddGroups(g);
		groups.close();
		Group_TypeDataSource links = new Group_TypeDataSource(ct());
		links.open();
		links.CreateTable();
		for (int t : transports) {
			Group_Type link = new Group_Type();
			// Link IDs are the group ID times 10 plus the transport, so group 2 with transport 1
			// gets ID 21; this stays unique only while transports are below 10.
			link.ID = id * 10 + t;
			link.GroupID = id;
			link.TransportID = t;
			links.AddGroup_Type(link);
		}
		links.close();
	}

	static void tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Passing a freshly built row and id 0 fires the list's item click listener without
		// needing a laid-out list.
		list.performItemClick(row, position, 0);
	}
}
