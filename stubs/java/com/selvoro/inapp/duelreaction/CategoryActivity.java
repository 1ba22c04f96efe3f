// Stand-in for the duel reaction game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.duelreaction;

public class CategoryActivity extends com.selvoro.inapp.AddOnStandIn {}
