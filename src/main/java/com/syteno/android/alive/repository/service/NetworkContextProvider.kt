/*
 * Supplies a Context on demand by reading Network.context at each invoke, so it sees the field's
 * current value.
 */
package com.syteno.android.alive.repository.service

import android.content.Context
import com.syteno.android.alive.repository.Network

class NetworkContextProvider : () -> Context {
    companion object {
        val INSTANCE: NetworkContextProvider = NetworkContextProvider()
    }

    override fun invoke(): Context {
        return Network.context
    }
}
