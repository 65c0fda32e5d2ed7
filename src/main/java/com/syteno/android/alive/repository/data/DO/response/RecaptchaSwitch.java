/*
 * Holds three int switches, one each for register, emailVerify and login.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class RecaptchaSwitch {
    public int register;
    public int emailVerify;
    public int login;
}
