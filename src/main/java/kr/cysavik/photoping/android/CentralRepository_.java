/*
 * Builds one shared CentralRepository. The first getInstance_ call creates it from the application
 * context and runs setContext through init_; later calls return that instance and ignore their
 * argument.
 */
package kr.cysavik.photoping.android;

import android.content.Context;

public final class CentralRepository_ extends CentralRepository {

    private Context context_;
    private static CentralRepository_ instance_;

    private CentralRepository_(Context context) {
        context_ = context;
    }

    public static synchronized CentralRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CentralRepository_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        setContext(context_);
    }
}
