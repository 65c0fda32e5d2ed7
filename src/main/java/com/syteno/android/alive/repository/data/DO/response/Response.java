/*
 * Wraps a payload of type T with a Common block; toString prints both through their own toString.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class Response<T> {
    public Common common;
    public T data;

    @Override
    public String toString() {
        return "Response{" +
                "common=" + common +
                ", data=" + data +
                '}';
    }
}
