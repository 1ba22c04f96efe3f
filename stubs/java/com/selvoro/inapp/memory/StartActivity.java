// Stand-in for the memory game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.memory;

public class StartActivity extends com.selvoro.inapp.AddOnStandIn {}
