/*
 * Holds a static table of vibration patterns, one row of long values per animation id from 0 to
 * 30, 31 rows in all. Rows 0, 1, 4, 11 to 24 and 30 are empty, so those animations have no
 * pattern. Every non-empty row has an even number of values, ranging from 2 for rows 8, 9 and 26
 * to 18 for row 28. Row 6 is the only pattern that begins with 0. The final modifier fixes only
 * the array reference, so any code with access can still change the rows' contents.
 */
package com.selvoro.talking;

/**
 * The class has no instance state; its single public static table is read directly, with no object
 * created.
 */
public class Options {

    /** Vibrationsmuster je Animation (Index = Animations-ID) */
    public final static long[][] VIBRATOR_POOL = {
        { },                                                                                        // 00
        { },                                                                                        // 01
        { 1100, 20, 680, 20, 180, 20, 180, 20 },                                                    // 02
        { 400, 20, 180, 20, 180, 20, 180, 20, 180, 20, 180, 20 },                                   // 03
        { },                                                                                        // 04
        { 400, 100, 1000, 100 },                                                                    // 05
        { 0, 400, 600, 200 },                                                                       // 06
        { 300, 50, 350, 50, 350, 50 },                                                              // 07
        { 2200, 700 },                                                                              // 08
        { 300, 400 },                                                                               // 09
        { 300, 100, 100, 100, 200, 100, 1600, 100, 100, 100, 100, 100 },                           // 10
        { },                                                                                        // 11
        { },                                                                                        // 12
        { },                                                                                        // 13
        { },                                                                                        // 14
        { },                                                                                        // 15
        { },                                                                                        // 16
        { },                                                                                        // 17
        { },                                                                                        // 18
        { },                                                                                        // 19
        { },                                                                                        // 20
        { },                                                                                        // 21
        { },                                                                                        // 22
        { },                                                                                        // 23
        { },                                                                                        // 24
        { 100, 50, 150, 50, 150, 50, 150, 50},                                                      // 25
        { 700, 700 },                                                                               // 26
        { 300, 100, 500, 100, 800, 100, 700, 100 },                                                 // 27
        { 600, 20, 180, 20, 180, 20, 180, 20, 180, 20, 180, 20, 180, 20, 180, 20, 180, 20 },        // 28
        { 400, 100, 400, 100, 400, 100 },                                                           // 29
        { },                                                                                        // 30
    };
}
