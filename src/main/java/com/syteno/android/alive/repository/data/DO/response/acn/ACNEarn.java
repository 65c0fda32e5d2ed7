/*
 * Holds display text for an earnings card: the amount as a string, a title, a description and a
 * button label.
 */
package com.syteno.android.alive.repository.data.DO.response.acn;

public class ACNEarn {
    public String earn;
    public String title;
    public String description;
    public String buttonText;
}
