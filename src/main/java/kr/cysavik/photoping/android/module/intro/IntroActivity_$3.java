/*
 * Runnable that passes its held activity to IntroActivity_.callSuperShowDialog when run.
 */
package kr.cysavik.photoping.android.module.intro;

class IntroActivity_$3
  implements Runnable
{
  final IntroActivity_ activity;

  IntroActivity_$3(IntroActivity_ activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    IntroActivity_.callSuperShowDialog(this.activity);
  }
}
