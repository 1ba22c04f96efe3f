// Stand-in for the image faker add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.imagefaker;

public class StartActivity extends com.selvoro.inapp.AddOnStandIn {}
