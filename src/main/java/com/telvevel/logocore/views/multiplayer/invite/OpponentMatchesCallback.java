package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.models.multiplayer.responses.OpponentMatchesResponse;

import o.b;
import o.d_2;
import o.r;

/**
 * Hands the loaded matches to the dialog only when f() is true on the response.
 */
class OpponentMatchesCallback implements d_2<OpponentMatchesResponse> {
    final MatchResultDialog owner;

    OpponentMatchesCallback(MatchResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void b(b<OpponentMatchesResponse> call, r<OpponentMatchesResponse> response) {
        if (response.f()){
            owner.showMatches(response.a().getMatches());
        }
    }

    /**
     * Nothing changes here, so the dialog keeps showing its progress bar.
     */
    @Override
    public void a(b<OpponentMatchesResponse> call, Throwable t) {}
}
