/*
 * Two shared string constants that other code uses as keys.
 */
package com.elleDex.util;

public class StringConstatns {
    public static final String CATEGORY = "categoryDetail";
    public static final String IS_REMEMBER_ME ="isRememberMe" ;
}
