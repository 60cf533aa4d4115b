/*
 * Serves as the Retrofit callback for the opponent matches request, keeping a reference to the
 * MatchResultDialog that issued it. The match list from the response body goes to showMatches,
 * which builds or refreshes the list and hides the progress bar.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.models.multiplayer.responses.OpponentMatchesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the loaded matches to the dialog only when the response is successful.
 */
class OpponentMatchesCallback implements Callback<OpponentMatchesResponse> {
    final MatchResultDialog owner;

    OpponentMatchesCallback(MatchResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<OpponentMatchesResponse> call, Response<OpponentMatchesResponse> response) {
        if (response.isSuccessful()){
            owner.showMatches(response.body().getMatches());
        }
    }

    @Override
    public void onFailure(Call<OpponentMatchesResponse> call, Throwable t) {}
}
