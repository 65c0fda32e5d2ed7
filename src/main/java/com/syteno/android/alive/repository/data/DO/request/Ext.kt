package com.syteno.android.alive.repository.data.DO.request

import android.content.Context
import com.syteno.android.alive.repository.RequestHelper

/**
 * Delegates to RequestHelper to turn any request into headers plus a body for this context.
 */
fun Request<*>.packet(context: Context): Packet = RequestHelper.createPacket(context, this)

/**
 * The same packing with the request passed as an argument.
 */
@JvmName("packetOf")
fun packet(request: Request<*>, context: Context): Packet = request.packet(context)
