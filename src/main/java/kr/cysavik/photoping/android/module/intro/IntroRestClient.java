package kr.cysavik.photoping.android.module.intro;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl="http://api.photoservice.example/kactress", interceptors={AuthenticateInterceptor.class}, converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class})
public abstract interface IntroRestClient extends RestClientErrorHandling
{
  @Get("/infos/?idolmemberver={idolMemberVer}&idolgrouprankver={idolGroupRankVer}&idolgroupver={idolGroupVer}&itemhotver={itemHotVer}&searchinfover={searchInfoVer}")
  public abstract Response updateCheck(String idolMemberVer, String idolGroupRankVer, String idolGroupVer, String itemHotVer, String searchInfoVer);

  @Get("/infos/idolmembers/")
  public abstract Response getIdolMembers();

  @Get("/infos/idolgroupranks/")
  public abstract Response getIdolGroupRanks();

  @Get("/infos/idolgroups/")
  public abstract Response getIdolGroups();

  @Get("/infos/itemhots/")
  public abstract Response getItemHots();

  @Get("/infos/searchinfos/")
  public abstract Response getSearchInfos();

  @Get("/infos/maineventbanner/")
  public abstract Response getMainEventBanner();
}
