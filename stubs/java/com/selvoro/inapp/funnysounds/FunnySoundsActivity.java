// Stand-in for the funny sounds add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.funnysounds;

public class FunnySoundsActivity extends com.selvoro.inapp.AddOnStandIn {}
