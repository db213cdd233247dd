/*
 * Declares Retrofit calls that return raw response text as RxJava Observables: a plain results
 * query, a search continuation POST, a filtered results query, a playlist first page and a browse
 * POST for later pages. Each path is resolved against the base URL the service is built with.
 * Every call except getSearchKey sends the same fixed client headers.
 */
package com.lanlevan.sweetpro.drawer;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopListService {

    @GET("results?")
    Observable<String> getSearchKey(@Query("search_query") String searchQuery);

    /**
     * The continuation posts a JSON body with a key query and sends the referring page as Referer;
     * only this call pins the Host header.
     */
    @Headers({
            "Connection: Keep-Alive",
            "Host:www.youtube.com",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20200214.04.00"
    })
    @POST("search?")
    Observable<String> SearchNextPage(@Header("Referer") String referer, @Body RequestBody json, @Query("key") String key);

    /**
     * sp is marked encoded, so Retrofit passes it as given without escaping it again; pbj is sent
     * as an integer query value.
     */
    @GET("results?")
    @Headers({
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20200214.04.00"
    })
    Observable<String> getPlaylistList(@Query("search_query") String searchQuery, @Query(value = "sp", encoded = true) String queryParam, @Query("pbj") int pbj);

    @GET("playlist?")
    @Headers({
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20200214.04.00",
    })
    Observable<String> getFirstPage(@Query("list") String playlistId, @Query("pbj") Integer pbj);

    /**
     * Later pages send only the key as a query, so everything else the request needs must be in
     * the JSON body.
     */
    @Headers({
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20200214.04.00",
    })
    @POST("browse?")
    Observable<String> getOtherPage(@Query("key") String key, @Body RequestBody json);
}
