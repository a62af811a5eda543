package com.rensazo.mods.glgl;

import com.rensazo.mods.glgl.mod.Mod;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitApi {

    @POST("/pagePlayer")
    Call<Mod> getPage(@Body() Mod page);

    @GET("/modsPlayer")
    Call<List<Mod>> getDecorations(@Query("sort") String sort, @Query("page") int page);

    @GET("/mods")
    Call<List<Mod>> getAllAddons(@Query("sort") String sort, @Query("page") int page);

    /**
     * Fetches an absolute URL instead of the base URL; the body comes back as a raw String.
     */
    @GET()
    Call<String> getAllAddons(@Url String url);

    /**
     * Both paging values are sent: SearchActivity passes offset 0 for a fresh search and loaded
     * count plus one when appending. Sort and category are values of Utils.getSort and getCat.
     */
    @GET("/search")
    Call<List<Mod>> getSearch(@Query("s") String search,
                              @Query("page") int page, @Query("offset") int offset,
                              @Query("sort") String sort, @Query("category") String category);
}
