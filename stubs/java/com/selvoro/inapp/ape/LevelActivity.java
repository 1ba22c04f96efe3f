// Stand-in for the ape game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.ape;

public class LevelActivity extends com.selvoro.inapp.AddOnStandIn {}
