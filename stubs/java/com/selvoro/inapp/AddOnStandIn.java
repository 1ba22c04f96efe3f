// Stand-in for the hub's add-on modules (separate apps/modules of the maker, not available here):
// shared base that only names the add-on screen that would open.
package com.selvoro.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows "<package tail>.<ClassName>" and, if given, a second line "Category: <ExtraCategory>". */
public abstract class AddOnStandIn extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getClass().getPackage().getName();
        String text = pkg.substring(pkg.lastIndexOf('.') + 1) + "." + getClass().getSimpleName();
        String category = getIntent() == null ? null : getIntent().getStringExtra("ExtraCategory");
        if (category != null) text += "\nCategory: " + category;
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
