// Stand-in for the sliding puzzle add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.slidingpuzzle;

public class CategoryActivity extends com.selvoro.inapp.AddOnStandIn {}
