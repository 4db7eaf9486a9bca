/*
 * Runnable that passes its held activity to IntroActivity_.callSuperStart when run.
 */
package kr.cysavik.photoping.android.module.intro;

class IntroActivity_$2
  implements Runnable
{
  final IntroActivity_ activity;

  IntroActivity_$2(IntroActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    IntroActivity_.callSuperStart(this.activity);
  }
}
