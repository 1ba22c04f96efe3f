// Stand-in for the sticker add-on (a separate module of the maker): shows only its name.
package com.selvoro.inapp.sticker;

public class StickerActivity extends com.selvoro.inapp.AddOnStandIn {}
