/*
 * Holds one nullable wallet address string, so null is accepted at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10506(val ACNWalletAddress: String?)
