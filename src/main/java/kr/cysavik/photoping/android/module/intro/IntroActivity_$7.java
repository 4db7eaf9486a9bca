/*
 * BackgroundExecutor task that runs IntroActivity_.callSuperUpdateCheck for the held activity. Any
 * Throwable is handed to the thread's default uncaught-exception handler.
 */
package kr.cysavik.photoping.android.module.intro;

import org.androidannotations.api.BackgroundExecutor;

class IntroActivity_$7
  extends BackgroundExecutor.Task
{
  final IntroActivity_ activity;

  IntroActivity_$7(IntroActivity_ activity, String id, int delay, String serial)
  {
    // id, delay and serial go unchanged to BackgroundExecutor.Task.
    super(id, delay, serial);
    this.activity = activity;
  }

  public void execute()
  {
    try
    {
      IntroActivity_.callSuperUpdateCheck(this.activity);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}
