// Stand-in for the reaction game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.reaction;

public class LevelActivity extends com.selvoro.inapp.AddOnStandIn {}
