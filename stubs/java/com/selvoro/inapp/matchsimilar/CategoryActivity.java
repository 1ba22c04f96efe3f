// Stand-in for the match-similar game add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.matchsimilar;

public class CategoryActivity extends com.selvoro.inapp.AddOnStandIn {}
