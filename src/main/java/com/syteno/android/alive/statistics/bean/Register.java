/*
 * Wraps one int register value that is fixed at construction and read through its getter.
 */
package com.syteno.android.alive.statistics.bean;

public class Register {

    private int register;

    public Register(int register) {
        this.register = register;
    }

    public int getRegister() {
        return register;
    }
}
