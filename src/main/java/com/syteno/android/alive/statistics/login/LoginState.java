/*
 * Holds two integer login flags, a mode and a register value, in one shared instance; the setters
 * return that instance so calls can be chained.
 */
package com.syteno.android.alive.statistics.login;

public class LoginState {
    public static class Mode {
        public static final int DEFAULT = 0;
        public static final int FACE_BOOK = 1;
        public static final int EMAIL = 2;
    }

    public static class Register {
        public static final int LOGIN = 0;
        public static final int REGISTER = 1;
    }


    private final static LoginState sInstance = new LoginState();
    public static LoginState instance() {
        return sInstance;
    }


    private int mode;
    private int register;

    public int getMode() {
        return mode;
    }

    public int getRegister() {
        return register;
    }

    /**
     * Zero equals Mode.DEFAULT and Register.LOGIN, so reset puts both flags back to those states.
     */
    public void reset() {
        mode = 0;
        register = 0;
    }

    public LoginState setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Expects a Register constant, LOGIN or REGISTER; the value is stored without any range check.
     */
    public LoginState setRegister(int isRegister) {
        this.register = isRegister;
        return this;
    }
}
