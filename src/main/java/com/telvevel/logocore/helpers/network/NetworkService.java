/*
 * Retrofit declarations for the game server's REST calls, each taking its endpoint as @Url,
 * resolved against RestClient's base URL. The Observable methods need the RxJava2 call adapter
 * that RestClient installs. ApiClient enqueues the Call methods, and their callbacks run on the
 * main thread.
 */
package com.telvevel.logocore.helpers.network;

import com.google.gson.JsonObject;
import com.telvevel.logocore.models.responses.AuthResult;
import com.telvevel.logocore.models.responses.ContentSyncResponse;
import com.telvevel.logocore.models.responses.KBGameDataResponse;
import com.telvevel.logocore.models.responses.MCGameDataResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The game server's REST calls. The first argument is the endpoint (a Constants path).
 */
public interface NetworkService {

    @POST
    Observable<Object> sendEvents(@Url String url, @Body RequestBody body);

    /**
     * Sent as a form-encoded body with time and device fields, unlike the JSON-body posts around
     * it.
     */
    @FormUrlEncoded
    @POST
    Observable<ContentSyncResponse> syncContentData(@Url String url, @Field("time") String time, @Field("device") String device);

    @POST
    Observable<KBGameDataResponse> updateKBGameData(@Url String url, @Body RequestBody body);

    @POST
    Observable<MCGameDataResponse> updateMCGameData(@Url String url, @Body RequestBody body);

    @POST
    Call<AuthResult> authenticate(@Url String url, @Body RequestBody body);

    @POST
    Call<Object> sendFacebookToken(@Url String url, @Body RequestBody body);

    /**
     * The device JSON goes as a query parameter, and ApiClient passes the raw JsonObject to
     * ConfigManager.
     */
    @GET
    Call<JsonObject> getConfig(@Url String url, @Query("device") String device);
}
