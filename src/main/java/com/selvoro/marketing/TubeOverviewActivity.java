/*
 * Lists video titles from a resource array of "title|address" entries and opens the clicked row's
 * address with ACTION_VIEW.
 */
package com.selvoro.marketing;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste der Videos (R.array.marketing_videos als "Titel|Adresse"); ein Klick oeffnet das Video.
 */
public class TubeOverviewActivity extends ListActivity {

	/**
	 * Filled in the same order as the adapter's titles, so a list position indexes its address
	 * directly.
	 */
	private final List<String> addresses = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<String> titles = new ArrayList<String>();
		for (String video : getResources().getStringArray(R.array.marketing_videos)) {
			// Each entry needs a '|' followed by text, or parts[1] does not exist.
			String[] parts = video.split("\\|");
			titles.add(parts[0]);
			addresses.add(parts[1]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(addresses.get(position))));
	}
}
