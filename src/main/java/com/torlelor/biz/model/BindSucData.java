/*
 * Result passed to the bindApp and unbindApp callbacks, holding one integer reward.
 */
package com.torlelor.biz.model;

public class BindSucData {

    public int reward;
}
