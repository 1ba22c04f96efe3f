package com.selvoro.marketing;

/**
 * Eintrag des Hubs fuer die Apps des Herstellers: dieselbe Liste wie AppList.
 */
public class AppPreview extends AppList {
}
