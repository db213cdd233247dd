/*
 * Retrofit interface for one POST to the browse endpoint on charts.youtube.com. It sends fixed
 * browser-style headers, a caller-supplied Referer, alt and key query values and a request body,
 * and it types the response as an Observable of String.
 */
package com.lanlevan.sweetpro.drawer;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeYoutubeService {

    @Headers({"Host: charts.youtube.com",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0",
            "Content-Type: application/json",
            "Cookie: GPS=1; YSC=YOUR_YSC; PREF=f1=50000000; VISITOR_INFO1_LIVE=YOUR_VISITOR_INFO; _ga=YOUR_GA; _gid=YOUR_GID; _gat=1"
    })
    @POST("browse?")
    Observable<String> getTopVideoList(@Header("Referer") String referer, @Query("alt") String alt, @Query("key") String key, @Body RequestBody body);

}
