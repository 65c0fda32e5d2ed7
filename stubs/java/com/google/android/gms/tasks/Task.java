// Stand-in for Play services' Task: the finished result of a stand-in Play services call.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    /** The result, or the failure thrown as the given type when the call failed with it. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
