// Stand-in for the 1-to-60 game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.a1to60;

public class StartActivity extends com.selvoro.inapp.AddOnStandIn {}
