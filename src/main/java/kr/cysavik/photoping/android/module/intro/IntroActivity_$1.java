/*
 * Runnable that, when run, passes its held activity to IntroActivity_.callSuperShowMaintenance.
 */
package kr.cysavik.photoping.android.module.intro;

class IntroActivity_$1
  implements Runnable
{
  final IntroActivity_ activity;

  IntroActivity_$1(IntroActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    IntroActivity_.callSuperShowMaintenance(this.activity);
  }
}
