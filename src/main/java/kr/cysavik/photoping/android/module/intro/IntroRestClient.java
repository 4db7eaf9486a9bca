/*
 * Declares a root URL, one authentication interceptor, two converters, and GET paths for a version
 * check and six info lists, implemented by IntroRestClient_.
 */
package kr.cysavik.photoping.android.module.intro;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl="http://api.photoservice.example/kactress", interceptors={AuthenticateInterceptor.class}, converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class})
public interface IntroRestClient extends RestClientErrorHandling
{
  // Each {name} placeholder is filled from the parameter with the same name, so renaming one side
  // without the other breaks the binding. The five version strings become query values.
  @Get("/infos/?idolmemberver={idolMemberVer}&idolgrouprankver={idolGroupRankVer}&idolgroupver={idolGroupVer}&itemhotver={itemHotVer}&searchinfover={searchInfoVer}")
  Response updateCheck(String idolMemberVer, String idolGroupRankVer, String idolGroupVer, String itemHotVer, String searchInfoVer);

  @Get("/infos/idolmembers/")
  Response getIdolMembers();

  @Get("/infos/idolgroupranks/")
  Response getIdolGroupRanks();

  @Get("/infos/idolgroups/")
  Response getIdolGroups();

  @Get("/infos/itemhots/")
  Response getItemHots();

  @Get("/infos/searchinfos/")
  Response getSearchInfos();

  @Get("/infos/maineventbanner/")
  Response getMainEventBanner();
}
