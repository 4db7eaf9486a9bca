/*
 * Wraps the activity's set-password request as a BackgroundExecutor task: execute runs it off the
 * UI thread with the Account.Password captured at construction and passes any throwable to the
 * default uncaught-exception handler.
 */
package kr.cysavik.photoping.android.module.setting;

import org.androidannotations.api.BackgroundExecutor;
import kr.cysavik.photoping.android.model.Account;

/**
 * Runs the activity's request on a BackgroundExecutor thread.
 */
class SettingPasswordChangeActivity_$5
    extends BackgroundExecutor.Task
{

    final SettingPasswordChangeActivity_ activity;

    /**
     * Held from construction until execute, then passed on unchanged.
     */
    final Account.Password password;

    public void execute()
    {
        try {
            SettingPasswordChangeActivity_.callSuperRequestPostSetPassword(activity, password);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The id, delay and serial go to the task unchanged.
     */
    SettingPasswordChangeActivity_$5(SettingPasswordChangeActivity_ activity, String id, int delay, String serial, Account.Password password)
    {
        super(id, delay, serial);
        this.activity = activity;
        this.password = password;
    }
}
