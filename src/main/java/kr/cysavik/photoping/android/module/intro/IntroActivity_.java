/*
 * Extends IntroActivity to inject its collaborators, bind its view, and reroute several of its
 * methods onto other threads. init_ fills the two REST clients and the central repository before
 * super.onCreate runs, and setContentView then fires a view-changed callback that finds the dummy
 * layout and calls init. showMaintenance, start, showDialog and publishProgress are posted to the
 * main thread, while updateAccountThenUpdateCheck, download and updateCheck are queued on a
 * background executor. In both cases, the queued object later reaches the superclass method
 * through the static callSuper accessors.
 */
package kr.cysavik.photoping.android.module.intro;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroActivity_ extends IntroActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects the view-changed listeners registered during init_ and notifies them each time a
   * content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted runnables run on the UI thread whatever thread posted
   * them.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  // Accessors used by the generated runnables and background tasks
  static void callSuperShowMaintenance(IntroActivity_ activity)
  {
    // Being static and package-level, these bridges let separate runnable and task classes reach
    // the private super* methods; each one only forwards.
    activity.superShowMaintenance();
  }

  static void callSuperStart(IntroActivity_ activity)
  {
    activity.superStart();
  }

  static void callSuperShowDialog(IntroActivity_ activity)
  {
    activity.superShowDialog();
  }

  /**
   * Called by IntroActivity_$4.run on the main thread with the value captured when publishProgress
   * was called.
   */
  static void callSuperPublishProgress(IntroActivity_ activity, int progress)
  {
    activity.superPublishProgress(progress);
  }

  static void callSuperUpdateAccountThenUpdateCheck(IntroActivity_ activity)
  {
    activity.superUpdateAccountThenUpdateCheck();
  }

  static void callSuperDownload(IntroActivity_ activity)
  {
    activity.superDownload();
  }

  static void callSuperUpdateCheck(IntroActivity_ activity)
  {
    activity.superUpdateCheck();
  }

  /**
   * Swaps in this activity's notifier only around injection and super.onCreate, so the listener
   * registered in init_ lands in onViewChangedNotifier_. The previous notifier is restored before
   * setContentView. Because setContentView comes last, init runs after everything super.onCreate
   * sets up.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_intro);
  }

  /**
   * The clients and repository are assigned before afterInject, so that method can already use
   * them, and all of this happens before super.onCreate.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.accountRestClient = new AccountRestClient_();
    this.introRestClient = new IntroRestClient_();
    // Obtained through CentralRepository_.getInstance_ with this activity as context, rather than
    // constructed here.
    this.centralRepository = CentralRepository_.getInstance_(this);
    afterInject();
  }

  /**
   * Each setContentView overload notifies listeners after the view is installed, which triggers
   * onViewChanged; calling one again runs init again.
   */
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry points for building an intent that targets this class rather than IntroActivity, from a
   * context or from either kind of fragment.
   */
  public static IntroActivity_$IntentBuilder_ intent(Context context)
  {
    return new IntroActivity_$IntentBuilder_(context);
  }

  public static IntroActivity_$IntentBuilder_ intent(Fragment fragment)
  {
    return new IntroActivity_$IntentBuilder_(fragment);
  }

  public static IntroActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new IntroActivity_$IntentBuilder_(fragment);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // findViewById returns null if the current layout has no introDummyLinearLayout, and init is
    // called either way.
    this.introDummyLinearLayout = (LinearLayout)hasViews.findViewById(R.id.introDummyLinearLayout);
    init();
  }

  public void showMaintenance()
  {
    // Returns at once; the superclass method runs later on the main thread, even when this is
    // called from the main thread itself.
    this.handler_.post(new IntroActivity_$1(this));
  }

  private void superShowMaintenance()
  {
    super.showMaintenance();
  }

  public void start()
  {
    this.handler_.post(new IntroActivity_$2(this));
  }

  private void superStart()
  {
    super.start();
  }

  public void showDialog()
  {
    this.handler_.post(new IntroActivity_$3(this));
  }

  private void superShowDialog()
  {
    super.showDialog();
  }

  public void publishProgress(int progress)
  {
    // progress is copied into the runnable now, so several calls queued before the main thread
    // runs each deliver their own value, in post order.
    this.handler_.post(new IntroActivity_$4(this, progress));
  }

  private void superPublishProgress(int progress)
  {
    super.publishProgress(progress);
  }

  public void updateAccountThenUpdateCheck()
  {
    // Returns immediately; the superclass work runs on the library's background executor, off the
    // main thread.
    BackgroundExecutor.execute(new IntroActivity_$5(this, "", 0, ""));
  }

  private void superUpdateAccountThenUpdateCheck()
  {
    super.updateAccountThenUpdateCheck();
  }

  public void download()
  {
    BackgroundExecutor.execute(new IntroActivity_$6(this, "", 0, ""));
  }

  private void superDownload()
  {
    super.download();
  }

  public void updateCheck()
  {
    BackgroundExecutor.execute(new IntroActivity_$7(this, "", 0, ""));
  }

  private void superUpdateCheck()
  {
    super.updateCheck();
  }
}
