// Stand-in for the text viewer add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.textviewer;

public class TextViewerMenuActivity extends com.selvoro.inapp.AddOnStandIn {}
