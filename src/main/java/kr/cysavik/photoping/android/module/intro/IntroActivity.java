/*
 * Runs the launch sequence on background threads: it refreshes the logged-in account and asks the
 * server for the current data versions. Then it either shows a blocking maintenance or
 * forced-update dialog, or downloads each data set whose version differs from the stored one while
 * reporting progress. After the download it opens the root screen and finishes. Versions and
 * downloaded data are kept in CentralRepository. The static helpers requestUpdateCheck,
 * downloadUpdates and applyUpdates hold the same check-and-download logic without the activity, so
 * MainHeaderLinearLayout reuses them on pull-to-refresh without a progress bar.
 */
package kr.cysavik.photoping.android.module.intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import lombok.Data;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/** Launcher: asks for new data versions, downloads what changed, opens the root screen. */
@EActivity(R.layout.activity_intro)
public class IntroActivity extends Activity {

	@RestService
	AccountRestClient accountRestClient;

	@RestService
	IntroRestClient introRestClient;

	@Bean
	CentralRepository centralRepository;

	@ViewById
	LinearLayout introDummyLinearLayout;

	/**
	 * Set by updateCheck from the server answer and read afterwards by download, showMaintenance
	 * and showDialog, so those run only once updateCheck has filled it.
	 */
	UpdateInfo updateInfo;

	/** The update-check answer: the server's versions and switches. */
	@Data
	public static class UpdateInfo {
		private boolean maintenance;
		private boolean forceUpdate;
		private String message;
		private String idolMemberVer;
		private String idolGroupRankVer;
		private String idolGroupVer;
		private String itemHotVer;
		private String searchInfoVer;
		private Response.Marks marks;
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		// Starts the chain on a background thread once the views exist: account refresh, then
		// update check, then a dialog or the download.
		updateAccountThenUpdateCheck();
	}

	@Background
	void updateAccountThenUpdateCheck() {
		// The account is refreshed only when logged in; a failed or error answer leaves the stored
		// account as it was, and the update check still runs.
		if (centralRepository.isLoggedIn()) {
			Response response = accountRestClient.getMe();
			if (response != null && response.getError() == null) {
				centralRepository.setAccount(response.getData(Account.class));
			}
		}
		updateCheck();
	}

	@Background
	void updateCheck() {
		// requestUpdateCheck has already stored any marks from the answer before the branch below.
		Response response = requestUpdateCheck(centralRepository, introRestClient);
		updateInfo = response.getData(UpdateInfo.class);
		// Maintenance takes precedence over a forced update; only when neither is set does the
		// download, and with it the move to the root screen, happen.
		if (updateInfo.isMaintenance()) {
			showMaintenance();
		} else if (updateInfo.isForceUpdate()) {
			showDialog();
		} else {
			download();
		}
	}

	@Background
	void download() {
		downloadUpdates(centralRepository, introRestClient, updateInfo, this);
		// start runs only after every download on this background thread has finished, and posts
		// to the UI thread to open the root screen.
		start();
	}

	@UiThread
	void publishProgress(int progress) {
		((ProgressBar) findViewById(R.id.introProgressBar)).setProgress(progress);
	}

	@UiThread
	void start() {
		RootFragmentActivity_.intent(this).start();
		// finish removes the intro from the back stack, so Back from the root screen does not come
		// back here.
		finish();
	}

	@UiThread
	void showMaintenance() {
		String message = updateInfo.getMessage();
		// Not cancelable, and OK only finishes, so the app cannot be entered while maintenance is
		// on.
		new AlertDialog.Builder(this)
				.setMessage(TextUtils.isEmpty(message) ? getString(R.string.intro_maintenance) : message)
				.setCancelable(false)
				.setPositiveButton(R.string.intro_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@UiThread
	void showDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.intro_force_update)
				.setCancelable(false)
				.setPositiveButton(R.string.intro_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens this app's store page and then closes the intro, so the outdated
						// version stops here.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						finish();
					}
				}).show();
	}

	/** Update check, then download of every newer part (none under maintenance or forced update). */
	public static void applyUpdates(CentralRepository repo, IntroRestClient client) {
		// Unlike updateCheck, a null answer or a maintenance or forced-update state just skips the
		// download and shows nothing.
		UpdateInfo info = requestUpdateCheck(repo, client).getData(UpdateInfo.class);
		if (info != null && !info.isMaintenance() && !info.isForceUpdate()) {
			downloadUpdates(repo, client, info, null);
		}
	}

	public static Response requestUpdateCheck(CentralRepository repo, IntroRestClient client) {
		// Sends the five stored versions; the versions in the answer are compared with them later
		// in downloadUpdates.
		Response response = client.updateCheck(repo.getIdolMemberVer(), repo.getIdolGroupRankVer(), repo.getIdolGroupVer(), repo.getItemHotVer(), repo.getSearchInfoVer());
		UpdateInfo info = response.getData(UpdateInfo.class);
		// Marks are stored whenever the answer has them, even when the caller then downloads
		// nothing.
		if (info != null && info.getMarks() != null) {
			repo.setMarks(info.getMarks());
		}
		return response;
	}

	/** Stores each part whose version changed; groups first, as a rank row looks its group up. */
	public static void downloadUpdates(CentralRepository repo, IntroRestClient client, UpdateInfo info, IntroActivity progress) {
		// Each flag is true only when the server sent a version that differs from the stored one.
		// A null server version never triggers a download, and any difference counts, a lower
		// version included.
		boolean members = isNewer(info.getIdolMemberVer(), repo.getIdolMemberVer());
		boolean groups = isNewer(info.getIdolGroupVer(), repo.getIdolGroupVer());
		boolean ranks = isNewer(info.getIdolGroupRankVer(), repo.getIdolGroupRankVer());
		boolean hots = isNewer(info.getItemHotVer(), repo.getItemHotVer());
		boolean searchInfos = isNewer(info.getSearchInfoVer(), repo.getSearchInfoVer());
		// total counts the parts to fetch. When it is 0 no branch below runs, so publish never
		// divides by zero. Example: if members and hots changed, total is 2 and progress goes 50
		// then 100.
		int total = (members ? 1 : 0) + (groups ? 1 : 0) + (ranks ? 1 : 0) + (hots ? 1 : 0) + (searchInfos ? 1 : 0);
		int done = 0;
		if (members) {
			repo.setIdolMembers(client.getIdolMembers().getList(Idol.class));
			// The version is stored only after the data, so an exception during the fetch keeps
			// the old version and the part is fetched again next time.
			repo.setIdolMemberVer(info.getIdolMemberVer());
			publish(progress, ++done, total);
		}
		if (groups) {
			repo.setIdolGroups(client.getIdolGroups().getList(IdolGroup.class));
			repo.setIdolGroupVer(info.getIdolGroupVer());
			publish(progress, ++done, total);
		}
		if (ranks) {
			repo.setIdolGroupRanks(client.getIdolGroupRanks().getList(IdolGroupRank.class));
			repo.setIdolGroupRankVer(info.getIdolGroupRankVer());
			publish(progress, ++done, total);
		}
		if (hots) {
			List<ItemHot> itemHots = client.getItemHots().getList(ItemHot.class);
			// The photo file names come from the new version, so it is stored first.
			repo.setItemHotVer(info.getItemHotVer());
			for (ItemHot itemHot : itemHots) {
				saveHotPhoto(itemHot);
			}
			// The list is stored after the photo loop, so readers of the item hots see them only
			// once each photo file has been attempted.
			repo.setItemHots(itemHots);
			publish(progress, ++done, total);
		}
		if (searchInfos) {
			repo.setSearchInfos(client.getSearchInfos().getList(Idol.class));
			repo.setSearchInfoVer(info.getSearchInfoVer());
			publish(progress, ++done, total);
		}
	}

	private static boolean isNewer(String serverVer, String storedVer) {
		return serverVer != null && !serverVer.equals(storedVer);
	}

	private static void publish(IntroActivity progress, int done, int total) {
		if (progress != null) {
			// Integer division rounds down, e.g. 1 of 3 gives 33.
			progress.publishProgress(done * 100 / total);
		}
	}

	/**
	 * Items with no photo URL are skipped. The file is named by the last segment of
	 * getPhotoFilePath, e.g. a path ending in /hot_12.jpg is saved as hot_12.jpg.
	 * MainHeaderLinearLayout later decodes the photo from getPhotoFilePath.
	 */
	static void saveHotPhoto(ItemHot itemHot) {
		if (itemHot.getItem() == null || itemHot.getItem().getPhotoUrl() == null) {
			return;
		}
		String path = itemHot.getPhotoFilePath();
		String fileName = path.substring(path.lastIndexOf('/') + 1);
		try (InputStream in = new URL(itemHot.getItem().getPhotoUrl()).openStream()) {
			// readAllBytes holds the whole photo in memory before it is saved.
			SimpleInternalStorage.getInstance().save(fileName, in.readAllBytes());
		} catch (java.io.IOException e) {
			// The header then shows no photo for this item.
		}
	}
}
