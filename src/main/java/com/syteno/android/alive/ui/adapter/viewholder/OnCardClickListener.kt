package com.syteno.android.alive.ui.adapter.viewholder

import com.syteno.android.alive.repository.data.DO.response.power.PowerCard

/**
 * Actions of a power card row ([TargetViewHolder]).
 */
interface OnCardClickListener {

    /** Verify the goal of the card (e.g. the e-mail). */
    fun onVerify(card: PowerCard)

    /** Go and improve the profile. */
    fun onImprove()

    /** Open the given challenge, or the challenge list when none is given. */
    fun onChallenge(vararg challengeId: String)

    /** Receive the reward of a completed card. */
    fun onReceive(position: Int, powerCard: PowerCard)

    /** Watch an ad to complete the card. */
    fun onWatchAD(position: Int, card: PowerCard)
}
