/*
 * Runnable that carries one progress value and, when run, hands it to the activity's superclass
 * publishProgress.
 */
package kr.cysavik.photoping.android.module.intro;

class IntroActivity_$4
  implements Runnable
{
  final IntroActivity_ activity;
  private final int progress;

  IntroActivity_$4(IntroActivity_ activity, int progress)
  {
    this.activity = activity;
    this.progress = progress;
  }

  public void run()
  {
    IntroActivity_.callSuperPublishProgress(this.activity, this.progress);
  }
}
