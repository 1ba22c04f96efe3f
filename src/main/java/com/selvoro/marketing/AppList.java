package com.selvoro.marketing;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste der Apps des Herstellers; ein Klick oeffnet die Seite der App im Store.
 * Die Daten stehen in R.array.marketing_apps als "Name|Paket".
 */
public class AppList extends ListActivity {

	private String[] apps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apps = getResources().getStringArray(R.array.marketing_apps);
		List<String> names = new ArrayList<String>();
		for (String app : apps) names.add(app.split("\\|")[0]);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		String callBy = getIntent().getStringExtra("CallBy");
		openStore(this, apps[position].split("\\|")[1], callBy != null ? callBy : getClass().getSimpleName());
	}

	/**
	 * Oeffnet die Store-Seite einer App
	 *
	 * @param context     Kontext
	 * @param packageName Paket der App
	 * @param referrer    wer die Seite oeffnet
	 */
	static void openStore(Context context, String packageName, String referrer) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + Uri.encode(referrer))));
	}
}
