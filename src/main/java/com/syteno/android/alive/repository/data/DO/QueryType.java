/*
 * Integer codes for two query types, popular and latest.
 */
package com.syteno.android.alive.repository.data.DO;

public class QueryType {
    public final static int POPULAR_TYPE = 1; //人气王
    public final static int LATEST_TYPE = 2;  //最新
}
