// Stand-in for the quiz add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.quiz;

public class CategoryActivity extends com.selvoro.inapp.AddOnStandIn {}
