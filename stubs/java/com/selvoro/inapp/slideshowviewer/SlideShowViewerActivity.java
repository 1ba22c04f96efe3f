// Stand-in for the slide show viewer add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.slideshowviewer;

public class SlideShowViewerActivity extends com.selvoro.inapp.AddOnStandIn {}
