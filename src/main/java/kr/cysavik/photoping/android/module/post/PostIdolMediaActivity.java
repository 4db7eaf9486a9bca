/*
 * Collects a group, members, tags, a nameplate, a title and a description, sends them with
 * PostRestClient and returns the saved item to the caller through setResult. The extras pick the
 * mode: a non-null item means edit, otherwise filePath or youtubeUrl supplies the media.
 * afterInject copies an edited item's choices into the working fields before init draws them. Each
 * chooser dialog reports back by calling the result handlers for codes 1003 to 1006, so a dialog
 * choice and an activity result take the same path to updateForm. Network calls run on worker
 * threads and return to the UI thread through @UiThread methods or runOnUiThread.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Posts a photo or YouTube item, or (opened with item) edits or deletes it; choosers are dialogs. */
@EActivity(R.layout.activity_post_idol_media)
public class PostIdolMediaActivity extends BaseFragmentActivity {
	/**
	 * Enforced by a LengthFilter in init, so input past 40 characters is dropped.
	 */
	static final int TITLE_MAX_LENGTH = 40;
	/**
	 * Same kind of cap for the description, 500 characters.
	 */
	static final int DESCRIPTION_MAX_LENGTH = 500;

	/**
	 * Local image path for a new photo post; sent as the photo part of the form when set.
	 */
	@Extra String filePath;
	/**
	 * For an edited item init overwrites this with the item's own link, even null, and that value
	 * controls the YouTube label.
	 */
	@Extra String youtubeUrl;
	@Extra String thumbnailUrl;
	@Extra boolean howdy;
	@Extra boolean vote;
	/**
	 * 0 means no group chosen; onPostButton and the member and tag choosers refuse to continue
	 * until it is non-zero.
	 */
	@Extra long groupId;
	/**
	 * Non-null switches to edit mode: PUT instead of POST, the delete control shown, and no media
	 * fields in the form.
	 */
	@Extra Item item;

	@RestService PostRestClient postRestClient;

	@ViewById(R.id.post_member_RelativeLayout) RelativeLayout postMemberRelativeLayout;
	@ViewById(R.id.post_star_name_RelativeLayout) RelativeLayout postStarNameRelativeLayout;
	@ViewById(R.id.post_tag_RelativeLayout) RelativeLayout postTagRelativeLayout;
	@ViewById(R.id.post_nameplate_RelativeLayout) RelativeLayout postNameplateRelativeLayout;
	@ViewById(R.id.post_star_name_textView) TextView postStarNameTextView;
	@ViewById(R.id.post_photo_youtube_label_textView) TextView postPhotoYoutubeLabelTextView;
	@ViewById(R.id.post_photo_gif_label_textView) TextView postPhotoGifLabelTextView;
	@ViewById(R.id.post_delete_textView) TextView postDeleteTextView;
	@ViewById(R.id.post_tag_textView) TextView postTagTextView;
	@ViewById(R.id.post_member_names_textView) TextView postMemberNamesTextView;
	@ViewById(R.id.post_star_name_above_border_view) View postStarNameAboveBorderView;
	@ViewById(R.id.post_member_above_border_view) View postMemberAboveBorderView;
	@ViewById(R.id.post_photo_limited_editText) EditText postPhotoLimitedEditText;
	@ViewById(R.id.post_photo_description_limited_editText) EditText postPhotoDescriptionLimitedEditText;
	@ViewById(R.id.post_photo_optimalResolutionImagView) OptimalResolutionImageView postPhotoOptimalResolutionImageView;
	@ViewById(R.id.post_nameplate_optimalResolutionImageView) OptimalResolutionImageView postNameplateOptimalResolutionImageView;
	@FragmentById(R.id.action_bar_fragment) ActionBarFragment actionBarFragment;

	/**
	 * Working selections that updateForm renders and onPostButton joins with commas, e.g. members
	 * 4 and 9 become "4,9".
	 */
	List<Long> memberIds = new ArrayList<Long>();
	List<String> tags = new ArrayList<String>();
	/**
	 * Stays 0 when no nameplate is chosen and is then sent as "0". Edit mode sets only the id, so
	 * no nameplate preview appears until one is picked.
	 */
	long nameplateId;
	String nameplateUrl;
	/**
	 * Built fresh by onPostButton and read on a worker thread by requestPostItem or
	 * requestPutItem.
	 */
	MultiValueMap<String, Object> form;

	@AfterInject
	void afterInject() {
		// Runs before the views exist, so updateForm in init already sees the edited item's
		// values; null member or tag lists leave those fields empty.
		if (item != null) {
			groupId = item.getGroupId();
			howdy = item.isHowdy();
			nameplateId = item.getNameplateId();
			if (item.getMemberIds() != null) memberIds.addAll(item.getMemberIds());
			if (item.getTags() != null) tags.addAll(item.getTags());
		}
	}

	@AfterViews
	void init() {
		actionBarFragment.restoreForActivity();
		actionBarFragment.changeTitleForActivity(getString(item == null ? R.string.post_title : R.string.post_edit_title));
		actionBarFragment.visibleBackButtonForActivity(v -> finish());
		actionBarFragment.visibleOkButtonForActivity(v -> onPostButton());
		postPhotoLimitedEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(TITLE_MAX_LENGTH) });
		postPhotoDescriptionLimitedEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(DESCRIPTION_MAX_LENGTH) });
		boolean gif = false;
		if (item != null) {
			postPhotoLimitedEditText.setText(item.getTitle());
			postPhotoDescriptionLimitedEditText.setText(item.getDesc());
			// A YouTube item previews its thumbnail and any other item its photo; nothing is
			// displayed when the chosen URL is null.
			String url = item.getYoutubeUrl() != null ? item.getThumbnailUrl() : item.getPhotoUrl();
			if (url != null) postPhotoOptimalResolutionImageView.display(url, 320, 320);
			youtubeUrl = item.getYoutubeUrl();
			gif = item.isGif();
		} else if (filePath != null) {
			// A new local file is decoded straight from the path, and
			// PostImagePreviewActivity.isGif decides the GIF label.
			postPhotoOptimalResolutionImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
			gif = PostImagePreviewActivity.isGif(filePath);
		} else if (thumbnailUrl != null) {
			postPhotoOptimalResolutionImageView.display(thumbnailUrl, 320, 320);
		}
		postPhotoGifLabelTextView.setVisibility(gif ? View.VISIBLE : View.GONE);
		postPhotoYoutubeLabelTextView.setVisibility(youtubeUrl != null ? View.VISIBLE : View.GONE);
		postDeleteTextView.setVisibility(item != null ? View.VISIBLE : View.GONE);
		updateForm();
	}

	void updateForm() {
		// Names come from centralRepository; an id it does not know is left out, so an unknown
		// group shows the choose-group prompt.
		IdolGroup group = groupId == 0 ? null : centralRepository.getIdolGroupById(groupId);
		postStarNameTextView.setText(group != null ? group.getName() : getString(R.string.post_choose_group));
		List<String> names = new ArrayList<String>();
		for (Long id : memberIds) {
			Idol member = centralRepository.getIdolMemberById(id);
			if (member != null) names.add(member.getName());
		}
		// Empty selections show prompt text; otherwise the names are joined with a comma and a
		// space.
		postMemberNamesTextView.setText(names.isEmpty() ? getString(R.string.post_choose_members) : TextUtils.join(", ", names));
		postTagTextView.setText(tags.isEmpty() ? getString(R.string.post_choose_tags) : TextUtils.join(", ", tags));
		if (nameplateUrl != null) postNameplateOptimalResolutionImageView.display(nameplateUrl, 60, 60);
	}

	void onPostButton() {
		// The group is checked first, then the media; an edit passes the media check because item
		// is non-null.
		if (groupId == 0) {
			Toast.makeText(this, R.string.post_error_no_group, Toast.LENGTH_SHORT).show();
			return;
		}
		if (item == null && filePath == null && youtubeUrl == null) {
			Toast.makeText(this, R.string.post_error_no_photo, Toast.LENGTH_SHORT).show();
			return;
		}
		// Every field except photo is added as a string.
		form = new LinkedMultiValueMap<String, Object>();
		form.add("title", postPhotoLimitedEditText.getText().toString());
		form.add("desc", postPhotoDescriptionLimitedEditText.getText().toString());
		form.add("groupId", String.valueOf(groupId));
		form.add("memberIds", TextUtils.join(",", memberIds));
		form.add("tags", TextUtils.join(",", tags));
		form.add("nameplateId", String.valueOf(nameplateId));
		form.add("howdy", String.valueOf(howdy));
		form.add("vote", String.valueOf(vote));
		// Editing sends only the fields above, so the media of an existing item is not changed
		// here.
		if (item != null) {
			requestPutItem();
			return;
		}
		// YouTube posts send the link and its thumbnail in place of a file.
		if (youtubeUrl != null) {
			form.add("youtubeUrl", youtubeUrl);
			form.add("thumbnailUrl", thumbnailUrl);
		}
		// FileSystemResource wraps the path, so the file is read when the request body is written.
		if (filePath != null) form.add("photo", new FileSystemResource(filePath));
		requestPostItem();
	}

	@Click(R.id.post_star_name_RelativeLayout)
	void postStarNameRelativeLayout() {
		// Dialog rows follow the repository's group order, so which indexes straight into groups.
		final List<IdolGroup> groups = centralRepository.getIdolGroups();
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; i++) names[i] = groups.get(i).getName();
		new AlertDialog.Builder(this).setTitle(R.string.post_choose_group).setItems(names,
				(d, which) -> groupSelectResult(RESULT_OK, new Intent().putExtra("groupId", groups.get(which).getId()))).show();
	}

	@Click(R.id.post_member_RelativeLayout)
	void postMemberRelativeLayout() {
		if (groupId == 0) {
			Toast.makeText(this, R.string.post_error_no_group, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only members of the current group are offered; those already in memberIds start checked.
		final List<Idol> members = new ArrayList<Idol>();
		for (Idol member : centralRepository.getIdolMembers()) {
			if (member.getGroupId() == groupId) members.add(member);
		}
		String[] names = new String[members.size()];
		boolean[] checked = new boolean[names.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = members.get(i).getName();
			checked[i] = memberIds.contains(members.get(i).getId());
		}
		chooseMany(R.string.post_choose_members, names, checked, chosen -> {
			List<Long> ids = new ArrayList<Long>();
			// Turns the flags into ids, e.g. flags true, false, true over members A, B, C give A's
			// and C's ids, then copies them into a long[] for the Intent extra.
			for (int i = 0; i < chosen.length; i++) if (chosen[i]) ids.add(members.get(i).getId());
			long[] array = new long[ids.size()];
			for (int i = 0; i < array.length; i++) array[i] = ids.get(i);
			memberSelectResult(RESULT_OK, new Intent().putExtra("memberIds", array));
		});
	}

	@Click(R.id.post_nameplate_RelativeLayout)
	void postNameplateRelativeLayout() {
		// Nameplates are fetched on a worker thread and the dialog is built back on the UI thread.
		inBackground(() -> {
			Response response = postRestClient.getNameplates();
			if (!answer(this, response)) return;
			final List<Product> nameplates = response.getList(Product.class);
			runOnUiThread(() -> {
				String[] names = new String[nameplates.size()];
				for (int i = 0; i < names.length; i++) names[i] = nameplates.get(i).getName();
				new AlertDialog.Builder(this).setTitle(R.string.post_choose_nameplate).setItems(names, (d, which) ->
						nameplateSelectResult(RESULT_OK, new Intent().putExtra("nameplateId", nameplates.get(which).getId())
								.putExtra("nameplateUrl", nameplates.get(which).getPhotoUrl()))).show();
			});
		});
	}

	@Click(R.id.post_tag_RelativeLayout)
	void postTagRelativeLayout() {
		if (groupId == 0) {
			Toast.makeText(this, R.string.post_error_no_group, Toast.LENGTH_SHORT).show();
			return;
		}
		inBackground(() -> {
			// A new client is made per tap; vote mode asks for vote tags, otherwise the current
			// group's tags, with the 0 argument passed as is.
			IdolRestClient_ idolRestClient = new IdolRestClient_();
			Response response = vote ? idolRestClient.getTagsForVote(0) : idolRestClient.getTags(groupId, 0);
			if (!answer(this, response)) return;
			final List<String> names = new ArrayList<String>();
			// Tags may come as objects with a name field or as plain strings, and both become
			// names; data that is missing or not an array gives an empty dialog.
			if (response.getData() != null && response.getData().isJsonArray()) {
				for (JsonElement tag : response.getData().getAsJsonArray()) {
					names.add(tag.isJsonObject() ? tag.getAsJsonObject().get("name").getAsString() : tag.getAsString());
				}
			}
			runOnUiThread(() -> {
				boolean[] checked = new boolean[names.size()];
				// Tags already chosen start checked, matched by exact string.
				for (int i = 0; i < checked.length; i++) checked[i] = tags.contains(names.get(i));
				chooseMany(R.string.post_choose_tags, names.toArray(new String[0]), checked, chosen -> {
					List<String> picked = new ArrayList<String>();
					for (int i = 0; i < chosen.length; i++) if (chosen[i]) picked.add(names.get(i));
					tagSelectResult(RESULT_OK, new Intent().putExtra("tags", picked.toArray(new String[0])));
				});
			});
		});
	}

	/**
	 * checked is updated in place as boxes toggle, and that same array goes to onChosen on OK;
	 * closing the dialog any other way reports nothing.
	 */
	void chooseMany(int title, String[] names, final boolean[] checked, final Consumer<boolean[]> onChosen) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
				.setPositiveButton(android.R.string.ok, (d, w) -> onChosen.accept(checked)).show();
	}

	@Click(R.id.post_delete_textView)
	void postDeleteTextView() {
		// Deletion starts only after the user confirms with OK.
		new AlertDialog.Builder(this).setMessage(R.string.post_delete_confirm)
				.setPositiveButton(android.R.string.ok, (d, w) -> requestDeleteItem())
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Handles request code 1003 and is also called directly by the group dialog.
	 */
	@OnActivityResult(1003)
	void groupSelectResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) return;
		long selected = data.getLongExtra("groupId", 0);
		// Changing the group drops the members and tags chosen for the old one; picking the same
		// group keeps them.
		if (selected != groupId) {
			groupId = selected;
			memberIds.clear();
			tags.clear();
		}
		updateForm();
	}

	@OnActivityResult(1004)
	void memberSelectResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) return;
		memberIds.clear();
		// The list is replaced, not merged, so an empty array clears every member.
		for (long id : data.getLongArrayExtra("memberIds")) memberIds.add(id);
		updateForm();
	}

	@OnActivityResult(1005)
	void nameplateSelectResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) return;
		// Missing extras fall back to 0 and null.
		nameplateId = data.getLongExtra("nameplateId", 0);
		nameplateUrl = data.getStringExtra("nameplateUrl");
		updateForm();
	}

	@OnActivityResult(1006)
	void tagSelectResult(int resultCode, Intent data) {
		// The tag list is replaced, not merged, the same way as members.
		if (resultCode != RESULT_OK || data == null) return;
		tags.clear();
		for (String tag : data.getStringArrayExtra("tags")) tags.add(tag);
		updateForm();
	}

	@Background
	void requestPostItem() {
		// The spinner is shown and dismissed from the worker thread, and dismissed before the
		// answer is handled.
		showSpinner();
		Response response = postRestClient.postItem(form);
		dismissSpinner();
		if (answer(this, response)) dispatch(response.getData(Item.class));
	}

	@Background(id = "requestPutItem")
	void requestPutItem() {
		showSpinner();
		// Uses the edited item's id; form holds only the text and choice fields.
		Response response = postRestClient.putItem(item.getId(), form);
		dismissSpinner();
		if (answer(this, response)) dispatch(response.getData(Item.class));
	}

	@Background
	void requestDeleteItem() {
		showSpinner();
		Response response = postRestClient.deleteItem(item.getId());
		dismissSpinner();
		if (answer(this, response)) afterDelete();
	}

	/** The starting fragment opens the item's page from this result. */
	@UiThread
	void dispatch(Item posted) {
		// The caller gets the saved item together with the howdy and vote flags.
		setResult(RESULT_OK, new Intent().putExtra("item", posted).putExtra("howdy", howdy).putExtra("vote", vote));
		finish();
	}

	@UiThread
	void afterDelete() {
		Toast.makeText(this, R.string.post_deleted, Toast.LENGTH_SHORT).show();
		// Returns the pre-delete item with deleted set to true so the caller can tell a removal
		// from a save.
		setResult(RESULT_OK, new Intent().putExtra("deleted", true).putExtra("item", item));
		finish();
	}

	/** True when the server accepted; otherwise shows its message. */
	public static boolean answer(Activity activity, Response response) {
		// Precondition: response is non-null. The toast is posted to the UI thread, so this may be
		// called from a worker thread.
		if (response.getError() == null) return true;
		activity.runOnUiThread(() -> Toast.makeText(activity, response.getError().getMessage(), Toast.LENGTH_SHORT).show());
		return false;
	}

	/**
	 * Runs task on BackgroundExecutor with no delay; anything it throws is not caught here.
	 */
	void inBackground(final Runnable task) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				task.run();
			}
		});
	}
}
