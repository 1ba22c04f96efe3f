// Stand-in for the house add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.house;

public class HouseActivity extends com.selvoro.inapp.AddOnStandIn {}
