/*
 * Retrofit GET on the relative path passed as type. Each map entry becomes a query parameter, and
 * the parsed ChannelPlaylistModule arrives as an Observable.
 */
package com.lanlevan.sweetpro.retrofit;

import com.lanlevan.sweetpro.module.ChannelPlaylistModule;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface YService {
    @GET("{type}")
    Observable<ChannelPlaylistModule> listChannelPlaylist(@Path("type") String type, @QueryMap Map<String, String> options);
}
