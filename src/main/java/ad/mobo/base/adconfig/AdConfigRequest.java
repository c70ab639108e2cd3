/*
 * Retrofit call for the ad strategy: a GET to ad/strategy with the map sent as query parameters.
 */
package ad.mobo.base.adconfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdConfigRequest {

    @GET("ad/strategy")
    Call<AdStrategyInfo> getAdStrategy(@QueryMap Map<String, String> params);
}
