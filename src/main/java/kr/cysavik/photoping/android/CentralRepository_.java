package kr.cysavik.photoping.android;

import android.content.Context;

public final class CentralRepository_ extends CentralRepository {

    private Context context_;
    private static CentralRepository_ instance_;

    private CentralRepository_(Context context) {
        context_ = context;
    }

    /**
     * One instance per application; a new application (as each Robolectric test has) gets a new one.
     */
    public static synchronized CentralRepository_ getInstance_(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance_ == null || instance_.context_ != applicationContext) {
            instance_ = new CentralRepository_(applicationContext);
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        setContext(context_);
    }
}
