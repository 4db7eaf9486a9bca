package kr.cysavik.photoping.android.module.category;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.util.LinkedMultiValueMap;

@RunWith(RobolectricTestRunner.class)
public class TmpProfileDebugTest {
    @Test
    public void debug() {
        AppTestSupport.resetServer();
        AppTestSupport.login("hana@example.com", "hana1234");
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        form.add("ids", "2,1");
        try {
            System.out.println("DBG " + new IdolRestClient_().deleteIdolGroupFavorite(3));
            System.out.println("DBG " + new IdolRestClient_().postIdolGroupFavorites(form));
        } catch (org.springframework.web.client.HttpStatusCodeException e) {
            System.out.println("DBG " + e.getResponseBodyAsString());
        }
    }
}
