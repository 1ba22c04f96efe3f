// Stand-in for the kids paint add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.kidspaint;

public class KidsPaintActivity extends com.selvoro.inapp.AddOnStandIn {}
