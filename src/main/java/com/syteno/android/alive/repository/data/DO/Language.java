/*
 * Integer codes for English and Chinese.
 */
package com.syteno.android.alive.repository.data.DO;

public class Language {
    public final static int ENGLISH = 0;
    public final static int CHINESE = 1;}
