/*
 * Declares the shop's two server calls: fetching products and shop banners by type, premium flag
 * and count, and buying a product with form parameters. ShopRestClient_ implements it, and
 * RestClientErrorHandling adds setRestErrorHandler.
 */
package kr.cysavik.photoping.android.module.shop;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Fixes the server root, the two body converters and the two request interceptors; ShopRestClient_
 * configures its RestTemplate with the same values in the same order.
 */
@Rest(rootUrl = "https://www.app-server.example/kactress",
        converters = {FormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})

public interface ShopRestClient extends RestClientErrorHandling
{

	//===상품리스트
	@Get("/products/?type={type}&ispremium={isPremium}&count={count}")
	public Response getProductsAndShopBanners(String type, String isPremium, int count);

	//===구매하기
	@Post("/products/{productId}/buy/")
	public Response buyProduct(long productId,MultiValueMap<String, Object> params);
}
