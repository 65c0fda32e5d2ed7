/*
 * Receives the result of a BizApi request through success, or an error message through error.
 */
package com.torlelor.biz;

public interface BizCallback<T> {

    void success(T t);

    void error(String error);
}
